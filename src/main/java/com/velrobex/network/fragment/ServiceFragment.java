/*
 * Shows the service links as a three-column grid fetched in one request, with load-more turned
 * off. initConnect sends a page size of 10000 so everything arrives in a single page, and
 * pull-to-refresh just calls it again. Each reply replaces mContentList outright, toggles the
 * empty view and feeds the single adapter.
 */
package com.velrobex.network.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lzy.okgo.OkGo;
import com.velrobex.network.R;
import com.velrobex.network.adapter.ServiceAdapter;
import com.velrobex.network.base.BaseFragment;
import com.velrobex.network.bean.ServiceBean;
import com.velrobex.network.http.OkGoCallBackListener;
import com.velrobex.network.listener.recycler.RecyclerRefreshListener;
import com.velrobex.network.listener.recycler.RecyclerRefreshListenerAdapter;
import com.velrobex.network.util.CommonUtils;
import com.velrobex.network.util.JsonUtils;

import java.util.List;

/**
 * 服务
 */
public class ServiceFragment extends BaseFragment {
    private TwinklingRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private RelativeLayout mRlEmptyContent;

    private List<ServiceBean.MContentsBean> mContentList;
    private ServiceAdapter mServiceAdapter;
    private ServiceBean mServiceBean;

    @Override
    public void initView() {
        mRefreshLayout = mView.findViewById(R.id.mRefreshLayout);
        mRecyclerView = mView.findViewById(R.id.mRecyclerView);
        mRlEmptyContent = mView.findViewById(R.id.mRlEmptyContent);
    }

    @Override
    public void initData() {
        // Load-more is disabled because there is only one page, which is why onLoadMore below is
        // empty.
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setOnRefreshListener(new RecyclerRefreshListenerAdapter(mRecyclerRefreshListener));
    }

    @Override
    public void initConnect() {
        // Unlike the other lists, no page number is sent and no loading dialog is shown.
        valueMap = CommonUtils.getValueMap();
        valueMap.put("mid", "15506");
        valueMap.put("pagesize", "10000");
        OkGo.<String>get("http://www.media-portal.example/mdls/EnhancedLinks/GetList.ashx?" + CommonUtils.getUrlValue(valueMap))
                .tag(this)
                .execute(mOkGoCallBackListener);
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_news_list;
    }

    private OkGoCallBackListener mOkGoCallBackListener = new OkGoCallBackListener() {
        @Override
        public void onSuccess(String response) {
            mServiceBean = JsonUtils.parseJsonToBean(response, ServiceBean.class);
            if (mServiceBean == null) return;
            // Every reply replaces the whole list; a null or empty list shows the empty view.
            mContentList = mServiceBean.getM_Contents();
            if (mContentList == null || mContentList.size() == 0) {
                mRlEmptyContent.setVisibility(View.VISIBLE);
            } else {
                mRlEmptyContent.setVisibility(View.GONE);
            }
            // The adapter and its three-column GridLayoutManager are made on the first reply only;
            // later replies go through updateAdapter.
            if (mServiceAdapter == null) {
                mServiceAdapter = new ServiceAdapter(mActivity, mContentList);
                mRecyclerView.setAdapter(mServiceAdapter);
                mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
            } else {
                mServiceAdapter.updateAdapter(mContentList);
            }
        }
    };

    private RecyclerRefreshListener mRecyclerRefreshListener = new RecyclerRefreshListener() {
        @Override
        public void onRefresh() {
            initConnect();
        }

        // Left empty because initData switches load-more off.
        @Override
        public void onLoadMore() {
        }
    };
}
