/*
 * Loads a paged list of text items for one module and shows it in a three-column grid with
 * pull-to-refresh and load-more. initConnect fetches page 1, and the refresh listener resets or
 * advances pagePn before calling linkedData. The response callback replaces the list on page 1 or
 * appends to it on later pages, then toggles the empty view and creates or refreshes the adapter.
 */
package com.velrobex.network.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lzy.okgo.OkGo;
import com.velrobex.network.R;
import com.velrobex.network.adapter.TextListAdapter;
import com.velrobex.network.base.BaseFragment;
import com.velrobex.network.bean.TextListBean;
import com.velrobex.network.http.OkGoCallBackListener;
import com.velrobex.network.listener.recycler.RecyclerRefreshListener;
import com.velrobex.network.listener.recycler.RecyclerRefreshListenerAdapter;
import com.velrobex.network.util.CommonUtils;
import com.velrobex.network.util.JsonUtils;
import com.velrobex.network.view.ProgressDialog;

import java.util.List;

public class TextListFragment extends BaseFragment {

    private TwinklingRefreshLayout mRefreshLayout;
    private RecyclerView           mRecyclerView;
    private RelativeLayout         mRlEmptyContent;

    private TextListAdapter mTextAdapter;
    private TextListBean    mTextListBean;

    private List<TextListBean.MkContentsBean> mContentList;

    private int moduleID;
    private int pagePn;
    private int mItemTotalCount;

    public TextListFragment() {
    }

    /**
     * Puts the id in the arguments bundle, so initConnect can read it back even when the system
     * re-creates the fragment through the empty constructor and restores its arguments.
     */
    public TextListFragment(int moduleID) {
        Bundle bundle = new Bundle();
        bundle.putInt("moduleID", moduleID);
        setArguments(bundle);
    }

    /**
     * pagePn must still hold the requested page when a response arrives, since it decides between
     * replacing and appending.
     */
    private OkGoCallBackListener mOkGoCallBackListener = new OkGoCallBackListener() {
        @Override
        public void onSuccess(String response) {
            mTextListBean = JsonUtils.parseJsonToBean(response, TextListBean.class);
            // An unparsable response leaves the list, total and views as they were.
            if (mTextListBean == null) return;

            mItemTotalCount = mTextListBean.getMk_CNT();
            final List<TextListBean.MkContentsBean> mk_contents = mTextListBean.getMk_Contents();
            // Page 1 replaces the list outright, even with a null result; later pages append only
            // non-null results.
            if (pagePn == 1) {
                mContentList = mk_contents;
            } else if (mk_contents != null) {
                mContentList.addAll(mk_contents);
            }
            if (mContentList == null || mContentList.size() == 0) {
                mRlEmptyContent.setVisibility(View.VISIBLE);
            } else {
                mRlEmptyContent.setVisibility(View.GONE);
            }
            // The adapter and its grid are set up once, on the first response; after that only the
            // data is swapped in.
            if (mTextAdapter == null) {
                mTextAdapter = new TextListAdapter(mActivity, mContentList);
                mRecyclerView.setAdapter(mTextAdapter);
                mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
            } else {
                mTextAdapter.updateAdapter(mContentList);
            }
        }
    };

    @Override
    public void initView() {
        mRefreshLayout = mView.findViewById(R.id.mRefreshLayout);
        mRecyclerView = mView.findViewById(R.id.mRecyclerView);
        mRlEmptyContent = mView.findViewById(R.id.mRlEmptyContent);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initConnect() {
        moduleID = getArguments().getInt("moduleID");
        // Starting at 1 makes the callback treat the first result as a fresh list.
        pagePn = 1;
        linkedData();
        mRefreshLayout.setOnRefreshListener(new RecyclerRefreshListenerAdapter(mRecyclerRefreshListener));
    }

    private RecyclerRefreshListener mRecyclerRefreshListener = new RecyclerRefreshListener() {
        @Override
        public void onRefresh() {
            pagePn = 1;
            linkedData();
        }
        @Override
        public void onLoadMore() {
            // Fetches more only while the server total exceeds what is loaded: with a total of 45
            // and 40 items held, the next page is requested; with 45 held, the toast is shown
            // instead.
            if (mContentList != null && mItemTotalCount > mContentList.size()) {
                pagePn++;
                linkedData();
            } else {
                CommonUtils.showToast(mActivity, getString(R.string.not_more_content));
            }
        }
    };

    @Override
    public int setContentView() {
        return R.layout.fragment_news_list;
    }

    private void linkedData() {
        ProgressDialog.showLoading(mActivity);
        // Parameters go into the inherited valueMap and become the query string through
        // CommonUtils.getUrlValue; pn carries the current pagePn.
        valueMap = CommonUtils.getValueMap();
        valueMap.put("mid", moduleID);
        valueMap.put("pn", pagePn);
        valueMap.put("cnt", "20");
        valueMap.put("wv", "2");
        valueMap.put("st", "D");
        OkGo.<String>get("http://www.portal.example/mdls/am/amlist.ashx?" + CommonUtils.getUrlValue(valueMap))
                .tag(this)
                .execute(mOkGoCallBackListener);
    }
}
