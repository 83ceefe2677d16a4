/*
 * Lists audio or video entries with a title and cover image, and sends each tap to either an album
 * detail screen or a single news detail screen. The isAlbum value, fixed at construction, drives
 * both steps. onBindViewHolder uses it to choose which cover field to load, and the click listener
 * uses it to choose the destination and passes it on as the newsType or album value. Rows refer to
 * items by position in the shared list, which updateAdapter can replace.
 */
package com.velrobex.network.adapter;

import android.app.Activity;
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
import com.velrobex.network.activity.DemandDetailsActivity;
import com.velrobex.network.base.BaseActivity;
import com.velrobex.network.bean.NewsDetailsParcelable;
import com.velrobex.network.bean.VideoAudioListBean;
import com.velrobex.network.http.glide.GlideLoader;
import com.velrobex.network.util.CommonUtils;
import com.velrobex.network.view.widgets.widget.MongolianTextView;

import java.util.List;

public class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.ViewHolder> {
    private Context mContext;
    private List<VideoAudioListBean.MContentsBean> mBeanList;
    /**
     * Defaults to 0 when the two-argument constructor is used, which selects the album branch in
     * both binding and clicks.
     */
    private int isAlbum;

    public AudioListAdapter(Context mContext, List<VideoAudioListBean.MContentsBean> mBeanList) {
        this.mContext = mContext;
        this.mBeanList = mBeanList;
    }

    public AudioListAdapter(Context mContext, List<VideoAudioListBean.MContentsBean> mBeanList, int isAlbum) {
        this.mContext = mContext;
        this.mBeanList = mBeanList;
        this.isAlbum = isAlbum;
    }

    @Override
    public AudioListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_text_list, parent, false);
        return new AudioListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AudioListAdapter.ViewHolder holder, int position) {
        VideoAudioListBean.MContentsBean bean = mBeanList.get(position);
        holder.mTvTextIntroduce.setText(bean.getM_Title());
        String url = "http://www.media-portal.example";
        // Values 0 and 1 load the album cover and any other value loads the video cover; for
        // example, isAlbum 2 loads the host plus getM_Vedio_Face().
        if (isAlbum == 0 || isAlbum == 1) {
            url += bean.getM_Album_Face();
        } else {
            url += bean.getM_Vedio_Face();
        }
        GlideLoader.loaderBackground(url, holder.mIvItemImage);
        holder.mRlContentItem.setOnClickListener(new AudioListAdapter.ItemOnClickListener(position));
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
    public void updateAdapter(List<VideoAudioListBean.MContentsBean> mBeanList) {
        // The isAlbum chosen at construction is kept; only the items change.
        this.mBeanList = mBeanList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvItemImage;
        private RelativeLayout mRlContentItem;
        private MongolianTextView mTvTextIntroduce;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvItemImage = itemView.findViewById(R.id.mIvItemImage);
            mTvTextIntroduce = itemView.findViewById(R.id.mTvTextIntroduce);
            mRlContentItem = itemView.findViewById(R.id.mRlContentItem);
        }
    }

    private class ItemOnClickListener implements View.OnClickListener {
        private int position;

        public ItemOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            VideoAudioListBean.MContentsBean mBean = mBeanList.get(position);
            // For isAlbum 0 or 1 the tapped item opens in DemandDetailsActivity with its ItemID
            // and ModuleID as int extras and newsType set to isAlbum itself, so 0 and 1 pass
            // through unchanged.
            if (isAlbum == 0 || isAlbum == 1) {
                Intent intent = new Intent(mContext, DemandDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("ItemID", mBean.getM_ItemID());
                bundle.putInt("ModuleID", mBean.getM_ModuleID());
                bundle.putInt("newsType", isAlbum);
                intent.putExtras(bundle);
                ((BaseActivity) mContext).turnToAct(intent, false);
            } else {
                NewsDetailsParcelable parcelable = new NewsDetailsParcelable();
                parcelable.setNewsId(mBean.getM_ItemID());
                parcelable.setModuleId(mBean.getM_ModuleID());
                // Unlike the album branch, this path sends the video cover URL along, built the
                // same way as in onBindViewHolder.
                parcelable.setImageUrl("http://www.media-portal.example" + mBean.getM_Vedio_Face());
                // The album value is isAlbum as given, so a list built with isAlbum 3 opens
                // details with album 3.
                parcelable.setAlbum(isAlbum);
                CommonUtils.turnNewsDetails((Activity) mContext,parcelable);
            }
        }
    }
}
