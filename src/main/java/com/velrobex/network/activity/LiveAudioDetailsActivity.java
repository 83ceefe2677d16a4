/*
 * Shows one live audio item whose id comes from the launching intent, loads its details from the
 * server and streams its live url in a looping MediaPlayer. When the details response succeeds it
 * fills in the title, description and cover, asks the server for the item's collection status and
 * starts playback at position 0. Later taps on the play button go through initAudioPlay, which
 * decides what to do from currentPosition and playerState; the player listeners also update both
 * fields. settingAudioImage turns each state into a button image, a label and the keep-screen-on
 * flag. Stopping the activity releases the player.
 */
package com.velrobex.network.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.velrobex.network.R;
import com.velrobex.network.base.BaseActivity;
import com.velrobex.network.bean.CollectionOperationBean;
import com.velrobex.network.bean.LiveBroadcastBean;
import com.velrobex.network.http.OkGoCallBackListener;
import com.velrobex.network.http.glide.GlideLoader;
import com.velrobex.network.util.CommonUtils;
import com.velrobex.network.util.JsonUtils;
import com.velrobex.network.util.SharedPreUtils;
import com.velrobex.network.util.TitleUtils;
import com.velrobex.network.view.ProgressDialog;
import com.velrobex.network.view.widgets.widget.MongolianTextView;

import java.io.IOException;

