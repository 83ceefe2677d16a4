/*
 * Shows service entries as image-and-title rows and, on tap, hands each entry's link to the system
 * through an ACTION_VIEW intent rather than an in-app screen. Unlike the other adapters here, taps
 * need no BaseActivity: startActivity is called on the plain Context. Each listener holds its
 * bean, and updateAdapter replaces the list and rebinds.
 */
package com.velrobex.network.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velrobex.network.R;
import com.velrobex.network.bean.ServiceBean;
import com.velrobex.network.http.glide.GlideLoader;
import com.velrobex.network.view.widgets.widget.MongolianTextView;

import java.util.List;

/**
 * 服务Adapter
 */

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Null is allowed and counts as an empty list.
     */
    private List<ServiceBean.MContentsBean> mBeanList;

    public ServiceAdapter(Context context, List<ServiceBean.MContentsBean> beanList) {
        mContext = context;
        mBeanList = beanList;
    }

    @Override
    public ServiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as SearchAdapter; this adapter also looks up mIvItemImage in it
        // and fills it with the entry's picture.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_text_list, parent, false);
        return new ServiceAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ServiceAdapter.ViewHolder holder, int position) {
        ServiceBean.MContentsBean bean = mBeanList.get(position);
        holder.mTvTextIntroduce.setText(bean.getTitle());
        // The picture path is appended to a fixed host prefix and loaded as the image view's
        // background.
        GlideLoader.loaderBackground("http://www.news-portal.example" + bean.getFaceImageUrl(), holder.mIvItemImage);
        // A new listener is set on every bind and holds the bean, so a recycled holder always
        // opens the link of the row it now shows.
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

        private ImageView mIvItemImage;
        private MongolianTextView mTvTextIntroduce;
        private RelativeLayout mRlContentItem;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvItemImage = itemView.findViewById(R.id.mIvItemImage);
            mTvTextIntroduce = itemView.findViewById(R.id.mTvTextIntroduce);
            mRlContentItem = itemView.findViewById(R.id.mRlContentItem);
        }
    }

    private class ItemOnClickListener implements View.OnClickListener {

        private ServiceBean.MContentsBean mBean;

        public ItemOnClickListener(ServiceBean.MContentsBean bean) {
            this.mBean = bean;
        }

        @Override
        public void onClick(View v) {
            // The link is handed to the system as is; whatever app handles ACTION_VIEW for that
            // URI opens it. An empty link opens nothing.
            if (TextUtils.isEmpty(mBean.getLinkUrl())) {
                return;
            }
            // Uri.parse does not validate the string, so any non-empty text becomes a URI; whether
            // it opens depends only on some app accepting it.
            Uri uri = Uri.parse(mBean.getLinkUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app can handle the URI: the tap opens nothing.
            }
        }
    }

    public void updateAdapter(List<ServiceBean.MContentsBean> beanList) {
        mBeanList = beanList;
        notifyDataSetChanged();
    }
}
