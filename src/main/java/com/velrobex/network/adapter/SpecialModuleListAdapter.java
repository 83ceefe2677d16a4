/*
 * Shows special-topic pages as a list of background pictures and opens NewsManagerActivity for the
 * tapped page, passing its page id under PID and its name as the title. Rows show no text; the
 * page name appears only in the extras. Listeners store a position and read the current list at
 * tap time, which is why updateAdapter rebinds every row after replacing the list. The Context
 * must be a BaseActivity.
 */
package com.velrobex.network.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velrobex.network.R;
import com.velrobex.network.activity.NewsManagerActivity;
import com.velrobex.network.base.BaseActivity;
import com.velrobex.network.bean.SpecialModuleBean;
import com.velrobex.network.http.glide.GlideLoader;

import java.util.List;

/**
 * 专题模块列表Adapter
 */
public class SpecialModuleListAdapter extends RecyclerView.Adapter<SpecialModuleListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Null is allowed; getItemCount then returns zero.
     */
    private List<SpecialModuleBean.MContentsBean> mBeanList;

    public SpecialModuleListAdapter(Context context, List<SpecialModuleBean.MContentsBean> beanList) {
        mContext = context;
        mBeanList = beanList;
    }

    @Override
    public SpecialModuleListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_special_list, parent, false);
        return new SpecialModuleListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SpecialModuleListAdapter.ViewHolder holder, int position) {
        // The page background path is appended to a fixed host prefix; the row has no other
        // content to bind.
        GlideLoader.loaderBackground("http://www.news-portal.example" + mBeanList.get(position).getPageBackGroundPic(),
                holder.mIvPic);
        // Replaced on each bind so a recycled row never keeps another position's listener.
        holder.mLlContentItem.setOnClickListener(new ItemOnClickListener(position));
    }

    @Override
    public int getItemCount() {
        if (mBeanList != null) {
            return mBeanList.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mLlContentItem;
        private ImageView mIvPic;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvPic = itemView.findViewById(R.id.mIvPic);
            mLlContentItem = itemView.findViewById(R.id.mLlContentItem);
        }
    }

    private class ItemOnClickListener implements View.OnClickListener {

        private int position;

        public ItemOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // Both extras are read from the list by the stored position when the row is tapped,
            // not from the bean seen at bind time.
            bundle.putInt("PID", mBeanList.get(position).getPageID());
            bundle.putString("titleName", mBeanList.get(position).getPageName());

            Intent intent = new Intent(mContext, NewsManagerActivity.class);
            intent.putExtras(bundle);
            ((BaseActivity) mContext).turnToAct(intent, false);
        }
    }

    public void updateAdapter(List<SpecialModuleBean.MContentsBean> pictureNewsBeanList) {
        mBeanList = pictureNewsBeanList;
        notifyDataSetChanged();
    }
}
