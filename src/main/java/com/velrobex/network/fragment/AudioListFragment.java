/*
 * Shows one module's audio items as a three-column grid, 20 items per page. initData reads the
 * module ID and album flag from the arguments and loads page 1. Pull-to-refresh and load-more
 * change pagePn and call linkedData again. Each reply goes through mOkGoCallBackListener, which
 * replaces or extends mContentList, toggles the empty view and feeds one adapter. The request,
 * reply and refresh code all share pagePn, so it must be set before linkedData runs.
 */
package com.velrobex.network.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lzy.okgo.OkGo;
import com.velrobex.network.R;
import com.velrobex.network.adapter.AudioListAdapter;
import com.velrobex.network.base.BaseFragment;
import com.velrobex.network.bean.VideoAudioListBean;
import com.velrobex.network.http.OkGoCallBackListener;
import com.velrobex.network.listener.recycler.RecyclerRefreshListener;
import com.velrobex.network.listener.recycler.RecyclerRefreshListenerAdapter;
import com.velrobex.network.util.CommonUtils;
import com.velrobex.network.util.JsonUtils;
import com.velrobex.network.view.ProgressDialog;

import java.util.List;

/**
 * 音频列表
 */
public class AudioListFragment extends BaseFragment {
    private TwinklingRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private RelativeLayout mRlEmptyContent;

    private List<VideoAudioListBean.MContentsBean> mContentList;
    private AudioListAdapter mAudioAdapter;
    /**
     * mItemTotalCount is the server's total record count and tells load-more whether anything is
     * left. isAlbum 0 or 1 selects the Medias endpoint; any other value, including the default 2,
     * selects the Media endpoint.
     */
    private int mItemTotalCount, moduleID, pagePn, isAlbum = 2;
    private VideoAudioListBean audioListBean;

    public AudioListFragment() {
    }

    public AudioListFragment(int moduleID) {
        this(moduleID, 2);
    }

    /**
     * The values go into the argument Bundle, not into fields, so initData reads them back and
     * they survive the fragment being recreated.
     */
    public AudioListFragment(int moduleID, int isAlbum) {
        Bundle bundle = new Bundle();
        bundle.putInt("moduleID", moduleID);
        bundle.putInt("isAlbum", isAlbum);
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
        moduleID = getArguments().getInt("moduleID");
        isAlbum = getArguments().getInt("isAlbum");
        pagePn = 1;
        linkedData();
        mRefreshLayout.setOnRefreshListener(new RecyclerRefreshListenerAdapter(mRecyclerRefreshListener));
    }

    private void linkedData() {
        ProgressDialog.showLoading(mActivity);
        valueMap = CommonUtils.getValueMap();
        valueMap.put("mid", moduleID);
        valueMap.put("pn", pagePn);
        valueMap.put("pageSize", "20");
        valueMap.put("wv", "2");
        valueMap.put("st", "D");
        // For isAlbum 0 or 1 the request also carries isM=0 and goes to Medias/MediasMore.ashx.
        // For any other value, such as 2, it goes to Media/MediaMore.ashx without isM.
        if (isAlbum == 0 || isAlbum == 1) {
            valueMap.put("isM", "0");
        }
        OkGo.<String>get("http://www.media-portal.example/mdls/" + (isAlbum == 0 || isAlbum == 1 ? "Medias/MediasMore.ashx?" : "Media/MediaMore.ashx?") + CommonUtils.getUrlValue(valueMap))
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
            audioListBean = JsonUtils.parseJsonToBean(response, VideoAudioListBean.class);
            if (audioListBean == null) return;
            mItemTotalCount = audioListBean.getM_RecCnt();
            List<VideoAudioListBean.MContentsBean> m_Contents = audioListBean.getM_Contents();
            // 下拉刷新，清空列表，加载更多时，追加数据
            if (pagePn == 1) {
                // On page 1 the reply's own list becomes mContentList, so later pages are appended
                // into that same list object. If the reply's list is null, the empty view is
                // shown.
                mContentList = m_Contents;
            } else if (m_Contents != null) {
                mContentList.addAll(m_Contents);
            }
            if (mContentList == null || mContentList.size() == 0) {
                mRlEmptyContent.setVisibility(View.VISIBLE);
            } else {
                mRlEmptyContent.setVisibility(View.GONE);
            }
            // The adapter and its three-column GridLayoutManager are made once; later replies pass
            // the list to updateAdapter.
            if (mAudioAdapter == null) {
                mAudioAdapter = new AudioListAdapter(mActivity, mContentList, isAlbum);
                mRecyclerView.setAdapter(mAudioAdapter);
                mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
            } else {
                mAudioAdapter.updateAdapter(mContentList);
            }
        }

        // Example: a load-more for page 3 fails, so pagePn drops back to 2 and the next load-more
        // asks for page 3 again. A failed page 1 leaves pagePn at 1.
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
            linkedData();
        }

        @Override
        public void onLoadMore() {
            // Another page is asked for only while fewer items are held than the server's total.
            // With mItemTotalCount 45 and 40 items loaded, pagePn goes from 2 to 3. With 40 of 40,
            // the no-more-content toast shows instead.
            if (mContentList != null && mItemTotalCount > mContentList.size()) {
                pagePn++;
                linkedData();
            } else {
                CommonUtils.showToast(mActivity, getString(R.string.not_more_content));
            }
        }
    };
}
