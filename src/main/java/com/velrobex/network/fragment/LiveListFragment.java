/*
 * Lists live rooms of one type, taken from the arguments, in a vertical list of 10 rooms per page.
 * initData only reads the type, sets page 1 and wires pull-to-refresh. initConnect sends the
 * request, and refresh and load-more call it again after changing pagePn. Replies reach
 * mOkGoCallBackListener, which replaces or extends mContentList, toggles the empty view and feeds
 * one adapter. There is no total count, so the end of the data shows up as a later page that comes
 * back empty.
 */
package com.velrobex.network.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lzy.okgo.OkGo;
import com.velrobex.network.R;
import com.velrobex.network.adapter.LiveListAdapter;
import com.velrobex.network.base.BaseFragment;
import com.velrobex.network.bean.LiveBroadcastBean;
import com.velrobex.network.http.OkGoCallBackListener;
import com.velrobex.network.listener.recycler.RecyclerRefreshListener;
import com.velrobex.network.listener.recycler.RecyclerRefreshListenerAdapter;
import com.velrobex.network.util.CommonUtils;
import com.velrobex.network.util.JsonUtils;
import com.velrobex.network.util.LogUtils;
import com.velrobex.network.view.ProgressDialog;

import java.util.List;

/**
 * 音/视频直播间列表
 */
public class LiveListFragment extends BaseFragment {
    private TwinklingRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private RelativeLayout mRlEmptyContent;

    private List<LiveBroadcastBean.LiveBean> mContentList;
    private LiveBroadcastBean mLiveBroadcastBean;
    private LiveListAdapter mLiveListAdapter;
    /**
     * type is sent to the server and also handed to the adapter. pagePn holds the page of the last
     * request and is moved back when a later page is empty or fails.
     */
    private int pagePn, type;

    public LiveListFragment() {
    }

    /**
     * The type goes into the arguments so initData can read it back, even after the fragment is
     * recreated.
     */
    public LiveListFragment(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        setArguments(bundle);
    }

    @Override
    public void initView() {
        mRefreshLayout = mView.findViewById(R.id.mRefreshLayout);
        mRecyclerView = mView.findViewById(R.id.mRecyclerView);
        mRlEmptyContent = mView.findViewById(R.id.mRlEmptyContent);
    }

    @Override
    public void initData() {
        type = getArguments().getInt("type");
        pagePn = 1;
        mRefreshLayout.setOnRefreshListener(new RecyclerRefreshListenerAdapter(mRecyclerRefreshListener));
    }

    @Override
    public void initConnect() {
        ProgressDialog.showLoading(mActivity);
        valueMap = CommonUtils.getValueMap();
        // The module ID is fixed here; only pn and type change between requests, at 10 rooms per
        // page.
        valueMap.put("mid", "15505");
        valueMap.put("pn", pagePn);
        valueMap.put("type", type);
        valueMap.put("pageSize", "10");
        OkGo.<String>get("http://www.media-portal.example/mdls/broadcast/GetList.ashx?" + CommonUtils.getUrlValue(valueMap))
                .tag(this)
                .execute(mOkGoCallBackListener);
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_news_list;
    }

    private OkGoCallBackListener mOkGoCallBackListener = new OkGoCallBackListener() {
        @Override
        public void onSuccess(String response) {
            mLiveBroadcastBean = JsonUtils.parseJsonToBean(response, LiveBroadcastBean.class);
            // Logs every raw reply, tagged with the type, before the parse result is checked.
            LogUtils.e("" + type, response);
            if (mLiveBroadcastBean == null) return;
            List<LiveBroadcastBean.LiveBean> m_Contents = mLiveBroadcastBean.getM_Contents();
            // 下拉刷新，清空列表，加载更多时，追加数据
            if (pagePn == 1) {
                // Page 1 replaces the list; later pages append. A later page that brings nothing
                // takes the page number back, so the next pull asks for that page again.
                mContentList = m_Contents;
            } else if (mContentList != null && m_Contents != null && m_Contents.size() > 0) {
                mContentList.addAll(m_Contents);
            } else {
                pagePn--;
            }
            if (mContentList == null || mContentList.size() == 0) {
                mRlEmptyContent.setVisibility(View.VISIBLE);
            } else {
                mRlEmptyContent.setVisibility(View.GONE);
            }
            // The adapter and its LinearLayoutManager are made once; later replies pass the
            // current list to updateAdapter.
            if (mLiveListAdapter == null) {
                mLiveListAdapter = new LiveListAdapter(mActivity, mContentList, type);
                mRecyclerView.setAdapter(mLiveListAdapter);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            } else {
                mLiveListAdapter.updateAdapter(mContentList);
            }
        }

        // Example: load-more raised pagePn to 3 and the request failed, so pagePn returns to 2 and
        // the next load-more tries page 3 again.
        @Override
        public void onError() {
            // 加载更多失败，页码退回
            if (pagePn > 1) pagePn--;
        }
    };

    private RecyclerRefreshListener mRecyclerRefreshListener = new RecyclerRefreshListener() {
        @Override
        public void onRefresh() {
            pagePn = 1;
            initConnect();
        }

        @Override
        public void onLoadMore() {
            // No total-count check: each load-more asks for the next page; past the end the reply
            // is empty and the page number goes back.
            pagePn++;
            initConnect();
        }
    };
}
