/*
 * Shows the topic list in a single-column list, loaded with one GET that asks for up to 1000 items
 * from offset 0. initData sets pagePn to 1, makes the first request, then wires pull-to-refresh
 * and turns load-more off, so pull-to-refresh is the only way to reload. The shared callback
 * parses each response and either creates the adapter or hands it the new list, toggling the empty
 * view to match.
 */
package com.velrobex.network.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lzy.okgo.OkGo;
import com.velrobex.network.R;
import com.velrobex.network.adapter.SpecialModuleListAdapter;
import com.velrobex.network.base.BaseActivity;
import com.velrobex.network.bean.SpecialModuleBean;
import com.velrobex.network.http.OkGoCallBackListener;
import com.velrobex.network.listener.recycler.RecyclerRefreshListener;
import com.velrobex.network.listener.recycler.RecyclerRefreshListenerAdapter;
import com.velrobex.network.util.CommonUtils;
import com.velrobex.network.util.JsonUtils;
import com.velrobex.network.util.TitleUtils;
import com.velrobex.network.view.ProgressDialog;

import java.util.List;

/**
 * 专题列表
 */

public class SpecialModuleListActivity extends BaseActivity{

    private RecyclerView mRecyclerView;
    private TwinklingRefreshLayout mRefreshLayout ;
    private RelativeLayout mRlEmptyContent ;

    private SpecialModuleListAdapter mModuleAdapter ;
    private List<SpecialModuleBean.MContentsBean> mContentList;

    private SpecialModuleBean moduleBean ;
    /**
     * Set to 1 in initData and not changed anywhere in this class, so every response takes the
     * replace branch in the callback.
     */
    private int pagePn ;

    private OkGoCallBackListener mOkGoCallBackListener = new OkGoCallBackListener() {
        @Override
        public void onSuccess(String s) {
            moduleBean = JsonUtils.parseJsonToBean(s, SpecialModuleBean.class);
            if(moduleBean == null){
                return;
            }

            // Because pagePn stays 1, each response replaces mContentList, so a reload swaps in
            // the new list instead of appending duplicates.
            List<SpecialModuleBean.MContentsBean> list = moduleBean.getM_Contents();
            if(pagePn == 1){
                mContentList = list ;
            }else{
                mContentList.addAll(list);
            }

            // A null or empty list shows the empty view; otherwise the view is hidden.
            if(mContentList == null || mContentList.size() == 0){
                mRlEmptyContent.setVisibility(View.VISIBLE);
            }else{
                mRlEmptyContent.setVisibility(View.GONE);
            }

            // The adapter and the layout manager are built on the first response only; later
            // refreshes pass the new list to updateAdapter.
            if(mModuleAdapter == null){
                mModuleAdapter = new SpecialModuleListAdapter(mActivity,mContentList);
                mRecyclerView.setAdapter(mModuleAdapter);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            }else{
                mModuleAdapter.updateAdapter(mContentList);
            }
        }
    };

    private RecyclerRefreshListener mRecyclerRefreshListener = new RecyclerRefreshListener() {
        @Override
        public void onRefresh() {
            linkedData();
        }

        // Nothing to load here: load-more is turned off in initData, and each request already asks
        // for up to 1000 items.
        @Override
        public void onLoadMore() {

        }
    };

    @Override
    protected void initView() {
        TitleUtils.setTitleName(mActivity,getString(R.string.special_two_text));
        TitleUtils.setOnClickBack(mActivity);

        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRlEmptyContent = findViewById(R.id.mRlEmptyContent);
    }

    @Override
    protected void initData() {
        pagePn = 1 ;
        linkedData();
        mRefreshLayout.setOnRefreshListener(new RecyclerRefreshListenerAdapter(mRecyclerRefreshListener));
        mRefreshLayout.setEnableLoadmore(false);
    }

    /**
     * Shows the loading dialog on every call, refreshes included; the query is fixed at pageSize
     * 1000 and Offset 0, so every call fetches the same first block.
     */
    private void linkedData() {
        ProgressDialog.showLoading(mActivity);

        valueMap = CommonUtils.getValueMap();
        valueMap.put("pageSize","1000");
        valueMap.put("Offset","0");

        OkGo.<String>get("http://www.mobile-portal.example/mdls/artpages/GetTopics.ashx?"+ CommonUtils.getUrlValue(valueMap))
                .tag(this)
                .execute(mOkGoCallBackListener);

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_live_broadcast_list;
    }

}
