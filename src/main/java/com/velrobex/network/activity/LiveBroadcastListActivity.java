/*
 * Shows a paged list of live broadcasts in a RecyclerView with pull-to-refresh and load-more. Both
 * actions set pagePn and call linkedData. The response then replaces the list for page 1 or
 * appends to it for later pages. The adapter is created on the first response and updated after
 * that, and an empty view shows whenever the list is null or empty.
 */
package com.velrobex.network.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lzy.okgo.OkGo;
import com.velrobex.network.R;
import com.velrobex.network.adapter.LiveBroadcastAdapter;
import com.velrobex.network.base.BaseActivity;
import com.velrobex.network.bean.LiveBroadcastBean;
import com.velrobex.network.http.OkGoCallBackListener;
import com.velrobex.network.listener.recycler.RecyclerRefreshListener;
import com.velrobex.network.listener.recycler.RecyclerRefreshListenerAdapter;
import com.velrobex.network.util.CommonUtils;
import com.velrobex.network.util.JsonUtils;
import com.velrobex.network.util.TitleUtils;
import com.velrobex.network.view.ProgressDialog;

import java.util.List;

public class LiveBroadcastListActivity extends BaseActivity{

    private LiveBroadcastBean liveBroadcastBean;

    private TwinklingRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private RelativeLayout mRlEmptyContent;

    private LiveBroadcastAdapter mBroadcastAdapter;
    private List<LiveBroadcastBean.LiveBean> mContentList;//内容数据
    /**
     * One-based page number. Refresh resets it to 1, and load-more raises it before the request
     * goes out.
     */
    private int pagePn;//页码

    @Override
    protected int setContentView() {
        return R.layout.activity_live_broadcast_list;
    }

    @Override
    protected void initView() {
        TitleUtils.setTitleName(mActivity, getString(R.string.home_top_live_broadcast));
        TitleUtils.setOnClickBack(mActivity);

        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRlEmptyContent = findViewById(R.id.mRlEmptyContent);

    }

    @Override
    protected void initData() {
        pagePn = 1;
        linkedData();

        mRefreshLayout.setOnRefreshListener(new RecyclerRefreshListenerAdapter(mRecyclerRefreshListener));
    }

    private RecyclerRefreshListener mRecyclerRefreshListener = new RecyclerRefreshListener() {
        @Override
        public void onRefresh() {
            pagePn = 1;
            linkedData();
        }

        @Override
        public void onLoadMore() {
            // The page number goes up before the request and is never lowered again, even when a
            // page comes back empty or the request fails.
            pagePn++;
            linkedData();
        }
    };

    private void linkedData() {
        ProgressDialog.showLoading(mActivity);
        valueMap = CommonUtils.getValueMap();
        valueMap.put("mid", "15501");
        // The query sends a fixed mid and type, a page size of 10 and the current page number.
        valueMap.put("pn", pagePn);
        valueMap.put("type", "2");
        valueMap.put("pageSize", "10");
        OkGo.<String>get("http://www.omgl.example/mdls/broadcast/GetList.ashx?" + CommonUtils.getUrlValue(valueMap))
                .tag(this)
                .execute(mOkGoCallBackListener);
    }

    private OkGoCallBackListener mOkGoCallBackListener = new OkGoCallBackListener() {

        @Override
        public void onSuccess(String s) {

            liveBroadcastBean = JsonUtils.parseJsonToBean(s, LiveBroadcastBean.class);
            if (liveBroadcastBean == null)
                return;
            List<LiveBroadcastBean.LiveBean> liveBeanList = liveBroadcastBean.getM_Contents();

            // Page 1, or no list yet, takes the response list as it is, even if it is null. Later
            // pages append to it when non-null. For example, page 1 returning 10 items and then
            // page 2 returning 4 leaves 14.
            if (pagePn == 1 || mContentList == null)
                mContentList = liveBeanList;
            else if (liveBeanList != null)
                mContentList.addAll(liveBeanList);

            if (mContentList == null || mContentList.size() == 0)
                mRlEmptyContent.setVisibility(View.VISIBLE);
            else
                mRlEmptyContent.setVisibility(View.GONE);

            // The adapter and layout manager are set only on the first response. Later responses
            // pass the list to updateAdapter; after page 1 that is the same list instance, grown
            // by addAll.
            if (mBroadcastAdapter == null) {
                mBroadcastAdapter = new LiveBroadcastAdapter(mActivity, mContentList);
                mRecyclerView.setAdapter(mBroadcastAdapter);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            } else {
                mBroadcastAdapter.updateAdapter(mContentList);
            }

        }
    };

}
