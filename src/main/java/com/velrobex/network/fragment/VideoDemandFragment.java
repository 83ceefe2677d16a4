/*
 * Shows one module's videos as a horizontal strip with a player above it, loading pages of 20
 * items from the media list service and playing the tapped item. initData reads the module id from
 * the arguments and requests page 1. The shared list callback replaces the list on page 1 and
 * appends on later pages. Both the refresh layout's load-more and a pull-to-left gesture on the
 * strip raise pagePn and request again while fewer items are held than the server's total. Tapping
 * an item marks it as playing, builds the share info, checks its collection state and starts
 * playback. Collection results go through the optional Handler as message 1 (collected) or 0.
 */
package com.velrobex.network.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.velrobex.network.R;
import com.velrobex.network.activity.LoginActivity;
import com.velrobex.network.adapter.DemandItemAdapter;
import com.velrobex.network.base.BaseFragment;
import com.velrobex.network.bean.CollectionOperationBean;
import com.velrobex.network.bean.ShareBean;
import com.velrobex.network.bean.VideoAudioListBean;
import com.velrobex.network.http.OkGoCallBackListener;
import com.velrobex.network.listener.recycler.RecyclerRefreshListener;
import com.velrobex.network.listener.recycler.RecyclerRefreshListenerAdapter;
import com.velrobex.network.util.CommonUtils;
import com.velrobex.network.util.JsonUtils;
import com.velrobex.network.util.SharedPreUtils;
import com.velrobex.network.view.ProgressDialog;
import com.velrobex.network.view.PulToLeftViewGroupl;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.List;

public class VideoDemandFragment extends BaseFragment {
    private int moduleID;
    private TwinklingRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private RelativeLayout mRlEmptyContent;
    private PulToLeftViewGroupl mPulToLeftViewGroupl;
    private int pagePn;
    private List<VideoAudioListBean.MContentsBean> mContentList;
    private DemandItemAdapter mAdapter;
    private VideoAudioListBean videoListBean;
    /**
     * Total record count reported by the server; further pages are requested only while the held
     * list is shorter than this.
     */
    private int mItemTotalCount;
    private NiceVideoPlayer mVideoPlayer;
    /**
     * Index of the item now playing, or -1 when nothing plays; playVideo skips setup when the same
     * index is tapped again, and onStop and stopVideo reset it.
     */
    private int videoCurrentPosition = -1;
    private VideoAudioListBean.MContentsBean mContentsBean;
    /**
     * Whether the selected item is in the user's collection, as last reported by the server; it
     * decides whether clickCollection adds or deletes.
     */
    private boolean isCollection;
    /**
     * Optional receiver of collection state messages, set only by the two-argument constructor.
     */
    private Handler handler;
    private ShareBean mShareBean;
    private LinearLayoutManager layoutManager;

    public VideoDemandFragment() {
    }

    /**
     * Stores the module id in the arguments Bundle, which initData reads back.
     */
    public VideoDemandFragment(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("moduleID", id);
        setArguments(bundle);
    }

    public VideoDemandFragment(int id, Handler handler) {
        this(id);
        this.handler = handler;
    }

    @Override
    public void initView() {
        mVideoPlayer = mView.findViewById(R.id.mVideoPlayer);
        mRefreshLayout = mView.findViewById(R.id.mRefreshLayout);
        mRecyclerView = mView.findViewById(R.id.mRecyclerView);
        mRlEmptyContent = mView.findViewById(R.id.mRlEmptyContent);
        mPulToLeftViewGroupl = mView.findViewById(R.id.mPulToLeftViewGroupl);
    }

    @Override
    public void initData() {
        // With the no-argument constructor no arguments are set, so getArguments returns null here
        // and this line throws; the fragment needs an id-taking constructor.
        moduleID = getArguments().getInt("moduleID");
        pagePn = 1;
        linkedData();
        mRefreshLayout.setOnRefreshListener(new RecyclerRefreshListenerAdapter(mRecyclerRefreshListener));
    }

