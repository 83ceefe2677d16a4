/*
 * Shows search results as a text list and routes each tapped result to a screen chosen by the
 * result's type string. Live results open the video or audio live screen for a result with request
 * code 100. Album results open DemandDetailsActivity with a newsType flag. Single audio, video and
 * article items go through CommonUtils.turnNewsDetails with an album code. The listener keeps only
 * a position and reads the current list when tapped, so updateAdapter rebinds every row after
 * swapping the list. The Context must be a BaseActivity for every tap path.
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
import com.velrobex.network.bean.NewsDetailsParcelable;
import com.velrobex.network.bean.SearchBean;
import com.velrobex.network.util.CommonUtils;
import com.velrobex.network.view.widgets.widget.MongolianTextView;

import java.util.List;

/**
 * 搜索结果Adapter
 */

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Null is allowed; getItemCount then returns zero.
     */
    private List<SearchBean.MkContentsBean> mBeanList;

    public SearchAdapter(Context context, List<SearchBean.MkContentsBean> beanList) {
        mContext = context;
        mBeanList = beanList;
    }

    @Override
    public SearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_text_list,
                parent, false);
        return new SearchAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SearchAdapter.ViewHolder holder, int position) {
        SearchBean.MkContentsBean bean = mBeanList.get(position);
        holder.mTvTextIntroduce.setText(bean.getMk_STT());
        // Rows at even positions (0, 2, 4) hide the left view and rows at odd positions show it;
        // both branches are needed because holders are recycled between positions.
        if (position % 2 == 0) {
            holder.mViewLeft.setVisibility(View.GONE);
        } else {
            holder.mViewLeft.setVisibility(View.VISIBLE);
        }
        holder.mRlContentItem.setOnClickListener(new ItemOnClickListener(position));
    }

    @Override
    public int getItemCount() {
        if (mBeanList != null) {
            return mBeanList.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private MongolianTextView mTvTextIntroduce;
        private RelativeLayout mRlContentItem;
        private View mViewLeft;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvTextIntroduce = itemView.findViewById(R.id.mTvTextIntroduce);
            mRlContentItem = itemView.findViewById(R.id.mRlContentItem);
            mViewLeft = itemView.findViewById(R.id.mViewLeft);
        }
    }

    private class ItemOnClickListener implements View.OnClickListener {

        private int position;

        public ItemOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Reads the entry at tap time from whatever list is current, using the position
            // captured at the last bind.
            SearchBean.MkContentsBean bean = mBeanList.get(position);

            Intent intent;
            Bundle bundle;
            // The type string picks the target. A type that matches no case makes the tap do
            // nothing, and a null type throws NullPointerException, as any switch on a String
            // does.
            switch (bean.getType()) {
                case "vediolive":
                    intent = new Intent(mContext, LiveVideoDetailsActivity.class);
                    bundle = new Bundle();
                    // The live screens receive ItemID as a String, while the album screen below
                    // receives it as an int under the same key, so each receiver must read the
                    // type it is sent.
                    bundle.putString("ItemID", bean.getMk_IID() + "");
                    bundle.putInt("ModuleID", bean.getMk_MID());
                    bundle.putString("titleName", bean.getMk_MTT());
                    // Started for a result with request code 100, so the calling activity gets an
                    // onActivityResult callback; the album and single-item cases start without a
                    // result.
                    intent.putExtras(bundle);
                    ((BaseActivity) mContext).turnActForResult(intent, 100);
                    break;
                case "audiolive":
                    intent = new Intent(mContext, LiveAudioDetailsActivity.class);
                    bundle = new Bundle();
                    bundle.putString("ItemID", bean.getMk_IID() + "");
                    bundle.putInt("ModuleID", bean.getMk_MID());
                    bundle.putString("titleName", bean.getMk_MTT());
                    intent.putExtras(bundle);
                    ((BaseActivity) mContext).turnActForResult(intent, 100);
                    break;
                case "audioalbum":
                    intent = new Intent(mContext, DemandDetailsActivity.class);
                    bundle = new Bundle();
                    bundle.putInt("ItemID", bean.getMk_IID());
                    bundle.putInt("ModuleID", bean.getMk_MID());
                    bundle.putString("titleName", bean.getMk_MTT());
                    // newsType is 0 for the "audioalbum" case and 1 for "vedioalbum"; the other
                    // extras are built the same way in both cases.
                    bundle.putInt("newsType", 0);
                    intent.putExtras(bundle);
                    ((BaseActivity) mContext).turnToAct(intent, false);
                    break;
                case "vedioalbum":
                    intent = new Intent(mContext, DemandDetailsActivity.class);
                    bundle = new Bundle();
                    bundle.putInt("ItemID", bean.getMk_IID());
                    bundle.putInt("ModuleID", bean.getMk_MID());
                    bundle.putString("titleName", bean.getMk_MTT());
                    bundle.putInt("newsType", 1);
                    intent.putExtras(bundle);
                    ((BaseActivity) mContext).turnToAct(intent, false);
                    break;
                case "audio": //单点节目音频
                    NewsDetailsParcelable parcelable = new NewsDetailsParcelable();
                    parcelable.setNewsId(bean.getMk_IID());
                    parcelable.setModuleId(bean.getMk_MID());
                    parcelable.setTitle(bean.getMk_MTT());
                    // The album code passed to turnNewsDetails is 2 for "audio", 3 for "vedio" and
                    // 4 for "article"; each case builds its own NewsDetailsParcelable with the
                    // same id, module and title fields.
                    parcelable.setAlbum(2);
                    CommonUtils.turnNewsDetails((BaseActivity) mContext, parcelable);
                    break;
                case "vedio": //单点节目视频
                    NewsDetailsParcelable parcelables = new NewsDetailsParcelable();
                    parcelables.setNewsId(bean.getMk_IID());
                    parcelables.setModuleId(bean.getMk_MID());
                    parcelables.setTitle(bean.getMk_MTT());
                    parcelables.setAlbum(3);
                    CommonUtils.turnNewsDetails((BaseActivity) mContext, parcelables);
                    break;
                case "article": //图文文章
                    NewsDetailsParcelable parcelablee = new NewsDetailsParcelable();
                    parcelablee.setNewsId(bean.getMk_IID());
                    parcelablee.setModuleId(bean.getMk_MID());
                    parcelablee.setTitle(bean.getMk_MTT());
                    parcelablee.setAlbum(4);
                    CommonUtils.turnNewsDetails((BaseActivity) mContext, parcelablee);
                    break;
            }
        }
    }

    public void updateAdapter(List<SearchBean.MkContentsBean> beanList) {
        // Swaps the list and rebinds all rows so the positions held by listeners match the new
        // list.
        mBeanList = beanList;
        notifyDataSetChanged();
    }
}
