/*
 * Shows a module's videos as a vertical list with pull-to-refresh and load-more, fetching pages of
 * 20 items. The isAlbum argument (0 normal, 1 album) selects one of two list endpoints, adds an
 * extra query flag and is passed to the adapter. Loading starts from initConnect, while initData
 * does nothing. The callback replaces the list on page 1 and appends on later pages. On error it
 * steps the page number back, so the next load-more asks for the same page again.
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
import com.velrobex.network.adapter.VideoListAdapter;
import com.velrobex.network.base.BaseFragment;
import com.velrobex.network.bean.VideoAudioListBean;
import com.velrobex.network.http.OkGoCallBackListener;
import com.velrobex.network.listener.recycler.RecyclerRefreshListener;
import com.velrobex.network.listener.recycler.RecyclerRefreshListenerAdapter;
import com.velrobex.network.util.CommonUtils;
import com.velrobex.network.util.JsonUtils;
import com.velrobex.network.view.ProgressDialog;

import java.util.List;

/*
  视频列表
 */
public class VideoListFragment extends BaseFragment {
    private int moduleID;
    private int isAlbum;//（0-普通,1-专辑）
    private TwinklingRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private RelativeLayout mRlEmptyContent;
    private int pagePn;
    private List<VideoAudioListBean.MContentsBean> mContentList;
    private VideoListAdapter mVideoAdapter;
    private VideoAudioListBean videoListBean;
    private int mItemTotalCount;

    public VideoListFragment() {
        super();
    }

    /**
     * Defaults to a normal, non-album list.
     */
    public VideoListFragment(int id) {
        this(id, 0);
    }

    public VideoListFragment(int id, int isAlbum) {
        super();
        Bundle bundle = new Bundle();
        bundle.putInt("moduleID", id);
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
    public void initConnect() {
        // Reads back the module id and album flag stored by the constructor and loads page 1.
        moduleID = getArguments().getInt("moduleID");
        isAlbum = getArguments().getInt("isAlbum");
        pagePn = 1;
        linkedData();
        mRefreshLayout.setOnRefreshListener(new RecyclerRefreshListenerAdapter(mRecyclerRefreshListener));
    }

    @Override
    public void initData() {
    }

    private void linkedData() {
        ProgressDialog.showLoading(mActivity);
        valueMap = CommonUtils.getValueMap();
        valueMap.put("mid", moduleID);
        valueMap.put("pn", pagePn);
        valueMap.put("pageSize", "20");
        valueMap.put("wv", "2");
        valueMap.put("st", "D");

        // Album lists carry the extra isM flag and use the album endpoint; both endpoints share
        // the same paging parameters.
        if (1 == isAlbum) valueMap.put("isM", "1");
        OkGo.<String>get((isAlbum == 1 ? "http://www.mediasite.example/mdls/Medias/MediasMore.ashx?"
                : "http://www.mediasite.example/mdls/Media/MediaMore.ashx?") + CommonUtils.getUrlValue(valueMap))
                .tag(this)
                .execute(mOkGoCallBackListener);
    }

    private OkGoCallBackListener mOkGoCallBackListener = new OkGoCallBackListener() {
        @Override
        public void onSuccess(String data) {
            videoListBean = JsonUtils.parseJsonToBean(data, VideoAudioListBean.class);
            if (videoListBean == null) return;

            mItemTotalCount = videoListBean.getM_RecCnt();
            List<VideoAudioListBean.MContentsBean> mContents = videoListBean.getM_Contents();
            // Page 1 replaces and later pages append. Example: a total of 30 yields 20 and then 10
            // items, after which load-more shows the no-more toast.
            if (pagePn == 1) {
                mContentList = mContents;
            } else if (mContents != null) {
                mContentList.addAll(mContents);
            }

            if (mContentList == null || mContentList.size() == 0) {
                mRlEmptyContent.setVisibility(View.VISIBLE);
            } else {
                mRlEmptyContent.setVisibility(View.GONE);
            }
            // The adapter and vertical layout are created once, so the isAlbum value given to the
            // adapter is fixed at that point.
            if (mVideoAdapter == null) {
                mVideoAdapter = new VideoListAdapter(mActivity, mContentList, isAlbum);
                mRecyclerView.setAdapter(mVideoAdapter);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            } else {
                mVideoAdapter.updateAdapter(mContentList);
            }
        }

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
            // More is loaded only while fewer items are held than the server's total; pagePn is
            // raised before the request, and onError lowers it again if that request fails.
            if (mContentList != null && mItemTotalCount > mContentList.size()) {
                pagePn++;
                linkedData();
            } else {
                CommonUtils.showToast(mActivity, getString(R.string.not_more_content));
            }
        }
    };

    @Override
    public int setContentView() {
        return R.layout.fragment_news_list;
    }
}
