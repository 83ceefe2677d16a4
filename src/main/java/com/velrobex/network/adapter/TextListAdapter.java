/*
 * Feeds a RecyclerView with one row per text content bean, showing the bean's text in a
 * MongolianTextView and opening a detail screen when a row is tapped. The adapter keeps the list
 * it was given and reads it both when binding and later when a click arrives. updateAdapter swaps
 * the list and forces a full rebind. A click copies the bean's ids and picture path into a
 * NewsDetailsParcelable and hands it to CommonUtils.turnNewsDetails, which needs the context to be
 * an Activity.
 */
package com.velrobex.network.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velrobex.network.R;
import com.velrobex.network.bean.NewsDetailsParcelable;
import com.velrobex.network.bean.TextListBean;
import com.velrobex.network.util.CommonUtils;
import com.velrobex.network.view.widgets.widget.MongolianTextView;

import java.util.List;

public class TextListAdapter extends RecyclerView.Adapter<TextListAdapter.ViewHolder> {

    /**
     * Used to inflate rows and, cast to Activity, to start the detail screen, so it must be an
     * Activity context.
     */
    private Context mContext;
    /**
     * May be null, in which case getItemCount reports zero and nothing is bound.
     */
    private List<TextListBean.MkContentsBean> mBeanList;

    public TextListAdapter(Context context, List<TextListBean.MkContentsBean> beanList) {
        mContext = context;
        mBeanList = beanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row XML's layout params apply.
        View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_text_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TextListBean.MkContentsBean mContentsBean = mBeanList.get(position);
        //设置要显示的内容
        holder.mTvTextIntroduce.setText(mContentsBean.getMk_STT());
        // A new listener is made on each bind because a recycled holder moves to other positions;
        // it captures the position current at bind time.
        holder.mRlContentItem.setOnClickListener(new ItemOnClickListener(position));
    }

    @Override
    public int getItemCount() {
        if (mBeanList != null) {
            return mBeanList.size();
        }
        return 0;
    }

    public void updateAdapter(List<TextListBean.MkContentsBean> beanList) {
        // notifyDataSetChanged rebinds every visible row, so listeners created afterwards read
        // from the new list.
        mBeanList = beanList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mRlContentItem;
        private MongolianTextView mTvTextIntroduce;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvTextIntroduce = itemView.findViewById(R.id.mTvTextIntroduce);
            mRlContentItem = itemView.findViewById(R.id.mRlContentItem);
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
            // The list is read at click time using the position stored at bind time.
            TextListBean.MkContentsBean mContentsBean = mBeanList.get(position);
            NewsDetailsParcelable newsDetailsParcelable = new NewsDetailsParcelable();
            newsDetailsParcelable.setNewsId(mContentsBean.getMk_IID());
            newsDetailsParcelable.setModuleId(mContentsBean.getMk_MID());
            // The image URL is built by prefixing the host and turning backslashes in the stored
            // path into forward slashes.
            newsDetailsParcelable.setImageUrl(("http://www.news-portal.example"+mContentsBean.getMk_FacePicUrl()).replace("\\","/"));
            // The album value here is the constant 4, whereas VideoListAdapter passes its own
            // flag.
            newsDetailsParcelable.setAlbum(4);
            CommonUtils.turnNewsDetails((Activity) mContext,newsDetailsParcelable);
        }
    }
}
