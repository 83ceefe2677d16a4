/*
 * Runs the home screen. It fetches one home-page JSON document, on start and again on each
 * pull-down refresh. The parsed bean then fills an auto-rotating picture carousel with dot
 * indicators and an auto-scrolling horizontal article list, and may show an update prompt. Fixed
 * tiles open list and detail screens through intents. The single mHandler drives both timed
 * behaviours: a WHAT_TIME_INTERVAL message advances the carousel, and scrollRunnable nudges the
 * list. onResume re-arms both and onStop cancels both. The network callbacks expect initView to
 * have bound every view field first.
 */
package com.velrobex.network.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lzy.okgo.OkGo;
import com.velrobex.network.R;
import com.velrobex.network.activity.BunchPlantingActivity;
import com.velrobex.network.activity.BunchPlantingDetailsActivity;
import com.velrobex.network.activity.LiveBroadcastListActivity;
import com.velrobex.network.activity.MusicActivity;
import com.velrobex.network.activity.NewsListActivity;
import com.velrobex.network.activity.NewsManagerActivity;
import com.velrobex.network.activity.SpecialModuleListActivity;
import com.velrobex.network.adapter.AboutContainerAdapter;
import com.velrobex.network.base.BaseFragment;
import com.velrobex.network.bean.HomePageBean;
import com.velrobex.network.bean.NewsDetailsParcelable;
import com.velrobex.network.http.OkGoCallBackListener;
import com.velrobex.network.http.Url;
import com.velrobex.network.http.glide.GlideLoader;
import com.velrobex.network.listener.PagerOnPagerChangedListener;
import com.velrobex.network.listener.recycler.RecyclerRefreshListener;
import com.velrobex.network.listener.recycler.RecyclerRefreshListenerAdapter;
import com.velrobex.network.util.CommonUtils;
import com.velrobex.network.util.DensityUtils;
import com.velrobex.network.util.JsonUtils;
import com.velrobex.network.util.UpdateUtils;
import com.velrobex.network.view.ProgressDialog;
import com.velrobex.network.view.VerticalAlertDialog;
import com.velrobex.network.view.widgets.widget.MongolianTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private ViewPager mViewPager;
    private LinearLayout mLlPointContainer;
    /**
     * 中下部分
     */
    private LinearLayout mLlSpecialContainer;
    private ImageView mIvSpecialOne;
    private ImageView mIvSpecialTwo;
    private ImageView mIvSpecialThree;
    private ImageView mIvMiddleOne;
    private ImageView mIvMiddleTwo;
    private ImageView mIvMiddleThree;
    /**
     * One PlantingFragment per carousel entry, in server order. It stays null until a response
     * holds at least one picture, and onResume uses that null to decide whether to restart
     * rotation.
     */
    private List<BaseFragment> mFragmentList;
    private ViewPagerFragmentAdapter mViewPagerFragmentAdapter;
    /**
     * Indexed by the ViewPager's current item when a tap is handled, so it must keep the same
     * order and size as mFragmentList.
     */
    private List<HomePageBean.RollPicsBean.MkContentsBean> mkWheelPlantingList;
    private List<HomePageBean.ArticelsBean.MkContentsBeanX> mkAboutUsList;
    private RecyclerView mRvAboutContainer;
    private TwinklingRefreshLayout mRefreshLayout;
    private ImageView mIvHomeVideoPic;
    private ImageView mIvHomeVideoPlay;
    private MongolianTextView mTvVideoTitle;
    private LinearLayout mLlHomeVideo;
    private RelativeLayout mRlHomeOne;
    private RelativeLayout mRlHomeTwo;
    private RelativeLayout mRlHomeThree;
    private RelativeLayout mRlHomeFour;
    private RelativeLayout mRlHomeFive;
    private RelativeLayout mRlHomeSix;
    private RelativeLayout mRlHomeSeven;
    private RelativeLayout mRlHomeEight;
    private ImageView mIvPlateNews;
    private ImageView mIvPlateStory;
    private ImageView mIvPlateEight;
    private ImageView mIvIntroduce;
    private LinearLayoutManager mAboutUsLayoutManager;

    @Override
    public void initView() {
        mViewPager = mView.findViewById(R.id.mViewPager);
        mLlPointContainer = mView.findViewById(R.id.mLlPointContainer);
        mRvAboutContainer = mView.findViewById(R.id.mRvAboutContainer);
        mRefreshLayout = mView.findViewById(R.id.mRefreshLayout);
        // Load-more is switched off, so only pull-down refresh reaches mRecyclerRefreshListener,
        // and its onLoadMore stays empty.
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setOnRefreshListener(new RecyclerRefreshListenerAdapter(mRecyclerRefreshListener));
        mLlSpecialContainer = mView.findViewById(R.id.mLlSpecialContainer);
        mIvSpecialOne = mView.findViewById(R.id.mIvSpecialOne);
        mIvSpecialTwo = mView.findViewById(R.id.mIvSpecialTwo);
        mIvSpecialThree = mView.findViewById(R.id.mIvSpecialThree);
        mIvMiddleOne = mView.findViewById(R.id.mIvMiddleOne);
        mIvMiddleTwo = mView.findViewById(R.id.mIvMiddleTwo);
        mIvMiddleThree = mView.findViewById(R.id.mIvMiddleThree);
        mRlHomeOne = mView.findViewById(R.id.mRlHomeOne);
        mRlHomeTwo = mView.findViewById(R.id.mRlHomeTwo);
        mRlHomeThree = mView.findViewById(R.id.mRlHomeThree);
        mRlHomeFour = mView.findViewById(R.id.mRlHomeFour);
        mRlHomeFive = mView.findViewById(R.id.mRlHomeFive);
        mRlHomeSix = mView.findViewById(R.id.mRlHomeSix);
        mRlHomeSeven = mView.findViewById(R.id.mRlHomeSeven);
        mRlHomeEight = mView.findViewById(R.id.mRlHomeEight);
        mIvPlateNews = mView.findViewById(R.id.mIvPlateNews);
        mIvPlateStory = mView.findViewById(R.id.mIvPlateStory);
        mIvPlateEight = mView.findViewById(R.id.mIvPlateEight);
        mIvIntroduce = mView.findViewById(R.id.mIvIntroduce);
        mIvHomeVideoPic = mView.findViewById(R.id.mIvHomeVideoPic);
        mIvHomeVideoPlay = mView.findViewById(R.id.mIvHomeVideoPlay);
        mTvVideoTitle = mView.findViewById(R.id.mTvVideoTitle);
        mLlHomeVideo = mView.findViewById(R.id.mLlHomeVideo);
        // Every fixed tile shares this fragment's onClick, which routes by view id.
        mIvSpecialOne.setOnClickListener(this);
        mIvSpecialTwo.setOnClickListener(this);
        mIvSpecialThree.setOnClickListener(this);
        mRlHomeOne.setOnClickListener(this);
        mRlHomeTwo.setOnClickListener(this);
        mRlHomeThree.setOnClickListener(this);
        mRlHomeFour.setOnClickListener(this);
        mRlHomeFive.setOnClickListener(this);
        mRlHomeSix.setOnClickListener(this);
        mRlHomeSeven.setOnClickListener(this);
        mRlHomeEight.setOnClickListener(this);
        mIvMiddleOne.setOnClickListener(this);
        mIvMiddleTwo.setOnClickListener(this);
        mIvMiddleThree.setOnClickListener(this);
        mIvPlateNews.setOnClickListener(this);
        mIvPlateStory.setOnClickListener(this);
        mIvPlateEight.setOnClickListener(this);
        mIvIntroduce.setOnClickListener(this);
        mIvHomeVideoPic.setOnClickListener(this);
        mLlHomeVideo.setOnClickListener(this);
    }

    @Override
    public void initConnect() {
        // The loading dialog is shown before the GET is issued. The request is tagged with the
        // host activity so OkGo can cancel it by that tag, and the reply goes to
        // mOkGoCallBackListener.
        ProgressDialog.showLoading(mActivity);
        OkGo.<String>get(Url.URL_HOME_PAGE).tag(mActivity)
                .execute(mOkGoCallBackListener);
    }

    @Override
    public void initData() {

    }

    /**
     * A body that does not parse into a bean stops here. Each section method then checks its own
     * part for null, so a missing section leaves only that area of the screen untouched.
     */
    private OkGoCallBackListener mOkGoCallBackListener = new OkGoCallBackListener() {
        @Override
        public void onSuccess(String data) {
            HomePageBean homePageBean = JsonUtils.parseJsonToBean(data, HomePageBean.class);
            if (homePageBean == null) return;
            initUpdateApk(homePageBean.getVersion());
            initPlantingViewPager(homePageBean.getRollPics());
            initAboutUs(homePageBean.getArticels());
        }
    };

    /**
     * A refresh repeats the whole request, so each success rebuilds the carousel and the article
     * list from scratch.
     */
    private RecyclerRefreshListener mRecyclerRefreshListener = new RecyclerRefreshListener() {
        @Override
        public void onRefresh() {
            initConnect();
        }

        @Override
        public void onLoadMore() {

        }
    };

    /**
     * Each case passes a fixed numeric id, a localized title and, for list screens, a type value
     * to one of the four helpers below. The numbers are forwarded unchanged, and ids not listed
     * here fall through without action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvSpecialOne:
                turnNewsList(15499, getString(R.string.special_one_text), 2);
                break;
            case R.id.mIvSpecialTwo:
                turnToAct(SpecialModuleListActivity.class, false);
                break;
            case R.id.mIvSpecialThree:
                turnNewsList(15500, getString(R.string.special_three_text), 3);
                break;
            case R.id.mIvMiddleOne:
                turnNewsList(15492, getString(R.string.home_middle_music), 2);
                break;
            case R.id.mIvMiddleTwo:
                turnNewsList(15496, getString(R.string.home_middle_story), 0);
                break;
            case R.id.mIvMiddleThree:
                turnNewsList(15493, getString(R.string.home_middle_weekend_song), 2);
                break;
            case R.id.mRlHomeOne:
                turnNewsManager(2811, getString(R.string.home_top_news));
                break;
            case R.id.mRlHomeTwo:
                turnBunchPlanting(2812, getString(R.string.home_top_radio_broadcast));
                break;
            case R.id.mRlHomeThree:
                turnBunchPlanting(2813, getString(R.string.home_top_television));
                break;
            case R.id.mRlHomeFour:
                turnNewsManager(2814, getString(R.string.home_top_translation_center));
                break;
            case R.id.mRlHomeFive:
                turnNewsList(15405, getString(R.string.home_top_new_news), 2);
                break;
            case R.id.mRlHomeSix:
                turnToAct(LiveBroadcastListActivity.class, false);
                break;
            case R.id.mRlHomeSeven:
                turnNewsList(15503, getString(R.string.home_top_theatre), 1);
                break;
            case R.id.mRlHomeEight:
                turnNewsList(15502, getString(R.string.home_top_drama_for_children), 1);
                break;
            case R.id.mIvPlateNews:
                turnBunchPlantingDetails(15448, getString(R.string.home_bottom_eeds_news), 0);
                break;
            case R.id.mIvPlateStory:
                turnBunchPlantingDetails(15454, getString(R.string.home_bottom_tongue), 0);
                break;
            case R.id.mIvPlateEight:
                turnBunchPlantingDetails(15449, getString(R.string.home_bottom_plate_eight), 0);
                break;
            case R.id.mIvIntroduce:
                turnBunchPlantingDetails(15450, getString(R.string.home_bottom_introduce), 0);
                break;
            case R.id.mIvHomeVideoPic:
                turnToAct(MusicActivity.class, false);
                break;
        }
    }

    /**
     * Opens BunchPlantingActivity with the id under the extra key "PID" plus "titleName".
     */
    public void turnBunchPlanting(int pid, String titleName) {
        Intent intent = new Intent(mActivity, BunchPlantingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("PID", pid);
        bundle.putString("titleName", titleName);
        intent.putExtras(bundle);
        turnToAct(intent, false);
    }

    /**
     * Carries the same three extras as turnNewsList ("ModuleID", "newsType", "titleName") but
     * opens BunchPlantingDetailsActivity.
     */
    public void turnBunchPlantingDetails(int moduleId, String titleName, int newsType) {
        Intent intent = new Intent(mActivity, BunchPlantingDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("ModuleID", moduleId);
        bundle.putInt("newsType", newsType);
        bundle.putString("titleName", titleName);
        intent.putExtras(bundle);
        turnToAct(intent, false);
    }

    /**
     * Uses the same "PID" and "titleName" extras as turnBunchPlanting but opens
     * NewsManagerActivity. SpecialOnClickListener calls it with an empty title.
     */
    public void turnNewsManager(int pid, String titleName) {
        Intent intent = new Intent(mActivity, NewsManagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("PID", pid);
        bundle.putString("titleName", titleName);
        intent.putExtras(bundle);
        turnToAct(intent, false);
    }

    /**
     * Opens NewsListActivity. The type value is passed through untouched, for example 2 from the
     * first special tile.
     */
    public void turnNewsList(int moduleId, String titleName, int newsType) {
        Intent intent = new Intent(mActivity, NewsListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("ModuleID", moduleId);
        bundle.putInt("newsType", newsType);
        bundle.putString("titleName", titleName);
        intent.putExtras(bundle);
        turnToAct(intent, false);
    }

    /**
     * Cleared the first time the prompt appears and never set back, so later refreshes of this
     * fragment instance do not prompt again.
     */
    private boolean isUpdate = true;

    /***
     * 有新版本时提示更新（只提示一次）
     */
    private void initUpdateApk(final HomePageBean.VersionBean versionBean) {
        // The prompt needs a server version number strictly above the installed version code: 12
        // against 11 prompts, while 11 against 11 does not. Confirming hands the download path to
        // UpdateUtils.
        if (versionBean == null) return;
        if (versionBean.getVersionNo() > CommonUtils.getVersionCode(mActivity) && isUpdate) {
            isUpdate = false;
            new VerticalAlertDialog(mActivity).builder().setMsg(mActivity.getString(R.string.update_msg))
                    .setConfirmButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new UpdateUtils(mActivity, versionBean.getVersionPath());
                        }
                    }).show();
        }
    }

    /***
     * 初始化轮播图
     */
    private void initPlantingViewPager(HomePageBean.RollPicsBean rollPicsBean) {
        // An empty or missing picture list returns before mFragmentList is touched, so the pages
        // already showing stay in place.
        if (rollPicsBean == null) return;
        mkWheelPlantingList = rollPicsBean.getMk_Contents();
        if (null == mkWheelPlantingList || mkWheelPlantingList.size() == 0)
            return;
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < mkWheelPlantingList.size(); i++) {
            // Page i is built from list entry i, which is the index match viewPagerActionUp
            // depends on.
            mFragmentList.add(new PlantingFragment(mkWheelPlantingList.get(i)));
        }
        // The dots are built before the adapter is set, so onPageSelected always finds a dot for
        // each page position.
        initPoint();
        mViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager());
        mViewPager.addOnPageChangeListener(new ViewPagerOnPagerChangedListener());
        mViewPager.setAdapter(mViewPagerFragmentAdapter);
        // Resetting to 0 matches initPoint, which enables only the first dot.
        previousSelectedPosition = 0;
        mViewPager.setCurrentItem(previousSelectedPosition);
        mViewPager.setOnTouchListener(new ViewPagerOnTouchListener());
        // 开启轮询
        startThread();
    }

    /**
     * 轮播图触摸监听器
     */
    private class ViewPagerOnTouchListener implements View.OnTouchListener {
        /**
         * Coordinates saved on ACTION_DOWN and compared on ACTION_UP to tell a tap from a swipe.
         */
        private float touchX;
        private float touchY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: // 按下
                    // Drops any pending tick so the carousel does not advance under the finger.
                    mHandler.removeMessages(WHAT_TIME_INTERVAL);
                    touchX = event.getX();
                    touchY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE: // 移动

                    break;
                case MotionEvent.ACTION_UP: // 抬起
                    viewPagerActionUp(event, touchX, touchY);
                    break;
                case MotionEvent.ACTION_CANCEL: // 取消事件
                    // A cancelled gesture simply re-arms the 3000 ms tick, without tap handling.
                    mHandler.sendEmptyMessageDelayed(WHAT_TIME_INTERVAL, TIME_INTERVAL);
                    break;
            }
            // Returning false lets the ViewPager still receive the event, so swiping keeps
            // working.
            return false;
        }
    }

    /**
     * A tap counts only when the up coordinates equal the down coordinates exactly, and any
     * movement is treated as a swipe. Either way the pending tick is removed and startThread
     * queues a fresh one, so rotation resumes 3000 ms after release.
     */
    private void viewPagerActionUp(MotionEvent event, float touchX, float touchY) {
        mHandler.removeMessages(WHAT_TIME_INTERVAL);
        if (event.getY() == touchY && event.getX() == touchX) {
            HomePageBean.RollPicsBean.MkContentsBean mkContentsBean = mkWheelPlantingList.get(mViewPager.getCurrentItem());
            String mkUrl = mkContentsBean.getMk_URL();
            // 链接须带第3、4个数字参数（iid、mid）
            if (!TextUtils.isEmpty(mkUrl) && mkUrl.matches("[^?]*\\?([^&?]*&){2}[^&=?]*=\\d{1,9}&[^&=?]*=\\d{1,9}([&?].*)?")) {
                // 4 is the default. "VedioPlay" is checked first, so a URL containing both markers
                // gets 3.
                int album = 4;
                if (mkUrl.contains("VedioPlay")) {
                    album = 3;
                } else if (mkUrl.contains("AudioPlay")) {
                    album = 2;
                }
                // For the example above, the parameters become ["a=1","b=2","iid=42","mid=7"],
                // giving newsId "42" and moduleId "7". The regex guarantees both indexes exist,
                // and nine digits (at most 999999999) cannot overflow parseInt.
                String[] queryParams = mkUrl.split("\\?")[1].split("&");
                String newsId = queryParams[2].split("=")[1];
                String moduleId = queryParams[3].split("=")[1];
                NewsDetailsParcelable newsDetailsParcelable = new NewsDetailsParcelable();
                newsDetailsParcelable.setNewsId(Integer.parseInt(newsId));
                newsDetailsParcelable.setModuleId(Integer.parseInt(moduleId));
                // Concatenating with "" yields a String, and a null image URL becomes the text
                // "null".
                newsDetailsParcelable.setImageUrl(mkContentsBean.getMk_IMGTURL()+"");
                newsDetailsParcelable.setAlbum(album);
                CommonUtils.turnNewsDetails(mActivity, newsDetailsParcelable);
            }
        }
        startThread();
    }

    /**
     * @param pages 特殊模块集合
     */
    private void initSpecialView(List<HomePageBean.PagesBean> pages) {
        // Rebuilds the container from scratch, so a repeated call replaces the old images instead
        // of appending.
        if (null == pages || pages.size() == 0)
            return;
        mLlSpecialContainer.removeAllViews();
        int size = pages.size();
        for (int i = 0; i < size; i++) {
            HomePageBean.PagesBean pagesBean = pages.get(i);
            ImageView imageView = new ImageView(mActivity);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            String picUrl = pagesBean.getPicUrl();
            // Entries with no "/Portals" in their picture URL are skipped and get no view.
            // Otherwise the URL is rebuilt from a fixed base plus everything after the first
            // "/Portals".
            if (!TextUtils.isEmpty(picUrl) && picUrl.contains("/Portals")) {
                picUrl = "http://www.news-portal.example/Portals" + picUrl.split("/Portals")[1];
                GlideLoader.loaderBackground(picUrl, imageView);
            } else {
                continue;
            }
            // Three images share the screen width minus 30 dp and 30 px. On a 1080 px screen at
            // density 3, that is 1080 - 90 - 30 = 960, so each image is 320 px wide.
            int dis = DensityUtils.getScreenWidth(mActivity) - DensityUtils.dip2px(mActivity, 30) - 30;
            int layoutWidth = dis / 3;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layoutWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            // The margin depends on the index in pages, not on how many views were added, so a
            // skipped first entry still leaves the next image with a 10 dp left margin.
            if (i != 0)
                layoutParams.leftMargin = DensityUtils.dip2px(mActivity, 10);
            mLlSpecialContainer.addView(imageView, layoutParams);
            imageView.setOnClickListener(new SpecialOnClickListener(pagesBean));
        }
    }

    /**
     * Holds the page it was built for and opens the news manager with that page's pid and an empty
     * title.
     */
    public class SpecialOnClickListener implements View.OnClickListener {

        private HomePageBean.PagesBean pagesBean;

        private SpecialOnClickListener(HomePageBean.PagesBean pagesBean) {
            this.pagesBean = pagesBean;
        }

        @Override
        public void onClick(View v) {
            turnNewsManager(pagesBean.getPid(), "");
        }
    }

    /***
     * 初始化关于我们
     */
    private void initAboutUs(HomePageBean.ArticelsBean articelsBean) {
        // An empty article list returns early, so the list keeps its previous adapter and
        // scrolling.
        if (articelsBean == null) return;
        mkAboutUsList = articelsBean.getMk_Contents();
        if (null == mkAboutUsList || mkAboutUsList.size() == 0)
            return;
        mAboutUsLayoutManager = new LinearLayoutManager(mActivity);
        mAboutUsLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvAboutContainer.setLayoutManager(mAboutUsLayoutManager);
        mAboutContainerAdapter = new AboutContainerAdapter(mActivity, mkAboutUsList);
        mRvAboutContainer.setAdapter(mAboutContainerAdapter);
        // Reverses the auto-scroll at either end. Reaching a fully visible first item sets +3 px
        // per step, and a fully visible last item sets -3 px, so the list sweeps back and forth.
        mRvAboutContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    scrollBy = 3;
                }
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1) {
                    scrollBy = -3;
                }
            }
        });
        // Removing first keeps a refresh from starting a second chain, which would double the
        // scroll speed.
        mHandler.removeCallbacks(scrollRunnable);
        mHandler.postDelayed(scrollRunnable, 30);
    }

    private AboutContainerAdapter mAboutContainerAdapter;
    /**
     * Pixels moved per 30 ms step; the sign is the direction, and it is flipped by the scroll
     * listener in initAboutUs.
     */
    private int scrollBy = 3;
    /**
     * Reposts itself every 30 ms, so it runs until removed; onStop is what stops it.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != mRvAboutContainer) {
                mRvAboutContainer.scrollBy(scrollBy, 0);
            }
            mHandler.postDelayed(scrollRunnable, 30);
        }
    };

    /**
     * Restarts the list scroll each time the fragment resumes. Carousel rotation restarts only
     * when pages exist, and removing first keeps just one tick queued.
     */
    @Override
    public void onResume() {
        super.onResume();
        mHandler.removeCallbacks(scrollRunnable);
        mHandler.postDelayed(scrollRunnable, 30);
        if (mFragmentList != null) {
            mHandler.removeMessages(WHAT_TIME_INTERVAL);
            mHandler.sendEmptyMessageDelayed(WHAT_TIME_INTERVAL, TIME_INTERVAL);
        }
    }

    /**
     * Cancels both timed loops so nothing scrolls or advances while the fragment is not visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        mHandler.removeCallbacks(scrollRunnable);
        mHandler.removeMessages(WHAT_TIME_INTERVAL);
    }

    /**
     * 初始化点
     */
    private void initPoint() {
        // Adds one 8 dp dot per page, 8 dp apart, with only the first enabled. The selector
        // background shows which dot is enabled.
        if (null == mFragmentList || mFragmentList.size() == 0)
            return;
        mLlPointContainer.removeAllViews();
        for (int i = 0; i < mFragmentList.size(); i++) {
            View view = new View(mActivity);
            view.setBackgroundResource(R.drawable.selector_bg_point);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(mActivity, 8), DensityUtils.dip2px(mActivity, 8));
            if (i != 0)
                layoutParams.leftMargin = DensityUtils.dip2px(mActivity, 8);
            mLlPointContainer.addView(view, layoutParams);
            view.setEnabled(i == 0);
        }
    }

    /**
     * Reads mFragmentList live and reports zero pages while it is null.
     */
    private class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

        public ViewPagerFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return null != mFragmentList ? mFragmentList.size() : 0;
        }

    }

    /**
     * startTime is stamped on every page change and read by mHandler to measure how long the
     * current page has been shown.
     */
    private long startTime, endTime;

    private class ViewPagerOnPagerChangedListener extends PagerOnPagerChangedListener {
        @Override
        public void onPageSelected(int position) {
            // Enables the newly selected dot and disables the previous one, then records the
            // position for the next change.
            if (previousSelectedPosition != position) {
                mLlPointContainer.getChildAt(position).setEnabled(true);
                mLlPointContainer.getChildAt(previousSelectedPosition).setEnabled(false);
            } else {
                mLlPointContainer.getChildAt(previousSelectedPosition).setEnabled(true);
            }
            previousSelectedPosition = position;
            startTime = System.currentTimeMillis();
        }
    }

    private int previousSelectedPosition;
    /**
     * WHAT_TIME_INTERVAL is the message code for a carousel tick, and TIME_INTERVAL is the 3000 ms
     * between ticks.
     */
    private static final int WHAT_TIME_INTERVAL = 0x00;
    private static final int TIME_INTERVAL = 3000;
    /**
     * Built with no looper argument, so it handles messages on the thread that created the
     * fragment, even when they are sent from startThread's background thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            endTime = System.currentTimeMillis();
            // Advances only if the current page has shown for at least 2000 ms. A tick 1500 ms
            // after a manual swipe does nothing and posts no follow-up, so rotation waits for the
            // next touch release or onResume.
            if ((endTime - startTime) >= (TIME_INTERVAL - 1000)) {
                // 如果当前是最后一条图片，重新定位到第一条
                if (mViewPager.getCurrentItem() == mFragmentList.size() - 1) {
                    // Wraps around: with 4 pages, index 3 goes back to 0.
                    mViewPager.setCurrentItem(0);
                } else {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                }
                // Each successful advance queues the next tick, which keeps rotation going.
                mHandler.sendEmptyMessageDelayed(WHAT_TIME_INTERVAL, TIME_INTERVAL);
            }
        }
    };

    /**
     * 开启线程
     */
    private void startThread() {
        // Posts the first delayed tick from a short-lived thread. The message still runs on
        // mHandler's thread.
        new Thread() {
            @Override
            public void run() {
                mHandler.sendEmptyMessageDelayed(WHAT_TIME_INTERVAL, TIME_INTERVAL);
            }
        }.start();
    }

    /**
     * Shows only the first video entry. The same click target is attached to the cover, the play
     * icon and the surrounding row.
     */
    private void initHomeVideo(HomePageBean.VideosBean videosBean) {
        if (videosBean == null) return;
        List<HomePageBean.VideosBean.MContentsBean> mkVideoList = videosBean.getM_Contents();
        if (null == mkVideoList || mkVideoList.size() == 0)
            return;
        HomePageBean.VideosBean.MContentsBean mContentsBean = mkVideoList.get(0);
        GlideLoader.loader(mContentsBean.getM_Vedio_Face()+"", mIvHomeVideoPic);
        mIvHomeVideoPic.setVisibility(View.VISIBLE);
        mTvVideoTitle.setText(mContentsBean.getM_Title());
        mLlHomeVideo.setOnClickListener(new HomeVideoOnClickListener(mContentsBean));
        mIvHomeVideoPic.setOnClickListener(new HomeVideoOnClickListener(mContentsBean));
        mIvHomeVideoPlay.setOnClickListener(new HomeVideoOnClickListener(mContentsBean));
    }

    /**
     * Opens the details screen for its stored video item with album type 3, the same value the
     * carousel uses for "VedioPlay" links.
     */
    private class HomeVideoOnClickListener implements View.OnClickListener {

        private HomePageBean.VideosBean.MContentsBean mContentsBean;

        public HomeVideoOnClickListener(HomePageBean.VideosBean.MContentsBean mContentsBean) {
            this.mContentsBean = mContentsBean;
        }

        @Override
        public void onClick(View v) {
            NewsDetailsParcelable newsDetailsParcelable = new NewsDetailsParcelable();
            newsDetailsParcelable.setNewsId(mContentsBean.getM_ItemID());
            newsDetailsParcelable.setModuleId(mContentsBean.getM_ModuleID());
            newsDetailsParcelable.setImageUrl(mContentsBean.getM_Vedio_Face()+"");
            newsDetailsParcelable.setAlbum(3);
            CommonUtils.turnNewsDetails(mActivity, newsDetailsParcelable);
        }
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_home;
    }

}
