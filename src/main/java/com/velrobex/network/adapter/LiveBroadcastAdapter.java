/*
 * Shows live video entries in a RecyclerView, each row a cover image and a title, and opens the
 * video detail screen when a row is tapped. Each row's listener keeps only the index from its last
 * bind and reads the current list when tapped, so updateAdapter swaps the list and then asks for a
 * full rebind to keep indexes and entries in step. The Context must be a BaseActivity, because
 * taps cast it to reach turnToAct.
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
import com.velrobex.network.activity.LiveVideoDetailsActivity;
import com.velrobex.network.base.BaseActivity;
import com.velrobex.network.bean.LiveBroadcastBean;
import com.velrobex.network.http.glide.GlideLoader;
import com.velrobex.network.view.widgets.widget.MongolianTextView;

import java.util.List;

/**
 * 直播视频Adapter
 */
public class LiveBroadcastAdapter extends RecyclerView.Adapter<LiveBroadcastAdapter.ViewHolder> {

  private Context mContext;
  /**
   * May be null; getItemCount then reports zero, so no bind reads it.
   */
  private List<LiveBroadcastBean.LiveBean> mBeanList;

  public LiveBroadcastAdapter(Context context, List<LiveBroadcastBean.LiveBean> beanList) {
    mContext = context;
    mBeanList = beanList;
  }

  @Override
  public LiveBroadcastAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_live_broadcast, parent, false);
    return new LiveBroadcastAdapter.ViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(LiveBroadcastAdapter.ViewHolder holder, int position) {
    LiveBroadcastBean.LiveBean liveBean = mBeanList.get(position);
    // The cover path from the bean is appended to a fixed host prefix, so it must be a path
    // relative to that host rather than a full URL.
    GlideLoader.loader("http://www.news-portal.example" + liveBean.getFaceImageUrl(),
            holder.mIvVideoPic);
    holder.mTvVideoIntroduce.setText(liveBean.getTitle());

    // A new listener is set on every bind because holders are recycled, and the old one would
    // carry another row's position.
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

    private RelativeLayout mRlContentItem;
    private ImageView mIvVideoPic;
    private MongolianTextView mTvVideoIntroduce;

    public ViewHolder(View itemView) {
      super(itemView);
      mRlContentItem = itemView.findViewById(R.id.mRlContentItem);
      mIvVideoPic = itemView.findViewById(R.id.mIvVideoPic);
      mTvVideoIntroduce = itemView.findViewById(R.id.mTvVideoIntroduce);
    }
  }

  private class ItemOnClickListener implements View.OnClickListener {

    private int position;

    public ItemOnClickListener(int position) {
      this.position = position;
    }

    @Override
    public void onClick(View v) {
      // Builds the extras LiveVideoDetailsActivity reads: ItemID is turned into a String, ModuleID
      // stays an int, and isShare is always true here.
      Bundle bundle = new Bundle();
      bundle.putString("ItemID", mBeanList.get(position).getItemID() + "");
      bundle.putInt("ModuleID", mBeanList.get(position).getModuleID());
      bundle.putString("titleName", mBeanList.get(position).getTitle());
      bundle.putBoolean("isShare", true);
      Intent intent = new Intent(mContext, LiveVideoDetailsActivity.class);
      intent.putExtras(bundle);
      ((BaseActivity) mContext).turnToAct(intent, false);
    }
  }

  public void updateAdapter(List<LiveBroadcastBean.LiveBean> beanList) {
    mBeanList = beanList;
    notifyDataSetChanged();
  }
}
