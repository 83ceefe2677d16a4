/*
 * Shows one carousel slide, an image with a line of text, both read from the arguments that the
 * bean constructor sets.
 */
package com.velrobex.network.fragment;

import android.os.Bundle;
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
     * Android uses this constructor to recreate the fragment, and the arguments Bundle then
     * carries the slide data.
     */
    public PlantingFragment() {
    }

    /**
     * The slide's image path and text go into the arguments, so a restored fragment has them.
     */
    public PlantingFragment(HomePageBean.RollPicsBean.MkContentsBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("imgUrl", bean.getMk_IMGURL());
        bundle.putString("text", bean.getMk_STT());
        setArguments(bundle);
    }

    @Override
    public void initView() {
        mIvPlantingPic = mView.findViewById(R.id.mIvPlantingPic);
        mTvPlantingText = mView.findViewById(R.id.mTvPlantingText);
    }

    @Override
    public void initData() {
        // The argument holds only an image path, which is appended to the site host before
        // GlideLoader loads it into the ImageView.
        GlideLoader.loader("http://www.media-portal.example" + getArguments().getString("imgUrl"), mIvPlantingPic);
        mTvPlantingText.setText(getArguments().getString("text"));
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_planting;
    }
}
