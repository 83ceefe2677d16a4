/*
 * Two RecyclerView spacing decorations. The first gives every item left, right and bottom space,
 * plus top space for position 0 only, so gaps between rows stay single. The second divides a fixed
 * spacing across grid columns so every column gap comes out equal, with or without outer edges.
 */
package com.velrobex.network.listener.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewItemDecoration {

    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
            rect.left = space;
            rect.right = space;
            rect.bottom = space;

            // getChildPosition is the deprecated older name for the child's adapter position.
            if(parent.getChildPosition(view) == 0){
                rect.top = space;
            }
        }
    }

    /**
     *  Item 间距
     */
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }
        /**
         * The column is the adapter position modulo spanCount, which holds only when every item
         * takes exactly one span.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // 所在列
            int column = parent.getChildAdapterPosition(view) % spanCount;
            // E.g. 3 columns, spacing 30: left/right are 30/10, 20/20 and 10/30, so every gap
            // between columns and both outer edges are 30.
            if (includeEdge) {
                //列间距
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                //第一行条目
                if (parent.getChildAdapterPosition(view) < spanCount) {
                    //顶部间距
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // Same example without edges: 0/20, 10/10, 20/0, so inner gaps stay 30 and outer
                // edges get none; top space goes only to rows after the first.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (parent.getChildAdapterPosition(view) >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }
}
