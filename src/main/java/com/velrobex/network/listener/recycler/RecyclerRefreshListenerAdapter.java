/*
 * Passes the refresh layout's pull-down and load-more callbacks to a RecyclerRefreshListener and
 * ends the layout's matching animation right after each call.
 */
package com.velrobex.network.listener.recycler;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * 把 TwinklingRefreshLayout 的刷新回调转给 RecyclerRefreshListener，
 * 回调后结束刷新/加载动画（页面自身不会结束）
 */
public class RecyclerRefreshListenerAdapter implements TwinklingRefreshLayout.OnRefreshListener {

    /**
     * Must not be null: both callbacks call it without a check.
     */
    private RecyclerRefreshListener mListener;

    public RecyclerRefreshListenerAdapter(RecyclerRefreshListener listener) {
        this.mListener = listener;
    }

    //下拉刷新
    @Override
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        mListener.onRefresh();
        // Runs once the listener returns, so a load that finishes asynchronously does so with the
        // animation already stopped.
        refreshLayout.finishRefreshing();
    }

    //上拉加载更多
    @Override
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
        mListener.onLoadMore();
        refreshLayout.finishLoadmore();
    }
}
