/*
 * Shows collection items as a horizontal strip and plays the tapped item's video in a player above
 * it. initConnect shows either the empty view or the player and builds or refreshes the adapter.
 * videoCurrentPosition, -1 when nothing plays, ties the click handler, playVideo and stopVideo
 * together: it names the item whose play flag to clear and lets a repeat tap keep playback going.
 * Stopping the fragment or any change of its visibility hint releases the player and resets that
 * index.
 */
package com.velrobex.network.fragment;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velrobex.network.R;
import com.velrobex.network.adapter.DemandDetailsAdapter;
import com.velrobex.network.base.BaseFragment;
import com.velrobex.network.bean.DemandDetailsBean;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.List;

public class VideoDemandDetailsFragment extends BaseFragment {

    private RelativeLayout    mRlEmptyContent;
    private NiceVideoPlayer   mVideoPlayer;
    private RecyclerView      mRecyclerView;

    private DemandDetailsAdapter mAdapter;

    private List<DemandDetailsBean.CollectionContentsBean> mContentList;
    private DemandDetailsBean.CollectionContentsBean       mContentsBean;

    private int videoCurrentPosition = -1;

    public VideoDemandDetailsFragment() {
    }

    /**
     * The list lives only in this field, so an instance made through the empty constructor has no
     * list and initConnect shows the empty view.
     */
    public VideoDemandDetailsFragment(List<DemandDetailsBean.CollectionContentsBean> contentList) {
        mContentList = contentList;
    }

    @Override
    public void initView() {
        mVideoPlayer = mView.findViewById(R.id.mVideoPlayer);
        mRecyclerView = mView.findViewById(R.id.mRecyclerView);
        mRlEmptyContent = mView.findViewById(R.id.mRlEmptyContent);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initConnect() {
        if (mContentList == null || mContentList.size() == 0) {
            mRlEmptyContent.setVisibility(View.VISIBLE);
            mVideoPlayer.setVisibility(View.GONE);
        } else {
            mRlEmptyContent.setVisibility(View.GONE);
            mVideoPlayer.setVisibility(View.VISIBLE);
        }

        // The adapter, horizontal layout and click listener are set up once; later calls only hand
        // the current list to the adapter.
        if (mAdapter == null) {
            mAdapter = new DemandDetailsAdapter(mActivity, mContentList);
            mRecyclerView.setAdapter(mAdapter);
            LinearLayoutManager manager = new LinearLayoutManager(mActivity);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(manager);
            mAdapter.setOnItemClickListener(new ItemOnClickListener());
        } else {
            mAdapter.updateAdapter(mContentList);
        }
    }

    public class ItemOnClickListener implements DemandDetailsAdapter.ItemOnClickListener {
        @Override
        public void onClick(int position) {
            // Clears the previous item's flag before flagging the new one, then refreshes the
            // adapter so the strip redraws the flags.
            if (videoCurrentPosition != -1) {
                mContentList.get(videoCurrentPosition).setPlay(false);
            }
            mContentList.get(position).setPlay(true);
            mContentsBean = mContentList.get(position);
            playVideo("http://video.portal.example" + mContentsBean.getCollect_VedioPath(), position);
            mAdapter.updateAdapter(mContentList);
        }
    }

    private void playVideo(String url, int position) {
        if (mVideoPlayer.getVisibility() == View.GONE) {
            mVideoPlayer.setVisibility(View.VISIBLE);
        }

        // A tap on the item already playing only makes sure the player is visible and leaves
        // playback running.
        if (videoCurrentPosition == position) {
            return;
        }

        // Releases any player held by the shared manager before the new one is set up.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();

        TxVideoPlayerController controller = new TxVideoPlayerController(mActivity,
                                                                         new Handler(),
                                                                         null,
                                                                         url, 0L);
        controller.showProgress(true);
        mVideoPlayer.setPlayerType(NiceVideoPlayer.TYPE_NATIVE);
        mVideoPlayer.setUp(url, null);
        ViewGroup.LayoutParams layoutParams = mVideoPlayer.getLayoutParams();
        // Sizes the player to the full screen width at 16:9; a 1080-pixel width gives 1080 * 9 /
        // 16 = 607.5, truncated to a height of 607.
        layoutParams.width = mVideoPlayer.getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = (int) (layoutParams.width * 9f / 16f);
        mVideoPlayer.setLayoutParams(layoutParams);
        mVideoPlayer.setVolume(10);
        mVideoPlayer.setController(controller);
        mVideoPlayer.start(0L);
        // Recorded after playback starts, so the early-return check always compares against the
        // item that was playing before.
        videoCurrentPosition = position;
    }

    @Override
    public void onStop() {
        super.onStop();
        mVideoPlayer.releasePlayer();
        // Resetting the index means the next tap, even on the same item, sets up playback again
        // instead of returning early.
        videoCurrentPosition = -1;
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_video_demand_details;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every hint change, whether the fragment is becoming visible or hidden.
        stopVideo();
    }

    private void stopVideo() {
        // The null check covers hint calls made before initView has found the player.
        if (mVideoPlayer != null) {
            mVideoPlayer.releasePlayer();
            // With no item playing the index is -1, so get throws and the catch skips the flag
            // reset and adapter refresh.
            try {
                mContentList.get(videoCurrentPosition).setPlay(false);
                mAdapter.updateAdapter(mContentList);
            } catch (Exception e) {
            }
            videoCurrentPosition = -1;
        }
    }
}
