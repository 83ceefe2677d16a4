/*
 * Shows four tab fragments in a NoSlideViewPager and keeps the bottom bar icons in step with the
 * page on screen. Tab clicks and the pager's page-change callback both go through
 * initBottomButton, which resets all four icons, highlights one and moves the pager to that page.
 * The fourth tab opens only when the stored login flag is true; otherwise the login screen starts.
 * Back must be pressed twice within two seconds to leave.
 */
package com.velrobex.network.activity;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velrobex.network.R;
import com.velrobex.network.base.BaseActivity;
import com.velrobex.network.base.BaseFragment;
import com.velrobex.network.fragment.HomeFragment;
import com.velrobex.network.fragment.LiveFragment;
import com.velrobex.network.fragment.MineFragment;
import com.velrobex.network.fragment.ServiceFragment;
import com.velrobex.network.listener.PagerOnPagerChangedListener;
import com.velrobex.network.util.CommonUtils;
import com.velrobex.network.util.SharedPreUtils;
import com.velrobex.network.view.NoSlideViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton mIbSearch;
    private RelativeLayout mRlHome;
    private RelativeLayout mRlService;
    private RelativeLayout mRlLive;
    private RelativeLayout mRlMine;



    private ImageView mIvHome;
    private ImageView mIvService;
    private ImageView mIvLive;
    private ImageView mIvMine;

    /**
     * The order of this list sets the page index that onClick and initBottomButton use: 0
     * HomeFragment, 1 ServiceFragment, 2 LiveFragment, 3 MineFragment.
     */
    private List<BaseFragment> mFragments;
    private NoSlideViewPager mViewPager;

    @Override
    protected int setContentView() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.mViewPager);

        mRlHome = findViewById(R.id.mRlHome);
        mRlService = findViewById(R.id.mRlService);
        mRlLive = findViewById(R.id.mRlLive);
        mRlMine = findViewById(R.id.mRlMine);
        mIbSearch = findViewById(R.id.mIbSearch);

        mIvHome = findViewById(R.id.mIvHome);
        mIvService = findViewById(R.id.mIvService);
        mIvLive = findViewById(R.id.mIvLive);
        mIvMine = findViewById(R.id.mIvMine);

    }

    @Override
    protected void initData() {
        // These views are looked up in initView, so initView must run before this method or these
        // calls hit null.
        mRlHome.setOnClickListener(this);
        mRlService.setOnClickListener(this);
        mRlLive.setOnClickListener(this);
        mRlMine.setOnClickListener(this);
        mIbSearch.setOnClickListener(this);

        // The list is filled before setAdapter because the adapter reads mFragments for both its
        // count and its items.
        mFragments = new ArrayList<>();
        mFragments.add(new HomeFragment());
        mFragments.add(new ServiceFragment());
        mFragments.add(new LiveFragment());
        mFragments.add(new MineFragment());
        mViewPager.setAdapter(new PagerFragmentAdapter((BaseActivity) mActivity));
        mViewPager.addOnPageChangeListener(new ViewPagerOnPagerChangedListener());
        // Starts on page 0 with the first icon highlighted.
        initBottomButton(0);

        // The pager keeps up to four pages on each side of the current one. With four pages, none
        // of the fragments is torn down when tabs change.
        mViewPager.setOffscreenPageLimit(4);
    }

    @Override
    protected void initConnect() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIbSearch://搜索
                turnToAct(SearchActivity.class,false);
                break;
            case R.id.mRlHome://首页
                initBottomButton(0);
                break;
            case R.id.mRlService://服务
                initBottomButton(1);
                break;
            case R.id.mRlLive://直播
                initBottomButton(2);
                break;
            case R.id.mRlMine://我的
                // Without the login flag the login screen starts, and the highlighted tab and
                // current page stay as they were.
                if (SharedPreUtils.getBoolean(mActivity, "isLoginSuccess")){//已登录
                    initBottomButton(3);
                } else {
                    turnToAct(LoginActivity.class,false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hands out the same fragment instances held in mFragments, so getItem builds nothing new and
     * the count always matches the list.
     */
    private class PagerFragmentAdapter extends FragmentStatePagerAdapter {
        public PagerFragmentAdapter(BaseActivity activity) {
            super(activity.getSupportFragmentManager());
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public BaseFragment getItem(int pos) {
            return mFragments.get(pos);
        }
    }

    /**
     * All four icons go back to their plain image first, so at most one is highlighted afterwards.
     * A position outside 0..3 leaves none highlighted.
     */
    private void initBottomButton(int position) {
        mIvHome.setImageResource(R.mipmap.icon_home);
        mIvService.setImageResource(R.mipmap.icon_service);
        mIvLive.setImageResource(R.mipmap.icon_live);
        mIvMine.setImageResource(R.mipmap.icon_mine);

        switch (position) {
            case 0:
                mIvHome.setImageResource(R.mipmap.icon_home_selected);
                break;
            case 1:
                mIvService.setImageResource(R.mipmap.icon_service_selected);
                break;
            case 2:
                mIvLive.setImageResource(R.mipmap.icon_live_selected);
                break;
            case 3:
                mIvMine.setImageResource(R.mipmap.icon_mine_selected);
                break;
            default:
                break;
        }

        mViewPager.setCurrentItem(position);
    }

    /**
     * Page changes reported by the pager, including those caused by setCurrentItem, are routed
     * back into initBottomButton so the icons follow the page.
     */
    private class ViewPagerOnPagerChangedListener extends PagerOnPagerChangedListener {
        @Override
        public void onPageSelected(int position) {
            initBottomButton(position);
        }
    }

    /**
     * Time in milliseconds of the last back press that showed the exit toast. A value of 0 means
     * no press is pending.
     */
    private long clickBackButtonTime;//点击按钮时间
    @Override
    public void onBackPressed() {//判断两次按返回键
        // For example, with the field at 0, a press at 10000 gives a gap of 10000 > 2000, so the
        // time is stored and the toast shows. A press at 11500 gives a gap of 1500, so the field
        // is cleared and the activity closes. A press at 12500 would show the toast again instead.
        // A gap of exactly 2000 still counts as a second press.
        if ((System.currentTimeMillis() - clickBackButtonTime) > 2000) {
            clickBackButtonTime = System.currentTimeMillis();
            CommonUtils.showToast(mActivity, getString(R.string.text_exit));
        }else {
            clickBackButtonTime = 0;
            super.onBackPressed();
        }
    }
}
