/*
 * Shows an audio or video collection list by hosting an AudioListFragment in the container.
 * initData reads the title, ModuleID and newsType from the intent extras, sets the title bar, and
 * then builds the fragment from the module and type.
 */
package com.velrobex.network.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.velrobex.network.R;
import com.velrobex.network.base.BaseActivity;
import com.velrobex.network.base.BaseFragment;
import com.velrobex.network.fragment.AudioListFragment;
import com.velrobex.network.util.TitleUtils;

/**
 * 音频合集 视频合集
 *
 */

public class NewsListActivity extends BaseActivity{

    private Bundle mBundle;
    private BaseFragment mBaseFragment;
    private int moduleId, isAlbum;

    @Override
    protected int setContentView() {
        return R.layout.activity_news_list;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        mBundle = getIntent().getExtras();
        String titleName = mBundle.getString("titleName");
        moduleId = mBundle.getInt("ModuleID");
        // A missing "newsType" defaults to 2; the value is passed to the fragment as isAlbum.
        isAlbum = mBundle.getInt("newsType", 2);

        // A missing title is shown as an empty string.
        TitleUtils.setTitleName(mActivity, TextUtils.isEmpty(titleName) ? "" : titleName);
        TitleUtils.setOnClickBack(mActivity);

        initFrameLayout();

    }

    private void initFrameLayout() {
        mBaseFragment = new AudioListFragment(moduleId, isAlbum);
        // replace swaps out any fragment already held in mFragmentContainer.
        getSupportFragmentManager().beginTransaction().replace(R.id.mFragmentContainer, mBaseFragment).commit();
    }
}
