/*
 * Wires up a shared title bar inside an activity's layout: setting the title text, making the back
 * button finish the activity, or giving the back button a caller-supplied listener. Each method
 * looks up views by id, so the activity's content view must contain mTvTitleName and mIbBack.
 */
package com.velrobex.network.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.velrobex.network.R;
import com.velrobex.network.view.widgets.widget.MongolianTextView;

/**
 * 通用性标题栏
 */
public class TitleUtils {

    public static void setTitleName(final Activity mActivity, String name) {
        MongolianTextView mTvTitleName = mActivity.findViewById(R.id.mTvTitleName);
        // An empty or null name leaves the existing title text in place.
        if (!TextUtils.isEmpty(name)) {
            mTvTitleName.setText(name);
        }
    }

    public static void setOnClickBack(final Activity mActivity) {
        ImageButton mIbBack = mActivity.findViewById(R.id.mIbBack);
        mIbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
    }

    public static void setOnClickBackListener(final Activity mActivity, View.OnClickListener onClickListener) {
        ImageButton mIbBack = mActivity.findViewById(R.id.mIbBack);
        mIbBack.setOnClickListener(onClickListener);
    }
}
