/*
 * Lists a module's audio items in a horizontal RecyclerView, fetched 20 per page, and plays the
 * chosen item through a single MediaPlayer that this fragment owns. The request callback replaces
 * the list on page 1 and appends later pages; the first response also builds the adapter and
 * registers the pull-to-left, paging and item-click listeners. An item click records mContentsBean
 * and currentPosition and calls initAudioPlay, which moves playerState between loading, ready and
 * stopped while a Timer updates the SeekBar. Each selection also asks the server for the item's
 * collection state, and results go to the optional Handler. stopAudio releases the player on stop
 * and on every visibility change.
 */
package com.velrobex.network.fragment;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lzy.okgo.OkGo;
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
import com.velrobex.network.view.widgets.widget.MongolianTextView;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AudioDemandFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout mLlAudioContainer;
    private ImageView mIvAudioPlay;
    private MongolianTextView mTvAudioTitle;
    private TwinklingRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private RelativeLayout mRlEmptyContent;
    private SeekBar mSbAudioProgress;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private PulToLeftViewGroupl mPulToLeftViewGroupl;

    private DemandItemAdapter mAdapter;   //适配器
    private int moduleID;                 //父级栏目id
    private VideoAudioListBean audioListBean;
    private List<VideoAudioListBean.MContentsBean> mContentList;
    private int pagePn;                   //分页码
    /**
     * Total record count reported by the server; paging keeps requesting pages only while the
     * loaded list is shorter than this value.
     */
    private int mItemTotalCount;

    /**
     * -1 means no item has been started, or the player was released by stopAudio; initAudioPlay
     * uses it to tell a first start from a repeat tap or a switch.
     */
    private int currentPosition = -1;     //当前位置
    public int playerState = -1;          //当前播放状态：1加载中，2已就绪，3停止
    /**
     * While true, the Timer does not write player progress to the SeekBar. It is set during a
     * drag, on an item click and in stopAudio, and onPrepared clears it.
     */
    private boolean isSeekBarChaning;

    private Timer mTimer;
    private MediaPlayer mAudioPlayer;

    /**
     * Item selected last; the play button, the collection requests and stopAudio all act on it
     * rather than looking up currentPosition again.
     */
    private VideoAudioListBean.MContentsBean mContentsBean;
    private ShareBean mShareBean;

    /**
     * Receives message 1 when the item is collected and 0 when it is not. It is kept only in this
     * field, not in the arguments Bundle.
     */
    private Handler handler;

    /**
     * Local collection flag for mContentsBean. A check request sets it from the server, and
     * add/delete requests toggle it.
     */
    private boolean isCollection;

    public AudioDemandFragment() {
    }

    /**
     * moduleID goes into the arguments Bundle, not a field, so initData can read it back from
     * getArguments().
     */
    public AudioDemandFragment(int moduleID) {
        Bundle bundle = new Bundle();
        bundle.putInt("moduleID", moduleID);
        setArguments(bundle);
    }

    public AudioDemandFragment(int moduleID, Handler handler) {
        this(moduleID);
        this.handler = handler;
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_audio_demand;
    }

    @Override
    public void initView() {
        mLlAudioContainer = mView.findViewById(R.id.mLlAudioContainer);
        mIvAudioPlay = mView.findViewById(R.id.mIvAudioPlay);
        mTvAudioTitle = mView.findViewById(R.id.mTvAudioTitle);
        mRefreshLayout = mView.findViewById(R.id.mRefreshLayout);
        mRecyclerView = mView.findViewById(R.id.mRecyclerView);
        mRlEmptyContent = mView.findViewById(R.id.mRlEmptyContent);
        mPulToLeftViewGroupl = mView.findViewById(R.id.mPulToLeftViewGroupl);
        mSbAudioProgress = mView.findViewById(R.id.mSbAudioProgress);
        mTvStartTime = mView.findViewById(R.id.mTvStartTime);
        mTvEndTime = mView.findViewById(R.id.mTvEndTime);

        // Only the play button gets a click handler here; list items are wired through the adapter
        // once the first page arrives.
        mIvAudioPlay.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // initData depends on initView having already run, because it registers listeners on
        // mRefreshLayout and mSbAudioProgress.
        moduleID = getArguments().getInt("moduleID");
        pagePn = 1;
        linkedData();

        mRefreshLayout.setOnRefreshListener(new RecyclerRefreshListenerAdapter(mRecyclerRefreshListener));
        mSbAudioProgress.setOnSeekBarChangeListener(new AudioOnSeekBarChangeListener());
    }

    /***
     * 数据请求
     */
    private void linkedData() {
        // Query: module id, current page number, a fixed page size of 20, and two constant flags.
        // The request is tagged with this fragment and handled by mOkGoCallBackListener.
        ProgressDialog.showLoading(mActivity);
        valueMap = CommonUtils.getValueMap();
        valueMap.put("mid", moduleID);
        valueMap.put("pn", pagePn);
        valueMap.put("pageSize", "20");
        valueMap.put("wv", "2");
        valueMap.put("st", "D");
        String url = "http://www.media-site.example/mdls/Media/MediaMore.ashx?" + CommonUtils.getUrlValue(valueMap);
        OkGo.<String>get(url).tag(this).execute(mOkGoCallBackListener);
    }

    /***
     * 请求回调
     */
    private OkGoCallBackListener mOkGoCallBackListener = new OkGoCallBackListener() {
        @Override
        public void onSuccess(String response) {
            // A response that fails to parse returns here, leaving the list, the adapter and the
            // views unchanged.
            audioListBean = JsonUtils.parseJsonToBean(response, VideoAudioListBean.class);
            if (audioListBean == null) return;

            mItemTotalCount = audioListBean.getM_RecCnt();
            List<VideoAudioListBean.MContentsBean> contentsList = audioListBean.getM_Contents();

            // Page 1 replaces the list, for both the first load and a refresh; later pages append.
            // With 45 records, pages 1 and 2 give 40 items, so 40 < 45 allows page 3, and after 45
            // the "no more" toast appears.
            if (pagePn == 1) {
                mContentList = contentsList;
            } else if (contentsList != null) {
                mContentList.addAll(contentsList);
            }

            // The adapter, the horizontal layout manager and both listeners are set up only on the
            // first successful response; later responses just push the list into the existing
            // adapter.
            if (mAdapter == null) {
                mAdapter = new DemandItemAdapter(mActivity, mContentList);
                mRecyclerView.setAdapter(mAdapter);

                /***
                 * 设置横向布局
                 */
                LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mRecyclerView.setLayoutManager(layoutManager);

                mPulToLeftViewGroupl.setOnPullToLeftListener(new PulToLeftViewGroupl.OnPullToLeftListener() {
                    @Override
                    public void onStartToUpload() {

                    }

                    @Override
                    public void onReleaseFingerToUpload() {
                        // The pull is finished first in every case, then the same rule as
                        // onLoadMore decides whether to fetch the next page.
                        mPulToLeftViewGroupl.completeToUpload();
                        if (mContentList != null && mItemTotalCount > mContentList.size()) {
                            pagePn = pagePn + 1;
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

            // A null or empty list hides both the player bar and the list and shows the empty view
            // instead.
            if (mContentList == null || mContentList.size() == 0) {
                mRlEmptyContent.setVisibility(View.VISIBLE);
                mLlAudioContainer.setVisibility(View.GONE);
                mPulToLeftViewGroupl.setVisibility(View.GONE);
            } else {
                mRlEmptyContent.setVisibility(View.GONE);
                mLlAudioContainer.setVisibility(View.VISIBLE);
                mPulToLeftViewGroupl.setVisibility(View.VISIBLE);
            }
        }
    };

    /***
     * 刷新和加载更多回调
     */
    private RecyclerRefreshListener mRecyclerRefreshListener = new RecyclerRefreshListener() {
        @Override
        public void onRefresh() {
            // Resetting to page 1 makes onSuccess replace the list instead of appending to it.
            pagePn = 1;
            linkedData();
        }

        @Override
        public void onLoadMore() {
            if (mContentList != null && mItemTotalCount > mContentList.size()) {
                pagePn = pagePn + 1;
                linkedData();
            } else {
                CommonUtils.showToast(mActivity, getString(R.string.not_more_content));
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The play button feeds currentPosition back into initAudioPlay, which lands in the
        // same-item branch to pause, resume, restart or cancel loading. With no selection (-1) the
        // click is ignored.
        switch (v.getId()) {
            case R.id.mIvAudioPlay:
                if (currentPosition != -1) {
                    String audioPath = "http://video.media-site.example" + mContentsBean.getAudio_Path();
                    initAudioPlay(audioPath, currentPosition);
                }
                break;
        }
    }

    /***
     * 初始化收藏
     */
    private void initCollection() {
        // A userID of -1 means no one is logged in, so no check is sent; clickCollection sends
        // that case to the login screen.
        if (SharedPreUtils.getInteger(mActivity, "userID") == -1) return;
        if (mContentsBean == null) return;

        String control = "CheckCollection";
        valueMap = CommonUtils.getValueMap();
        // Sends the selected item's ids and title; type 0 makes the callback take isCollection
        // from the server's result.
        OkGo.<String>post("https://www.media-site.example/interface/api/Users/api/" + control + "?" + CommonUtils.getUrlValue(valueMap)).tag(this)
                .params("sessionKey", SharedPreUtils.getString(mActivity, "sessionKey"))
                .params("UserId", SharedPreUtils.getInteger(mActivity, "userID"))   //用户id
                .params("ModuleID", mContentsBean.getM_ModuleID())
                .params("ItemID", mContentsBean.getM_ItemID())
                .params("Title", mContentsBean.getM_Title())
                .params("Type", "audio")
                .params("CreateDate", CommonUtils.getNowTime())
                .execute(new CollectionOkGoCallBackListener(0));
    }

    @Override
    public void clickCollection() {
        if (SharedPreUtils.getInteger(mActivity, "userID") == -1) {
            turnToAct(LoginActivity.class,false);
            return;
        }
        if (mContentsBean == null) return;

        String control = "AddCollection";
        // The endpoint follows the local flag: AddCollection when not collected, DeleteCollection
        // when collected. Type 1 flips the flag only if the server answers code "1".
        if (isCollection) {
            control = "DeleteCollection";
        }

        valueMap = CommonUtils.getValueMap();
        ProgressDialog.showLoading(mActivity);
        OkGo.<String>post("https://www.media-site.example/interface/api/Users/api/" + control + "?" + CommonUtils.getUrlValue(valueMap)).tag(this)
                .params("sessionKey", SharedPreUtils.getString(mActivity, "sessionKey"))
                .params("UserId", SharedPreUtils.getInteger(mActivity, "userID"))   //用户id
                .params("ModuleID", mContentsBean.getM_ModuleID())
                .params("ItemID", mContentsBean.getM_ItemID())
                .params("Title", mContentsBean.getM_Title())
                .params("Type", "audio")
                .params("CreateDate", CommonUtils.getNowTime())
                .execute(new CollectionOkGoCallBackListener(1));
    }


    /***
     * 初始化音频播放
     */
    private void initAudioPlay(String audioPath, int position) {
        // First start: a new player is created and prepared, and currentPosition is recorded only
        // after preparation has begun.
        if (currentPosition == -1) {//首次启动

            playerState = 1;
            settingAudioImage(1);
            mAudioPlayer = new MediaPlayer();
            mAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            musicPlayer(audioPath);
            currentPosition = position;
        } else if (currentPosition == position) {
            //点击当前音频：暂停/继续或重新播放
            if (playerState == 2) {
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                    settingAudioImage(2);
                } else {
                    settingAudioImage(3);
                    mAudioPlayer.start();
                }
            } else if (playerState == 3) {
                // Stopped state: prepares again, creating a player if an earlier cancel during
                // loading released it.
                settingAudioImage(1);
                if (mAudioPlayer == null)
                    mAudioPlayer = new MediaPlayer();
                musicPlayer(audioPath);
            } else { //加载中则停止
                // Tapping while loading cancels: the player is released and playerState becomes 3,
                // so the next tap takes the restart branch.
                if (mAudioPlayer != null) {
                    playerState = 3;
                    mAudioPlayer.stop();
                    mAudioPlayer.release();
                    mAudioPlayer = null;
                    settingAudioImage(2);
                }
            }
        } else {    // 切换上一个播放的资源
            // A different item: the old player is stopped and released before a fresh one is
            // prepared for the new path.
            settingAudioImage(1);
            if (mAudioPlayer != null) {
                mAudioPlayer.stop();
                mAudioPlayer.release();
                mAudioPlayer = null;
            }

            mAudioPlayer = new MediaPlayer();
            mAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            musicPlayer(audioPath);
            currentPosition = position;
        }
    }

    private void musicPlayer(final String audioPath) {
        // Preparation is asynchronous: state stays 1 until onPrepared sets 2. Looping is on, so
        // playback repeats the track instead of finishing.
        playerState = 1;
        try {
            mAudioPlayer.setDataSource(mActivity, Uri.parse(audioPath));
            mAudioPlayer.setLooping(true);
            mAudioPlayer.prepareAsync();
            mAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Once prepared, the stop icon is shown, Timer updates are allowed again,
                    // playback starts and the SeekBar is sized to this track.
                    settingAudioImage(3);
                    isSeekBarChaning = false;
                    mAudioPlayer.start();
                    initSeekBar();
                    playerState = 2;
                }
            });
            mAudioPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so no completion callback
                    // follows. The player is reset out of its error state, then the same path is
                    // tried again on the same instance.
                    playerState = 3;
                    settingAudioImage(1);
                    mp.reset();
                    musicPlayer(audioPath);
                    return true;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // A data source that cannot be opened leaves the player in state 3 with the play icon,
            // so the next tap on the button retries through the stopped branch.
            playerState = 3;
            settingAudioImage(2);
        }
    }


    /***
     * 设置音频图片
     *
     * @param index 1加载中，2暂停，3播放中，4未播放
     */
    private void settingAudioImage(int index) {
        // Index 1 is loading, 2 paused, 3 playing and 4 idle. These are icon states and differ
        // from the playerState codes.
        Activity activity = mActivity;
        switch (index) {
            case 1:
                Glide.with(activity).asGif().load(R.mipmap.icon_loading).into(mIvAudioPlay);
                mTvAudioTitle.setText(getString(R.string.loading_text));

                //保持屏幕常亮
                activity.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case 2:
                Glide.with(activity).load(R.mipmap.icon_audio_play).into(mIvAudioPlay);
                mTvAudioTitle.setText(getString(R.string.live_stop_text));
                break;
            case 3:
                Glide.with(activity).load(R.mipmap.icon_audio_stop).into(mIvAudioPlay);
                mTvAudioTitle.setText(getString(R.string.live_in_text));
                break;
            case 4:
                Glide.with(activity).load(R.mipmap.icon_audio_play).into(mIvAudioPlay);
                mTvAudioTitle.setText(getString(R.string.live_no_text));
                break;
        }
    }

    /***
     * 初始化音频播放进度
     */
    private void initSeekBar() {
        // SeekBar units are milliseconds: its max is the track duration, and the Timer writes
        // getCurrentPosition in the same unit.
        mSbAudioProgress.setMax(mAudioPlayer.getDuration());

        // Any earlier timer is cancelled so that only one task updates the bar.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // Runs on the Timer's own thread every 50 ms starting at once; a call on a player the main
        // thread has released throws, and the exception is swallowed.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!isSeekBarChaning) {
                    try {
                        mSbAudioProgress.setProgress(mAudioPlayer.getCurrentPosition());
                    } catch (Exception e) {
                        // 播放器已被主线程释放
                    }
                }
            }
        }, 0, 50);
    }

    private class AudioOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                int totalTime = mAudioPlayer.getDuration() / 1000;
                int currentTime = mAudioPlayer.getCurrentPosition();

                mTvStartTime.setText(CommonUtils.calculateTime(currentTime / 1000));
                mTvEndTime.setText(CommonUtils.calculateTime(totalTime));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops the Timer from pulling the thumb back while the user drags.
            isSeekBarChaning = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // With no player, this returns before clearing the flag, so the Timer stays paused
            // until the next onPrepared.
            if (mAudioPlayer == null) return;
            isSeekBarChaning = false;
            // The progress is already in milliseconds, so it is passed to seekTo unchanged.
            mAudioPlayer.seekTo(seekBar.getProgress());

            mTvStartTime.setText(CommonUtils.calculateTime(mAudioPlayer.getCurrentPosition() / 1000));
        }
    }

    /***
     * Item点击操作
     */
    private class ItemOnClickListener implements DemandItemAdapter.ItemOnClickListener {

        @Override
        public void onClick(int position) {
            // mContentsBean still holds the previously played item here, so its play mark is
            // cleared before the new one is marked.
            if (currentPosition != -1) {
                mContentsBean.setPlay(false);
            }
            mContentList.get(position).setPlay(true);

            // The time labels are reset and Timer updates are paused until the new track is
            // prepared.
            isSeekBarChaning = true;
            mTvStartTime.setText("00:00");
            mTvEndTime.setText("00:00");

            mContentsBean = mContentList.get(position);

            String playUrl = "http://video.media-site.example" + mContentsBean.getAudio_Path();
            String audioUrl = mContentsBean.getCollect_AudioUrl();
            // Builds the share link by inserting "wap_" after the first "Media/" segment, so
            // ".../Media/a.mp3" becomes ".../Media/wap_a.mp3".
            String[] audioSplit = audioUrl.split("Media/");
            String audioNewUrl = audioSplit[0] + "Media/wap_" + audioSplit[1];
            // The collection check runs before playback begins, so isCollection and the Handler
            // message reflect the newly chosen item.
            initCollection();

            mShareBean = new ShareBean(mContentsBean.getC_Title(), audioNewUrl, mContentsBean.getM_Vedio_Face());//设置分享内容信息
            initAudioPlay(playUrl, position);
            // Redraws the list so the adapter can show the changed play marks.
            mAdapter.updateAdapter(mContentList);
        }
    }

    /***
     * 收藏回调
     */
    private class CollectionOkGoCallBackListener extends OkGoCallBackListener {
        /**
         * 0 for a state check, 1 for an add or delete.
         */
        private int type;

        public CollectionOkGoCallBackListener(int type) {
            this.type = type;
        }

        @Override
        public void onSuccess(String response) {
            CollectionOperationBean collectionsBean = JsonUtils.parseJsonToBean(response, CollectionOperationBean.class);
            if (collectionsBean == null) return;
            switch (type) {
                case 0:
                    // Type 0 is the check request, and its result is taken from the server. Type 1
                    // is an add or delete, which flips the local flag only when the server took it.
                    isCollection = collectionsBean.isResult();
                    break;
                case 1:
                    if ("1".equals(collectionsBean.getCode())) isCollection = !isCollection;
                    break;
            }
            if (handler != null) {
                // The Handler is told the resulting state after every parsed response, whichever
                // request type it was.
                handler.sendEmptyMessage(isCollection ? 1 : 0);
            }
        }
    }


    @Override
    public ShareBean getShareInfo() {
        // Null until an item is chosen, and again after stopAudio.
        return mShareBean;
    }

    @Override
    public void onStop() {
        super.onStop();
        stopAudio();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Called on every visibility change, shown or hidden, so switching pages always stops
        // playback.
        stopAudio();
    }

    /***
     * 停止播放
     */
    private void stopAudio() {
        // The timer is cancelled and the labels reset first. The null checks cover calls that
        // arrive before initView has found the views.
        isSeekBarChaning = true;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTvStartTime != null)
            mTvStartTime.setText("00:00");
        if (mTvEndTime != null)
            mTvEndTime.setText("00:00");
        if (mAudioPlayer != null) {
            // The player is released only once a list and an adapter exist; currentPosition
            // returns to -1, so the next play starts fresh.
            if (mContentList != null && mAdapter != null) {
                // mContentsBean is the item at currentPosition when it was chosen; a refresh may have
                // replaced the list since, so the index is not looked up again.
                mContentsBean.setPlay(false);
                mAdapter.updateAdapter(mContentList);
                playerState = 3;
                mAudioPlayer.stop();
                mAudioPlayer.release();
                mAudioPlayer = null;
                currentPosition = -1;
                settingAudioImage(4);
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
        // Cleared in every case, so sharing is unavailable until another item is chosen.
        mShareBean = null;
    }
}
