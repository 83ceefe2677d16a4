/*
 * Shows one background picture per page module and, on tap, opens a screen chosen by the module's
 * type string. The type given to the adapter at construction is passed on as newsType for modules
 * that are not albums. That same type also picks the title resource for every tap. Clicks look the
 * module up by the position captured at bind time, in the list that updateAdapter may replace.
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
import com.velrobex.network.activity.BunchPlantingDetailsActivity;
import com.velrobex.network.activity.NewsListActivity;
import com.velrobex.network.base.BaseActivity;
import com.velrobex.network.bean.BunchPlantingBean;
import com.velrobex.network.http.glide.GlideLoader;

import java.util.List;

public class BunchPlantingAdapter extends RecyclerView.Adapter<BunchPlantingAdapter.ViewHolder> {
    private Context mContext;
    private List<BunchPlantingBean.ModulesInPageBean> mBeanList;
    /**
     * Compared with 1 to choose the radio broadcast title; any other value gives the television
     * title.
     */
    private int type;

    public BunchPlantingAdapter(Context mContext, List<BunchPlantingBean.ModulesInPageBean> mBeanList, int type) {
        this.mContext = mContext;
        this.mBeanList = mBeanList;
        this.type = type;
    }

    @Override
    public BunchPlantingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_bunch_planting, parent, false);
        return new BunchPlantingAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BunchPlantingAdapter.ViewHolder holder, int position) {
        BunchPlantingBean.ModulesInPageBean bean = mBeanList.get(position);
        // Built by appending the module's background path to the fixed host, with no slash
        // conversion.
        GlideLoader.loaderBackground("http://www.media-portal.example"+bean.getPageBackGroundPic(), holder.mIvPic);
        holder.mRlContentItem.setOnClickListener(new BunchPlantingAdapter.ItemOnClickListener(position));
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
    public void updateAdapter(List<BunchPlantingBean.ModulesInPageBean> mBeanList) {
        this.mBeanList = mBeanList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvPic;
        private RelativeLayout mRlContentItem;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvPic = itemView.findViewById(R.id.mIvPic);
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
            BunchPlantingBean.ModulesInPageBean mBean = mBeanList.get(position);
            Intent intent;
            Bundle bundle = new Bundle();
            // equals is called on the constant, so a module with a null type falls through to the
            // last branch instead of throwing.
            if("vedioalbum".equals(mBean.getType())) {
                intent = new Intent(mContext, NewsListActivity.class);
                bundle.putInt("newsType",1);
            }else if("audioalbum".equals(mBean.getType())) {
                intent = new Intent(mContext, NewsListActivity.class);
                bundle.putInt("newsType",0);
            }else{
                intent = new Intent(mContext, BunchPlantingDetailsActivity.class);
                // For example, in an adapter built with type 1, a module whose type is null opens
                // BunchPlantingDetailsActivity with newsType 1.
                bundle.putInt("newsType",type);
            }
            bundle.putInt("ModuleID", mBean.getModuleID());
            // The title follows the adapter's type, not the module's. An adapter with type 1
            // labels even a "vedioalbum" module with the radio broadcast string, while that
            // module's newsType is 1 from the first branch.
            bundle.putString("titleName", mContext.getString(type == 1 ? R.string.home_top_radio_broadcast : R.string.home_top_television));
            intent.putExtras(bundle);
            ((BaseActivity) mContext).turnToAct(intent, false);
        }
    }
}
