/*
 * Lists entries by title, showing the one whose isPlay flag is set in blue and all others in
 * black. Row taps are forwarded as positions to a single ItemOnClickListener registered with
 * setOnItemClickListener; the adapter itself opens nothing. It uses the same row layout as
 * DemandDetailsAdapter but reads VideoAudioListBean items, so changing that layout affects both.
 */
package com.velrobex.network.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velrobex.network.R;
import com.velrobex.network.bean.VideoAudioListBean;
import com.velrobex.network.view.widgets.widget.MongolianTextView;

import java.util.List;

public class DemandItemAdapter extends RecyclerView.Adapter<DemandItemAdapter.ViewHolder> {
    private Context mContext;
    private List<VideoAudioListBean.MContentsBean> mBeanList;

    /**
     * Has no value until setOnItemClickListener runs, and the click handler calls it directly, so
     * register it before the list can be tapped.
     */
    private ItemOnClickListener itemOnClickListener;

    public DemandItemAdapter(Context mContext, List<VideoAudioListBean.MContentsBean> mBeanList) {
        this.mContext = mContext;
        this.mBeanList = mBeanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_demand_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mBeanList != null ? mBeanList.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        VideoAudioListBean.MContentsBean bean = mBeanList.get(position);
        holder.mTvItemText.setText(bean.getM_Title());
        // Set in both branches on each bind, so a reused row drops the colour of its previous
        // item.
        holder.mTvItemText.setTextColor(mContext.getResources().getColor(bean.isPlay() ? R.color.blue : R.color.black));
        holder.mLlContentItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position fixed when this row was bound.
                itemOnClickListener.onClick(position);
            }
        });
    }

    /**
     * 刷新Adapter
     *
     * @param mBeanList
     */
    public void updateAdapter(List<VideoAudioListBean.MContentsBean> mBeanList) {
        // Only the reference is swapped; every visible row rebinds and picks up changed titles and
        // isPlay flags.
        this.mBeanList = mBeanList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private MongolianTextView mTvItemText;
        private LinearLayout mLlContentItem;

        public ViewHolder(View itemView) {
            super(itemView);
            mLlContentItem = itemView.findViewById(R.id.mLlContentItem);
            mTvItemText = itemView.findViewById(R.id.mTvItemText);
        }
    }

    public interface ItemOnClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(ItemOnClickListener itemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener;
    }
}