public class LiveAudioDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent extras in initData. This id, moduleId and urlTitle are all sent with
     * every collection request.
     */
    private String mItemId;//条目id
    private String urlTitle;//标题
    private int moduleId;//模块id
    /**
     * Set by the details response. It stays null until that response parses.
     */
    private LiveBroadcastBean.LiveBean liveBean;

    private MongolianTextView mTvTitle;
    private MongolianTextView mTvContent;

    private ImageView mIbCollection;//收藏

    private ImageView mIvAudioPlay;
    private MongolianTextView mTvAudioTitle;
    private ImageView mIvHeadImage;

    private MediaPlayer mAudioPlayer;//音频播放
    /**
     * -1 before any playback. Value 2 also covers a paused player, since pausing leaves the state
     * at 2.
     */
    public int playerState = -1;//播放状态 1.正在准备；2.准备好了正在播放；3.停止播放

    /**
     * Stays -1 until the first initAudioPlay call creates a player. After that it holds the
     * position passed in, which is 0 in every call shown.
     */
    private int currentPosition = -1;//当前索引

    private boolean isCollection;//收藏

    @Override
    protected int setContentView() {
        return R.layout.activity_live_audio_details;
    }

    @Override
    protected void initView() {
        TitleUtils.setTitleName(mActivity, getString(R.string.home_top_live_broadcast));
        TitleUtils.setOnClickBack(mActivity);

        mIbCollection = findViewById(R.id.mIbCollection);
        mIvAudioPlay = findViewById(R.id.mIvAudioPlay);
        mTvAudioTitle = findViewById(R.id.mTvAudioTitle);
        mIvHeadImage = findViewById(R.id.mIvHeadImage);
        mIbCollection.setVisibility(View.VISIBLE);
        mIbCollection.setOnClickListener(this);

        mTvTitle = findViewById(R.id.mTvTitle);
        mTvContent = findViewById(R.id.mTvContent);

    }

    @Override
    protected void initData() {
        // The extras are read only when present; otherwise the id, module and title keep their
        // default null and 0 values.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mItemId = bundle.getString("ItemID");
            moduleId = bundle.getInt("ModuleID");
            urlTitle = bundle.getString("titleName");
        }
        mIvAudioPlay.setOnClickListener(this);
    }

    @Override
    protected void initConnect() {
        ProgressDialog.showLoading(mActivity);
        valueMap = CommonUtils.getValueMap();
        valueMap.put("id", mItemId);
        // The request is tagged with this activity, which lets OkGo cancel it by tag. The response
        // goes to mOkGoCallBackListener.
        OkGo.<String>get("http://www.omgl.example/mdls/Broadcast/getsingle.ashx?" + CommonUtils.getUrlValue(valueMap))
                .tag(this)
                .execute(mOkGoCallBackListener);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIbCollection://收藏
                clickCollection();
                break;
            case R.id.mIvAudioPlay:
                // Taps are ignored until the first playback has set currentPosition. That happens
                // only after liveBean has been parsed, so liveBean is non-null here.
                if (currentPosition != -1) {
                    initAudioPlay(liveBean.getLiveUrl(), currentPosition);
                }
                break;
        }
    }


    private OkGoCallBackListener mOkGoCallBackListener = new OkGoCallBackListener() {

        @Override
        public void onSuccess(String s) {
            liveBean = JsonUtils.parseJsonToBean(s, LiveBroadcastBean.LiveBean.class);
            // An unreadable body ends the flow here, so the texts stay empty and neither the
            // collection check nor playback starts.
            if (liveBean == null) return;
            mTvTitle.setText(liveBean.getTitle());
            mTvContent.setText(liveBean.getDescription());
            GlideLoader.loaderBackground("http://www.omgl.example" + liveBean.getFaceImageUrl(), mIvHeadImage);

            initCollection();

            // currentPosition is still -1 on this call, so initAudioPlay takes its first-call
            // branch and creates the player.
            initAudioPlay(liveBean.getLiveUrl(), 0);
        }
    };

    /**
     * One callback class serves both collection requests: type 0 reads the current status and type
     * 1 handles the reply to an add or delete.
     */
    private class CollectionOkGoCallBackListener extends OkGoCallBackListener {
        private int type;//类型。0.初始化；1.点击

        public CollectionOkGoCallBackListener(int type) {
            this.type = type;
        }

        @Override
        public void onSuccess(String s) {
            CollectionOperationBean bean = JsonUtils.parseJsonToBean(s, CollectionOperationBean.class);
            if (bean == null) return;
            switch (type) {
                case 0:
                    // The status check takes the server's result as the truth and sets the icon
                    // from it.
                    isCollection = bean.isResult();
                    mIbCollection.setImageResource(isCollection ? R.mipmap.icon_collection : R.mipmap.icon_collect);
                    break;
                case 1:
                    // After an add or delete, the local flag flips only when the reply code is
                    // "1". Any other code leaves both the flag and the icon as they were.
                    if ("1".equals(bean.getCode())) isCollection = !isCollection;
                    mIbCollection.setImageResource(isCollection ? R.mipmap.icon_collection : R.mipmap.icon_collect);
                    break;
            }
        }
    }

    //收藏初始化
    private void initCollection() {
        // With no stored user id (-1) no check is made, so isCollection stays false.
        if (SharedPreUtils.getInteger(mActivity, "userID") == -1)
            return;
        valueMap = CommonUtils.getValueMap();
        OkGo.<String>post("https://www.omgl.example/interface/api/Users/api/CheckCollection?" + CommonUtils.getUrlValue(valueMap))
                .tag(this)
                .params("sessionKey", SharedPreUtils.getString(mActivity, "sessionKey"))
                .params("UserId", SharedPreUtils.getInteger(mActivity, "userID"))
                .params("ModuleID", moduleId)
                .params("ItemID", mItemId)
                .params("Title", urlTitle)
                .params("Type", "audiolive")
                .params("CreateDate", CommonUtils.getNowTime())
                .execute(new CollectionOkGoCallBackListener(0));
    }

    //收藏
    public void clickCollection() {
        if (SharedPreUtils.getInteger(mActivity, "userID") == -1) {
            turnToAct(LoginActivity.class, false);
        } else {
            valueMap = CommonUtils.getValueMap();
            ProgressDialog.showLoading(mActivity);
            // The endpoint follows the current isCollection value: true sends a delete, false
            // sends an add, with the same parameters for both. isCollection changes only when the
            // reply arrives, in CollectionOkGoCallBackListener.
            OkGo.<String>post((isCollection ?
                    "https://www.omgl.example/interface/api/Users/api/DeleteCollection?" :
                    "https://www.omgl.example/interface/api/Users/api/AddCollection?") + CommonUtils.getUrlValue(valueMap))
                    .tag(this)
                    .params("sessionKey", SharedPreUtils.getString(mActivity, "sessionKey"))
                    .params("UserId", SharedPreUtils.getInteger(mActivity, "userID"))
                    .params("ModuleID", moduleId)
                    .params("ItemID", mItemId)
                    .params("Title", urlTitle)
                    .params("Type", "audiolive")
                    .params("CreateDate", CommonUtils.getNowTime())
                    .execute(new CollectionOkGoCallBackListener(1));
        }
    }

    //播放音频
    private void initAudioPlay(final String url, int positionPlay) {
        // First call: the state is marked as preparing before the async prepare starts, and the
        // position is recorded only after musicPlayer returns.
        if (currentPosition == -1) {
            playerState = 1;
            settingAudioImage(1);
            mAudioPlayer = new MediaPlayer();
            mAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            musicPlayer(url);
            currentPosition = positionPlay;
        } else if (currentPosition == positionPlay) {
            // When the player is prepared, a tap pauses it if it is playing and resumes it
            // otherwise, and the image switches to match.
            if (playerState == 2) {
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                    settingAudioImage(2);
                } else {
                    settingAudioImage(3);
                    mAudioPlayer.start();
                }
            } else if (playerState == 3) {
                settingAudioImage(1);
                if (mAudioPlayer == null)
                    mAudioPlayer = new MediaPlayer();
                musicPlayer(url);
            } else {
                if (null != mAudioPlayer) {
                    playerState = 3;
                    mAudioPlayer.stop();
                    mAudioPlayer.release();
                    mAudioPlayer = null;
                    settingAudioImage(2);
                }
            }
        } else {
            // A different position replaces the player: the old one is stopped and released before
            // a new one prepares the new url.
            settingAudioImage(1);
            //之前有播放
            if (null != mAudioPlayer) {//不等于空则先停止
                mAudioPlayer.stop();
                mAudioPlayer.release();
                mAudioPlayer = null;
            }
            mAudioPlayer = new MediaPlayer();
            mAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            musicPlayer(url);
            currentPosition = positionPlay;
        }
    }

    //音频播放源
    private void musicPlayer(final String url) {
        // Marks the state as preparing; onPrepared later starts playback and moves the state to 2.
        playerState = 1;
        try {
            mAudioPlayer.setDataSource(mActivity, Uri.parse(url));
            // Looping keeps the stream playing instead of letting it complete at its end.
            mAudioPlayer.setLooping(true);
            mAudioPlayer.prepareAsync();
            mAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    settingAudioImage(3);
                    mAudioPlayer.start();
                    playerState = 2;
                }
            });
            mAudioPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    // On error the player is reset to idle so setDataSource can be called again,
                    // then the same url is prepared once more. Returning true marks the error as
                    // handled, so MediaPlayer does not go on to call a completion listener.
                    playerState = 3;
                    settingAudioImage(1);
                    mediaPlayer.reset();
                    musicPlayer(url);
                    return true;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // A failed setDataSource leaves state 3 with the play image showing, so the next tap
            // prepares the url again.
            playerState = 3;
            settingAudioImage(2);
        }
    }

    /**
     * Index 1 shows a loading GIF and keeps the screen on, and 2 shows the play image and clears
     * that flag. Index 3 leaves the flag alone, so the screen stays on from the preparing step
     * that came before it.
     */
    private void settingAudioImage(int index) {
        switch (index) {
            case 1://正在准备
                Glide.with(mActivity).asGif().load(R.mipmap.icon_loading).into(mIvAudioPlay);
                mTvAudioTitle.setText(getString(R.string.loading_text));
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case 2://点击暂停按钮
                Glide.with(mActivity).load(R.mipmap.icon_audio_play).into(mIvAudioPlay);
                mTvAudioTitle.setText(getString(R.string.live_stop_text));
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case 3://点击播放按钮
                Glide.with(mActivity).load(R.mipmap.icon_audio_stop).into(mIvAudioPlay);
                mTvAudioTitle.setText(getString(R.string.live_in_text));
                break;
            case 4://没有音频
                Glide.with(mActivity).load(R.mipmap.icon_audio_play).into(mIvAudioPlay);
                mTvAudioTitle.setText(getString(R.string.live_no_text));
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is released whenever the activity leaves the screen. currentPosition stays 0
        // and the state becomes 3, so a tap after returning prepares the stream again.
        stopAudio();
    }

    //停止播放
    private void stopAudio() {
        // The null check makes repeated calls do nothing once the player has been released.
        if (null != mAudioPlayer) {
            playerState = 3;
            mAudioPlayer.stop();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }

}