    /**
     * Requests page pagePn of the module's list, 20 items per page, after showing a loading
     * dialog. The response reaches mOkGoCallBackListener, which reads pagePn again to choose
     * between replacing and appending, so pagePn must be set before this call.
     */
    private void linkedData() {
        ProgressDialog.showLoading(mActivity);
        valueMap = CommonUtils.getValueMap();
        valueMap.put("mid", moduleID);
        valueMap.put("pn", pagePn);
        valueMap.put("pageSize", "20");
        valueMap.put("wv", "2");
        valueMap.put("st", "D");

        OkGo.<String>get("http://www.mediasite.example/mdls/Media/MediaMore.ashx?" + CommonUtils.getUrlValue(valueMap))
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
            // Page 1 replaces the list with the server's list, which may be null; later pages
            // append. Example: with a total of 45, pages 1 to 3 give 20 + 20 + 5 = 45 items, after
            // which load-more only shows a toast.
            if (pagePn == 1) {
                mContentList = mContents;
            } else if (mContents != null) {
                mContentList.addAll(mContents);
            }

            // An empty result hides the player and the strip and shows the empty view.
            if (mContentList == null || mContentList.size() == 0) {
                mRlEmptyContent.setVisibility(View.VISIBLE);
                mVideoPlayer.setVisibility(View.GONE);
                mPulToLeftViewGroupl.setVisibility(View.GONE);
            } else {
                mRlEmptyContent.setVisibility(View.GONE);
                mVideoPlayer.setVisibility(View.VISIBLE);
                mPulToLeftViewGroupl.setVisibility(View.VISIBLE);
            }
            // The adapter, layout manager and both listeners are created once, on the first
            // successful response; later responses only hand the list to the adapter.
            if (mAdapter == null) {
                mAdapter = new DemandItemAdapter(mActivity, mContentList);
                mRecyclerView.setAdapter(mAdapter);
                layoutManager = new LinearLayoutManager(mActivity);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mRecyclerView.setLayoutManager(layoutManager);
                mPulToLeftViewGroupl.setOnPullToLeftListener(new PulToLeftViewGroupl.OnPullToLeftListener() {
                    @Override
                    public void onStartToUpload() {

                    }

                    @Override
                    public void onReleaseFingerToUpload() {
                        // The gesture is completed before the check, so the strip springs back
                        // even when there are no more pages.
                        mPulToLeftViewGroupl.completeToUpload();
                        if (mContentList != null && mItemTotalCount > mContentList.size()) {
                            pagePn++;
                            linkedData();
                        } else {
                            CommonUtils.showToast(mActivity, getString(R.string.not_more_content));
                        }
                    }
                });
                mAdapter.setOnItemClickListener(new ItemOnClickListener());

            } else {
                mAdapter.updateAdapter(mContentList);
            }
        }
    };

    private RecyclerRefreshListener mRecyclerRefreshListener = new RecyclerRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-down refresh resets to page 1, which the callback treats as a full replacement.
            pagePn = 1;
            linkedData();
        }

        @Override
        public void onLoadMore() {
            if (mContentList != null && mItemTotalCount > mContentList.size()) {
                pagePn++;
                linkedData();
            } else {
                CommonUtils.showToast(mActivity, getString(R.string.not_more_content));
            }
        }
    };

    /**
     * Asks the server whether the selected item is already collected, skipping the call when no
     * user is logged in (userID -1) or nothing is selected; the type-0 callback stores the answer
     * in isCollection.
     */
    private void initCollection() {
        if (SharedPreUtils.getInteger(mActivity, "userID") == -1) return;
        if (mContentsBean == null) return;

        valueMap = CommonUtils.getValueMap();
        PostRequest<String> postRequest = OkGo.<String>post("https://www.mediasite.example/interface/api/Users/api/CheckCollection?" + CommonUtils.getUrlValue(valueMap))
                .tag(this)
                .params("sessionKey", SharedPreUtils.getString(mActivity, "sessionKey"))
                .params("UserId", SharedPreUtils.getInteger(mActivity, "userID"))
                .params("ModuleID", mContentsBean.getM_ModuleID())
                .params("ItemID", mContentsBean.getM_ItemID())
                .params("Title", mContentsBean.getM_Title())
                .params("Type", "vedio")
                .params("CreateDate", CommonUtils.getNowTime());

        // 0: check the collection state
        postRequest.execute(new CollectionOkGoCallBackListener(0));
    }

    /**
     * Adds or deletes the selected item depending on isCollection; a logged-out user is sent to
     * LoginActivity instead.
     */
    @Override
    public void clickCollection() {
        if (SharedPreUtils.getInteger(mActivity, "userID") == -1) {
            turnToAct(LoginActivity.class, false);
            return;
        }
        if (mContentsBean == null) {
            return;
        }
        valueMap = CommonUtils.getValueMap();
        ProgressDialog.showLoading(mActivity);
        String url = isCollection ? "https://www.mediasite.example/interface/api/Users/api/DeleteCollection?"
                : "https://www.mediasite.example/interface/api/Users/api/AddCollection?";
        PostRequest<String> postRequest = OkGo.<String>post(url + CommonUtils.getUrlValue(valueMap))
                .tag(this)
                .params("sessionKey", SharedPreUtils.getString(mActivity, "sessionKey"))
                .params("UserId", SharedPreUtils.getInteger(mActivity, "userID"))
                .params("ModuleID", mContentsBean.getM_ModuleID())
                .params("ItemID", mContentsBean.getM_ItemID())
                .params("Title", mContentsBean.getM_Title())
                .params("Type", "vedio")
                .params("CreateDate", CommonUtils.getNowTime());

        // 1: toggle the collection state
        postRequest.execute(new CollectionOkGoCallBackListener(1));
    }

    /**
     * Handles both collection calls: type 0 copies the server's check result into isCollection,
     * and type 1 flips it. In either case the handler, if present, then gets 1 for collected and 0
     * otherwise.
     */
    private class CollectionOkGoCallBackListener extends OkGoCallBackListener {
        private int type = -1;

        public CollectionOkGoCallBackListener(int type) {
            this.type = type;
        }

        @Override
        public void onSuccess(String data) {
            CollectionOperationBean bean = JsonUtils.parseJsonToBean(data, CollectionOperationBean.class);
            if (bean == null) return;
            switch (type) {
                case 0:
                    isCollection = bean.isResult();
                    break;
                case 1:
                    // 服务器接受了才切换
                    if ("1".equals(bean.getCode())) isCollection = !isCollection;
                    break;
            }

            if (handler != null) {
                handler.sendEmptyMessage(isCollection ? 1 : 0);
            }
        }
    }

    /**
     * Shows the player and, unless position is already playing, releases the player the manager
     * holds, sets up native playback of videoUrl, and sizes the view to full screen width at 16:9.
     * It then attaches a new controller and starts from 0. Example: a 1080-pixel-wide display
     * gives 1080 * 9 / 16 = 607 pixels high after truncation.
     */
    private void playVideo(String videoUrl, int position) {
        if (mVideoPlayer.getVisibility() == View.GONE) {
            mVideoPlayer.setVisibility(View.VISIBLE);
        }
        if (videoCurrentPosition == position) {
            return;
        }
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        mVideoPlayer.setPlayerType(NiceVideoPlayer.TYPE_NATIVE);
        mVideoPlayer.setUp(videoUrl, null);
        ViewGroup.LayoutParams layoutParams = mVideoPlayer.getLayoutParams();
        layoutParams.width = mVideoPlayer.getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = (int) (layoutParams.width * 9 / 16f);
        mVideoPlayer.setLayoutParams(layoutParams);
        mVideoPlayer.setVolume(10);
        TxVideoPlayerController controller = new TxVideoPlayerController(mActivity,new Handler(),null, videoUrl,0);
        controller.showProgress(true);
        mVideoPlayer.setController(controller);
        mVideoPlayer.start(0);
        // Recorded last, so a repeated tap on this position returns early above.
        videoCurrentPosition = position;
    }

    @Override
    public ShareBean getShareInfo() {
        return mShareBean;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releasing here and resetting the index means the next tap, even on the same item, sets
        // playback up again.
        mVideoPlayer.releasePlayer();
        videoCurrentPosition = -1;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every visibility change, to shown or to hidden, stops playback and clears the share
        // info.
        stopVideo();
    }

    /**
     * Releases the player, clears the playing mark on the current item and refreshes the adapter.
     * When nothing is playing (index -1) or the list or adapter is null, the lookup throws and is
     * caught, so only the release and the reset happen.
     */
    private void stopVideo() {
        if (mVideoPlayer != null) {
            mVideoPlayer.releasePlayer();
            try {
                mContentList.get(videoCurrentPosition).setPlay(false);
                mAdapter.updateAdapter(mContentList);
            } catch (Exception e) {
            }
            videoCurrentPosition = -1;
        }
        // Share info stays null until another item is tapped.
        mShareBean = null;
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_video_demand;
    }

    /**
     * Handles a tap on a strip item: moves the playing mark, selects the item, checks its
     * collection state, builds share info and starts playback.
     */
    public class ItemOnClickListener implements DemandItemAdapter.ItemOnClickListener {
        @Override
        public void onClick(int position) {
            // 用选中时的条目，刷新后列表可能变短
            if (videoCurrentPosition != -1) {
                mContentsBean.setPlay(false);
            }
            mContentList.get(position).setPlay(true);

            mContentsBean = mContentList.get(position);
            // The playback path is the item's video path appended to the video host.
            String path = "http://video.mediasite.example" + mContentsBean.getVedio_Path();
            initCollection();
            String vedioUrl = mContentsBean.getCollect_VedioUrl();
            // The share link inserts "wap_" after the "Media/" segment of the item's collect URL,
            // so "a/Media/b" becomes "a/Media/wap_b". The URL must contain "Media/", otherwise
            // split[1] does not exist.
            String[] split = vedioUrl.split("Media/");
            mShareBean = new ShareBean(mContentsBean.getC_Title(), split[0] + "Media/wap_" + split[1], mContentsBean.getM_Vedio_Face());
            playVideo(path, position);

            // Refreshing the adapter shows both the cleared and the new playing mark.
            mAdapter.updateAdapter(mContentList);
        }
    }
}
