/*
 * Binds comment rows, each showing a user name, the text and the creation time, from a list set
 * once at construction; there is no update method and no tap handling. Each row reads its bean by
 * position and copies three strings into its views.
 */
package com.velrobex.network.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrobex.network.R;
import com.velrobex.network.bean.CommentGetBean;
import com.velrobex.network.view.widgets.widget.MongolianTextView;

import java.util.List;

/**
 * 评论详情Adapter
 */

public class NewsCommentAdapter extends RecyclerView.Adapter<NewsCommentAdapter.ViewHolder> {

    private Context mContext;
    /**
     * May be null, in which case getItemCount reports zero and nothing is bound.
     */
    private List<CommentGetBean.ResultBean> mBeanList;

    public NewsCommentAdapter(Context context, List<CommentGetBean.ResultBean> beanList) {
        mContext = context;
        mBeanList = beanList;
    }

    @Override
    public NewsCommentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_news_comment, parent, false);
        return new NewsCommentAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NewsCommentAdapter.ViewHolder holder, int position) {
        // The three texts are set straight from the bean's getters, with no null checks and no
        // date formatting.
        CommentGetBean.ResultBean bean = mBeanList.get(position);
        holder.mTvCommentUserName.setText(bean.getUserName());
        holder.mTvCommentContent.setText(bean.getMessageText());
        holder.mTvCommentTime.setText(bean.getCreateDate());
        // The right-hand separator is hidden only on the last comment: with 3 comments, position 2
        // hides it. Setting it visible in the other branch undoes a hide left on a recycled
        // holder.
        if (position == mBeanList.size() - 1) {
            holder.mViewRight.setVisibility(View.GONE);
        } else {
            holder.mViewRight.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        if (mBeanList != null) {
            return mBeanList.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private MongolianTextView mTvCommentUserName;
        private MongolianTextView mTvCommentTime;
        private MongolianTextView mTvCommentContent;
        /**
         * Separator view whose visibility onBindViewHolder sets on every bind.
         */
        private View mViewRight;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvCommentUserName = itemView.findViewById(R.id.mTvCommentUserName);
            mTvCommentTime = itemView.findViewById(R.id.mTvCommentTime);
            mTvCommentContent = itemView.findViewById(R.id.mTvCommentContent);
            mViewRight = itemView.findViewById(R.id.mViewRight);
        }
    }
}
