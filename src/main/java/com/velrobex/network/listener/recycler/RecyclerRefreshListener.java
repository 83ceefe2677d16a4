/*
 * Callback pair for the pull-down refresh and pull-up load-more actions on a list.
 */
package com.velrobex.network.listener.recycler;

public interface RecyclerRefreshListener {
    //上拉加载更多
    void onLoadMore();

    //下拉刷新
    void onRefresh();
}
