/*
 * Lists live entries with a cover background and a title and, on tap, opens either the video or
 * the audio detail screen, depending on the type fixed at construction. Each row's listener holds
 * the bean itself, so a tap opens the entry that was bound to that row. updateAdapter replaces the
 * list and rebinds every row. Taps cast the Context to BaseActivity, so the adapter must be given
 * one.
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
import android.widget.RelativeLayout;

import com.velrobex.network.R;
import com.velrobex.network.activity.LiveAudioDetailsActivity;
import com.velrobex.network.activity.LiveVideoDetailsActivity;
import com.velrobex.network.base.BaseActivity;
import com.velrobex.network.bean.LiveBroadcastBean;
import com.velrobex.network.http.glide.GlideLoader;
import com.velrobex.network.view.widgets.widget.MongolianTextView;

import java.util.List;

/**
 * 直播列表Adapter
 */

public class LiveListAdapter extends RecyclerView.Adapter<LiveListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * A null list is allowed and counts as empty in getItemCount.
     */
    private List<LiveBroadcastBean.LiveBean> mBeanList;
    /**
     * Chooses the detail screen for every row: 0 opens LiveVideoDetailsActivity, and any other
     * value opens LiveAudioDetailsActivity.
     */
    private int type;

    public LiveListAdapter(Context context, List<LiveBroadcastBean.LiveBean> beanList, int type) {
        mContext = context;
        mBeanList = beanList;
        this.type = type;
    }

    @Override
    public LiveListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_live, parent, false);
        return new LiveListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LiveListAdapter.ViewHolder holder, final int position) {
        LiveBroadcastBean.LiveBean bean = mBeanList.get(position);
        // The bean's cover path is appended to a fixed host prefix and loaded as the row's
        // background rather than as image content.
        GlideLoader.loaderBackground("http://www.news-portal.example" + bean.getFaceImageUrl(),
                holder.mIvLivePic);
        holder.mTvLiveIntroduce.setText(bean.getTitle());
        // Hides the bottom separator on the last row only: with 5 items, position 4 hides it and
        // positions 0 to 3 show it. The else branch is needed because a recycled holder may still
        // have it hidden.
        if (position == mBeanList.size() - 1) {
            holder.mViewBottom.setVisibility(View.GONE);
        } else {
            holder.mViewBottom.setVisibility(View.VISIBLE);
        }
        // The listener captures the bean, not the position, so a tap reaches the same entry even
        // if the list changes before a rebind.
        holder.mRlContentItem.setOnClickListener(new ItemOnClickListener(bean));
    }

    @Override
    public int getItemCount() {
        if (mBeanList != null) {
            return mBeanList.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout mRlContentItem;
        private ImageView mIvLivePic;
        private MongolianTextView mTvLiveIntroduce;
        private View mViewBottom;

        public ViewHolder(View itemView) {
            super(itemView);
            mRlContentItem = itemView.findViewById(R.id.mRlContentItem);
            mIvLivePic = itemView.findViewById(R.id.mIvLivePic);
            mTvLiveIntroduce = itemView.findViewById(R.id.mTvLiveIntroduce);
            mViewBottom = itemView.findViewById(R.id.mViewBottom);
        }
    }

    private class ItemOnClickListener implements View.OnClickListener {

        private LiveBroadcastBean.LiveBean mBean;

        public ItemOnClickListener(LiveBroadcastBean.LiveBean bean) {
            this.mBean = bean;
        }

        @Override
        public void onClick(View v) {
            Intent intent = null;
            if (type == 0) {
                intent = new Intent(mContext, LiveVideoDetailsActivity.class);
            } else {
                intent = new Intent(mContext, LiveAudioDetailsActivity.class);
            }
            Bundle bundle = new Bundle();
            // ItemID is passed as a String and ModuleID as an int, the same keys and types
            // LiveBroadcastAdapter sends; unlike that adapter, no isShare flag is added.
            bundle.putString("ItemID", mBean.getItemID() + "");
            bundle.putInt("ModuleID", mBean.getModuleID());
            bundle.putString("titleName", mBean.getTitle());
            intent.putExtras(bundle);
            ((BaseActivity) mContext).turnToAct(intent, false);
        }
    }

    public void updateAdapter(List<LiveBroadcastBean.LiveBean> beanList) {
        mBeanList = beanList;
        notifyDataSetChanged();
    }
}
