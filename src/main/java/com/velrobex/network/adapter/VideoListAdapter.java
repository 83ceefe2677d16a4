/*
 * Feeds a RecyclerView with video or album rows, each showing a cover picture loaded through
 * GlideLoader, a title and a creation date, with a divider under every row but the last. The
 * isAlbum flag, fixed at construction, decides which cover field is read both when binding and
 * when a row is clicked, and it is passed on to the detail screen. A click builds a
 * NewsDetailsParcelable from the bean's item and module ids and the chosen cover path, and
 * CommonUtils.turnNewsDetails opens it, which requires the context to be an Activity.
 * updateAdapter replaces the list and rebinds everything.
 */
package com.velrobex.network.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velrobex.network.R;
import com.velrobex.network.bean.NewsDetailsParcelable;
import com.velrobex.network.bean.VideoAudioListBean;
import com.velrobex.network.http.glide.GlideLoader;
import com.velrobex.network.util.CommonUtils;
import com.velrobex.network.view.widgets.widget.MongolianTextView;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {

    private Context mContext;
    private List<VideoAudioListBean.MContentsBean> mBeanList;
    /**
     * Only the value 1 selects album covers; any other value selects the video cover, including
     * the default 0 left by the two-argument constructor.
     */
    private int isAlbum;

    public VideoListAdapter(Context context, List<VideoAudioListBean.MContentsBean> beanList) {
        mContext = context;
        mBeanList = beanList;
    }

    public VideoListAdapter(Context context, List<VideoAudioListBean.MContentsBean> beanList, int isAlbum) {
        mContext = context;
        mBeanList = beanList;
        this.isAlbum = isAlbum;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_video_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoAudioListBean.MContentsBean mContentsBean = mBeanList.get(position);
        //设置要显示的内容
        GlideLoader.loader("http://www.news-portal.example"+(isAlbum==1?mContentsBean.getM_Album_Face():mContentsBean.getM_Vedio_Face()),holder.mIvAudioPic);
        holder.mTvAudioIntroduce.setText(mContentsBean.getM_Title());
        holder.mTvAudioTime.setText(mContentsBean.getM_CreateDate());
        // Hides the bottom divider on the final row only; with 5 items, position 4 gets GONE and
        // positions 0 to 3 get VISIBLE. The else branch is needed because holders are recycled,
        // and a holder that was last before would otherwise keep its hidden divider.
        if (position==mBeanList.size()-1){
            holder.mViewBottom.setVisibility(View.GONE);
        } else {
            holder.mViewBottom.setVisibility(View.VISIBLE);
        }
        // Rebuilt on each bind so the captured position matches the row the recycled holder now
        // shows.
        holder.mRlContentItem.setOnClickListener(new ItemOnClickListener(position));
    }

    @Override
    public int getItemCount() {
        if (mBeanList != null) {
            return mBeanList.size();
        }
        return 0;
    }

    public void updateAdapter(List<VideoAudioListBean.MContentsBean> beanList) {
        mBeanList = beanList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mRlContentItem;
        private ImageView mIvAudioPic;
        private MongolianTextView mTvAudioIntroduce;
        private MongolianTextView mTvAudioTime;
        private View mViewBottom;

        public ViewHolder(View itemView) {
            super(itemView);
            mRlContentItem = itemView.findViewById(R.id.mRlContentItem);
            mIvAudioPic = itemView.findViewById(R.id.mIvAudioPic);
            mTvAudioIntroduce = itemView.findViewById(R.id.mTvAudioIntroduce);
            mTvAudioTime = itemView.findViewById(R.id.mTvAudioTime);
            mViewBottom = itemView.findViewById(R.id.mViewBottom);
        }
    }

    /*--------------------- 注册item的点击事件   ---------------------*/
    private class ItemOnClickListener implements View.OnClickListener {
        private int position;

        public ItemOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            VideoAudioListBean.MContentsBean mContentsBean = mBeanList.get(position);
            NewsDetailsParcelable newsDetailsParcelable = new NewsDetailsParcelable();
            newsDetailsParcelable.setNewsId(mContentsBean.getM_ItemID());
            newsDetailsParcelable.setModuleId(mContentsBean.getM_ModuleID());
            // Uses the same cover choice as onBindViewHolder, so the detail screen gets the
            // picture the row displayed; unlike TextListAdapter, no backslash replacement is done
            // here.
            newsDetailsParcelable.setImageUrl("http://www.news-portal.example"
                    +(isAlbum==1?mContentsBean.getM_Album_Face():mContentsBean.getM_Vedio_Face()));
            // Passes the adapter's flag on, so the detail screen sees 1 for album lists and
            // otherwise the constructor value.
            newsDetailsParcelable.setAlbum(isAlbum);
            CommonUtils.turnNewsDetails((Activity) mContext,newsDetailsParcelable);
        }
    }
}
