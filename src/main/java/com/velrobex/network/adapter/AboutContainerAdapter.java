/*
 * Shows one image tile per content item and opens a news detail screen when a tile is tapped.
 * onCreateViewHolder inflates each row, and onBindViewHolder loads the item's cover picture from
 * the fixed host plus its path and attaches a listener that holds that row's position. The
 * listener reads the same list when it is clicked. Binding and clicks therefore both depend on
 * whichever list was last given to the constructor or to updateAdapter.
 */
package com.velrobex.network.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrobex.network.R;
import com.velrobex.network.base.BaseActivity;
import com.velrobex.network.bean.HomePageBean;
import com.velrobex.network.bean.NewsDetailsParcelable;
import com.velrobex.network.http.glide.GlideLoader;
import com.velrobex.network.util.CommonUtils;

import java.util.List;

public class AboutContainerAdapter extends RecyclerView.Adapter<AboutContainerAdapter.ViewHolder> {
    private Context mContext;
    /**
     * May be null; getItemCount then reports zero rows, so nothing is bound or clicked.
     */
    private List<HomePageBean.ArticelsBean.MkContentsBeanX> mBeanList;

    public AboutContainerAdapter(Context mContext, List<HomePageBean.ArticelsBean.MkContentsBeanX> mBeanList) {
        this.mContext = mContext;
        this.mBeanList = mBeanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_about_container, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The server returns a relative path, so the host is prefixed here; an empty list never
        // reaches this line because getItemCount returns 0.
        // Backslashes in the returned path are turned into forward slashes so the image URL is
        // valid.
        String url = ("http://www.media-portal.example" + mBeanList.get(position).getMk_FacePicUrl()).replace("\\", "/");
        GlideLoader.loader(url, holder.mImageView);
        // A new listener is created on every bind, so a recycled holder carries the position of
        // the row it now shows.
        holder.mImageView.setOnClickListener(new ItemOnClickListener(position));
    }

    @Override
    public int getItemCount() {
        return mBeanList != null ? mBeanList.size() : 0;
    }

    /**
     * 刷新Adapter
     *
     * @param mBeanList
     */
    public void updateAdapter(List<HomePageBean.ArticelsBean.MkContentsBeanX> mBeanList) {
        // The reference is replaced rather than the items copied, so later changes the caller
        // makes to this list appear on the next bind.
        this.mBeanList = mBeanList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.mImageView);
        }
    }

    private class ItemOnClickListener implements View.OnClickListener {
        private int position;

        public ItemOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            HomePageBean.ArticelsBean.MkContentsBeanX mBean = mBeanList.get(position);
            NewsDetailsParcelable parcelable = new NewsDetailsParcelable();
            parcelable.setNewsId(mBean.getMk_IID());
            parcelable.setModuleId(mBean.getMk_MID());
            // As for the bound image, backslashes in the path become forward slashes.
            parcelable.setImageUrl(("http://www.media-portal.example" + mBean.getMk_FacePicUrl()).replace("\\", "/"));
            // Album value 4 matches the one CollectionListAdapter sets for items of type
            // "article".
            parcelable.setAlbum(4);
            CommonUtils.turnNewsDetails((BaseActivity) mContext, parcelable);
        }
    }
}
