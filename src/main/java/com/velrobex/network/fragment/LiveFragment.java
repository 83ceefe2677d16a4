/*
 * Hosts two live-room lists in a NoSlideViewPager, one per tab, switched by tapping two rows
 * instead of swiping. initData builds the two LiveListFragment pages, type 0 at index 0 and type 1
 * at index 1, and selects index 0. Each tap goes through initTextColor, which colors the chosen
 * label blue and the other black, then moves the pager to that index.
 */
package com.velrobex.network.fragment;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.RelativeLayout;

import com.velrobex.network.R;
import com.velrobex.network.base.BaseFragment;
import com.velrobex.network.view.NoSlideViewPager;
import com.velrobex.network.view.widgets.widget.MongolianTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 音/视频直播间
 */
public class LiveFragment extends BaseFragment implements View.OnClickListener {
    private NoSlideViewPager mViewPager;
    private RelativeLayout mRlVideo, mRlAudio;
    private MongolianTextView mTvVideo, mTvAudio;

    /**
     * Each index here is both the pager position and the value passed to initTextColor. The video
     * row maps to index 0 and the audio row to index 1.
     */
    private List<BaseFragment> mFragments;

    @Override
    public void initView() {
        mViewPager = mView.findViewById(R.id.mViewPager);
        mRlVideo = mView.findViewById(R.id.mRlVideo);
        mRlAudio = mView.findViewById(R.id.mRlAudio);
        mTvVideo = mView.findViewById(R.id.mTvVideo);
        mTvAudio = mView.findViewById(R.id.mTvAudio);
    }

    @Override
    public void initData() {
        mRlVideo.setOnClickListener(this);
        mRlAudio.setOnClickListener(this);
        mFragments = new ArrayList<>();
        mFragments.add(new LiveListFragment(0));
        mFragments.add(new LiveListFragment(1));
        mViewPager.setAdapter(new PagerFragmentAdapter());
        initTextColor(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mRlVideo:
                initTextColor(0);
                break;
            case R.id.mRlAudio:
                initTextColor(1);
                break;
        }
    }

    private void initTextColor(int position) {
        mTvVideo.setTextColor(getResources().getColor(position == 0 ? R.color.blue : R.color.black));
        mTvAudio.setTextColor(getResources().getColor(position == 1 ? R.color.blue : R.color.black));
        mViewPager.setCurrentItem(position);
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_live;
    }

    /**
     * Uses the child fragment manager because the pages are nested inside this fragment. getItem
     * returns the instances already built in mFragments rather than making new ones.
     */
    private class PagerFragmentAdapter extends FragmentStatePagerAdapter {
        PagerFragmentAdapter() {
            super(getChildFragmentManager());
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public BaseFragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
