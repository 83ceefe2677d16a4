/*
 * Lists saved items by title and, on tap, opens the screen that matches each item's type string.
 * Unlike the other lists, the click listener holds the bound item itself rather than its position,
 * so a tap reads the bean captured when the row was last bound. Live types start their activity
 * for a result with request code 100, and album types open DemandDetailsActivity. Single audio,
 * video and article items go through CommonUtils.turnNewsDetails with an album code that tells
 * them apart. A type with no matching case does nothing.
 */
package com.velrobex.network.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velrobex.network.R;
import com.velrobex.network.activity.DemandDetailsActivity;
import com.velrobex.network.activity.LiveAudioDetailsActivity;
import com.velrobex.network.activity.LiveVideoDetailsActivity;
import com.velrobex.network.base.BaseActivity;
import com.velrobex.network.bean.CollectionBean;
import com.velrobex.network.bean.NewsDetailsParcelable;
import com.velrobex.network.util.CommonUtils;
import com.velrobex.network.view.widgets.widget.MongolianTextView;

import java.util.List;

/**
 * The type Collection list adapter.
 *
 */
public class CollectionListAdapter extends RecyclerView.Adapter<CollectionListAdapter.ViewHolder> {
    /**
     * Must be an Activity that extends BaseActivity, because every case casts it to BaseActivity.
     */
    private Context mContext;
    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private List<CollectionBean.ResultBean> mBeanList;

    /**
     * Instantiates a new Collection list adapter.
     *
     * @param mContext the m context
     * @param mBeanList the bean list
     */
    public CollectionListAdapter(Context mContext, List<CollectionBean.ResultBean> mBeanList) {
        this.mContext = mContext;
        this.mBeanList = mBeanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_collection_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CollectionBean.ResultBean mBean = mBeanList.get(position);
        holder.mTvItemText.setText(mBean.getTitle());

        // The bean is fixed into a new listener on every bind, replacing the listener a recycled
        // row held before.
        holder.mRlContentItem.setOnClickListener(new ItemOnClickListener(mBean));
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
    public void updateAdapter(List<CollectionBean.ResultBean> mBeanList) {
        this.mBeanList = mBeanList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private MongolianTextView mTvItemText;
        private RelativeLayout mRlContentItem;

        public ViewHolder(View itemView) {
            super(itemView);
            mRlContentItem = itemView.findViewById(R.id.mRlContentItem);
            mTvItemText = itemView.findViewById(R.id.mTvItemText);
        }
    }

    private class ItemOnClickListener implements View.OnClickListener {
        private CollectionBean.ResultBean mBean;

        public ItemOnClickListener(CollectionBean.ResultBean mBean) {
            this.mBean = mBean;
        }

        @Override
        public void onClick(View v) {
            // Matching uses exact string equality, so case and spelling, including "vedio", must
            // match the type values in the data.
            switch (mBean.getType()) {
                // 视频直播
                case "vediolive": {
                    Intent intent = new Intent(mContext, LiveVideoDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    // Live screens get ItemID as a string, built by appending an empty string,
                    // while album screens below get it as an int; each receiver must read the
                    // extra with the matching type.
                    bundle.putString("ItemID", mBean.getItemID() + "");
                    bundle.putInt("ModuleID", mBean.getModuleID());
                    bundle.putString("titleName", mBean.getTitle());
                    intent.putExtras(bundle);
                    ((BaseActivity) mContext).turnActForResult(intent, 100);
                }
                break;

                // 音频直播
                case "audiolive": {
                    // Same extras as the video live case; only the target activity differs.
                    Intent intent = new Intent(mContext, LiveAudioDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ItemID", mBean.getItemID() + "");
                    bundle.putInt("ModuleID", mBean.getModuleID());
                    bundle.putString("titleName", mBean.getTitle());
                    intent.putExtras(bundle);
                    ((BaseActivity) mContext).turnActForResult(intent, 100);
                }
                break;

                // 音频专辑
                case "audioalbum":{
                    Intent intent = new Intent(mContext, DemandDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("ItemID", mBean.getItemID());
                    bundle.putInt("ModuleID", mBean.getModuleID());
                    // newsType 0 marks an audio album and 1 a video album, the same values
                    // AudioListAdapter passes through from its isAlbum.
                    bundle.putInt("newsType", 0);
                    intent.putExtras(bundle);
                    ((BaseActivity) mContext).turnToAct(intent, false);
                }
                break;

                // 音频点播
                case "audio": {
                    NewsDetailsParcelable parcelable = new NewsDetailsParcelable();
                    parcelable.setNewsId(mBean.getItemID());
                    parcelable.setModuleId(mBean.getModuleID());
                    // The single-item cases use album code 2 for audio, 3 for video and 4 for
                    // article. Audio is the only one of the three that sets no title on the
                    // parcelable.
                    parcelable.setAlbum(2);
                    CommonUtils.turnNewsDetails((BaseActivity) mContext, parcelable);
                }
                break;

                // 视频专辑
                case "vedioalbum":{
                    // Mirrors the audio album case except that newsType is 1.
                    Intent intent = new Intent(mContext, DemandDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("ItemID", mBean.getItemID());
                    bundle.putInt("ModuleID", mBean.getModuleID());
                    bundle.putInt("newsType", 1);
                    intent.putExtras(bundle);
                    ((BaseActivity) mContext).turnToAct(intent, false);
                }
                break;

                // 视频点播
                case "vedio": {
                    NewsDetailsParcelable parcelable = new NewsDetailsParcelable();
                    parcelable.setNewsId(mBean.getItemID());
                    parcelable.setModuleId(mBean.getModuleID());
                    parcelable.setTitle(mBean.getTitle());
                    parcelable.setAlbum(3);
                    CommonUtils.turnNewsDetails((BaseActivity) mContext, parcelable);
                }
                break;

                case "article": {
                    NewsDetailsParcelable parcelable = new NewsDetailsParcelable();
                    parcelable.setNewsId(mBean.getItemID());
                    parcelable.setModuleId(mBean.getModuleID());
                    parcelable.setTitle(mBean.getTitle());
                    // The article case differs from the video case only in this album code.
                    parcelable.setAlbum(4);
                    CommonUtils.turnNewsDetails((BaseActivity) mContext, parcelable);
                }
                break;
            }
        }
    }
}
