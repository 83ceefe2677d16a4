package com.velrobex.network.fragment;

import android.widget.ImageView;

import com.velrobex.network.R;
import com.velrobex.network.base.BaseFragment;
import com.velrobex.network.bean.HomePageBean;
import com.velrobex.network.http.glide.GlideLoader;
import com.velrobex.network.view.widgets.widget.MongolianTextView;

/**
 * 轮播图
 */
public class PlantingFragment extends BaseFragment {
    private ImageView mIvPlantingPic;
    private MongolianTextView mTvPlantingText;

    /**
     * Holds one slide's data; it must be non-null before initData runs.
     */
    private HomePageBean.RollPicsBean.MkContentsBean mBean;

    public PlantingFragment(HomePageBean.RollPicsBean.MkContentsBean bean) {
        this.mBean = bean;
    }

    @Override
    public void initView() {
        mIvPlantingPic = mView.findViewById(R.id.mIvPlantingPic);
        mTvPlantingText = mView.findViewById(R.id.mTvPlantingText);
    }

    @Override
    public void initData() {
        // The image path from the bean is relative and gets the site host prepended.
        GlideLoader.loader("http://www.media-portal.example" + mBean.getMk_IMGURL(), mIvPlantingPic);
        mTvPlantingText.setText(mBean.getMk_STT());
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_planting;
    }
}
