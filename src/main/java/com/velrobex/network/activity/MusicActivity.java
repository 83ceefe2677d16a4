/*
 * Music screen with two swipeable pages, music videos and music audio, each an AudioListFragment.
 * Tab taps and page swipes both end in initTextColor, which colors the selected label blue and
 * moves the pager. A swipe calls initTextColor back through the page listener, and that call sets
 * the page already shown, which ViewPager does not report again, so the two paths do not loop.
 */
package com.velrobex.network.activity;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrobex.network.R;
import com.velrobex.network.base.BaseActivity;
import com.velrobex.network.base.BaseFragment;
import com.velrobex.network.fragment.AudioListFragment;
import com.velrobex.network.listener.PagerOnPagerChangedListener;
import com.velrobex.network.util.TitleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description:音乐列表</p>
 */
public class MusicActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlVideo;
    private RelativeLayout mRlAudio;
    private ViewPager mViewPager;
    private TextView mTvVideo;
    private TextView mTvAudio;
    /**
     * Page order in this list is the pager index: 0 is video and 1 is audio, matching the type
     * values used by initTextColor.
     */
    private List<BaseFragment> mFragments;

    @Override
    protected int setContentView() {
        return R.layout.activity_music_list;
    }

    @Override
    protected void initView() {
        mRlVideo = findViewById(R.id.mRlVideo);
        mRlAudio = findViewById(R.id.mRlAudio);
        mTvVideo = findViewById(R.id.mTvVideo);
        mTvAudio = findViewById(R.id.mTvAudio);
        mViewPager = findViewById(R.id.mViewPager);
    }

    @Override
    protected void initData() {
        TitleUtils.setTitleName(mActivity, getString(R.string.home_bottom_song));
        TitleUtils.setOnClickBack(mActivity);
        mRlVideo.setOnClickListener(this);
        mRlAudio.setOnClickListener(this);
        mFragments = new ArrayList<>();
        mFragments.add(new AudioListFragment(15517, 3));//音乐视频
        mFragments.add(new AudioListFragment(15516, 2));//音乐音频
        mViewPager.setAdapter(new PagerFragmentAdapter((BaseActivity) mActivity));
        mViewPager.addOnPageChangeListener(new ViewPagerOnPagerChangedListener());
        // Colors the labels and shows the first page when the screen opens.
        initTextColor(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mRlVideo:
                initTextColor(0);
                break;
            case R.id.mRlAudio:
                initTextColor(1);
                break;
        }
    }

    /**
     * 切换选中的页面并更新标签颜色
     *
     * @param type 0-视频 1--音频
     */
    private void initTextColor(int type) {
        // Each label is checked against its own index, so exactly one is blue for type 0 or 1; any
        // other value leaves both black.
        mTvVideo.setTextColor(getResources().getColor(type == 0 ? R.color.blue : R.color.black));
        mTvAudio.setTextColor(getResources().getColor(type == 1 ? R.color.blue : R.color.black));
        mViewPager.setCurrentItem(type);
    }

    private class PagerFragmentAdapter extends FragmentStatePagerAdapter {

        public PagerFragmentAdapter(BaseActivity activity) {
            super(activity.getSupportFragmentManager());
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public BaseFragment getItem(int position) {
            // Returns the instances kept in mFragments, so both pages are built once in initData
            // rather than per request.
            return mFragments.get(position);
        }

    }

    private class ViewPagerOnPagerChangedListener extends PagerOnPagerChangedListener {
        @Override
        public void onPageSelected(int position) {
            initTextColor(position);
        }
    }
}
