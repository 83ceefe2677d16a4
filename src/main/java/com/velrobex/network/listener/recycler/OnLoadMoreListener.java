/*
 * Scroll listener that asks for the next page as a linear list nears its end. Each scroll reads
 * the child count, item total and first visible position. The loading flag clears once the total
 * grows past the last recorded total, and when it is clear and the tail is in view, the page
 * number goes up and onLoadMore is called. Because currentPage starts at 1, the first request asks
 * for page 2.
 */
package com.velrobex.network.listener.recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {
    //记录总共的条目
    private int totalItemCount;
    //上一次总条目
    private int previousTotal = 0;
    //判断是否在加载
    private boolean loading = true;
    //当前显示item
    private int visibleItemCount;
    //当前第一个item
    private int firstVisibleItem;
    //当前第几页
    private int currentPage = 1;
    //线性布局管理器
    private LinearLayoutManager mLinearLayoutManager;

    public OnLoadMoreListener(LinearLayoutManager linearLayoutManager) {
        mLinearLayoutManager = linearLayoutManager;
    }

    /**
     * @param dx 水平滑动了多少个像素
     * @param dy 垂直滑动了多少个像素
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        //记录当前显示多少个
        visibleItemCount = recyclerView.getChildCount();
        //获取总条目数recyclerView.getLayoutManager().getItemCount()效果一样
        totalItemCount = mLinearLayoutManager.getItemCount();
        //第一个可见条目的位置
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        //判断是否加载过
        if (loading) {
            // loading starts true and previousTotal 0, so the first scroll after items appear
            // (e.g. 10) records 10 and unlocks; if a load adds no items, loading stays true and no
            // more pages are requested.
            if (totalItemCount > previousTotal) {
                loading = false;
                //对上一次的总条目记录
                previousTotal = totalItemCount;
            }
        }
        //判断是否到底部
        if (!loading && (totalItemCount - visibleItemCount) <= firstVisibleItem) {
            // E.g. 20 items, 6 children, first visible 14: 20-6=14<=14, so page 2 is requested.
            currentPage++;
            onLoadMore(currentPage);
            // Set after the callback, so repeated scroll events cannot request the same page twice
            // before the item count grows.
            loading = true;
        }
    }

    public abstract void onLoadMore(int index);

}
