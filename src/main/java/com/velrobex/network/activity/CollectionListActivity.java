/*
 * Shows the user's collected items in a three-column grid. initConnect posts the stored user id
 * and session key. The response either shows the empty placeholder or fills the list. The adapter
 * and grid layout are created on the first response, and later responses only update that adapter.
 * Coming back from a screen started with request code 100 loads the list again.
 */
package com.velrobex.network.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.lzy.okgo.OkGo;
import com.velrobex.network.R;
import com.velrobex.network.adapter.CollectionListAdapter;
import com.velrobex.network.base.BaseActivity;
import com.velrobex.network.bean.CollectionBean;
import com.velrobex.network.http.OkGoCallBackListener;
import com.velrobex.network.util.CommonUtils;
import com.velrobex.network.util.JsonUtils;
import com.velrobex.network.util.SharedPreUtils;
import com.velrobex.network.view.ProgressDialog;

import java.util.HashMap;
import java.util.List;

/**
 * @desc 我喜欢的列表
 */
public class CollectionListActivity extends BaseActivity {
    
    private RecyclerView mRecyclerView;
    private CollectionListAdapter collectionListAdapter;
    private CollectionBean collectionBean;
    private RelativeLayout mRlEmptyContent;
    private ImageButton mIbBack;
    
    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRlEmptyContent = findViewById(R.id.mRlEmptyContent);
        mIbBack = findViewById(R.id.mIbBack);
    }
    
    @Override
    protected void initData() {
        mIbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    @Override
    protected void initConnect() {
            // A fresh map is used, so the query string carries only the user id. The same id is
            // also sent as a body parameter.
            valueMap = new HashMap<>();
        valueMap.put("id", SharedPreUtils.getInteger(mActivity, "userID"));
        ProgressDialog.showLoading(mActivity);
        OkGo.<String>post("https://www.media-portal.example/interface/api/Users/api/GetCollectionByUserId?" + CommonUtils.getUrlValue(valueMap))
                .tag(this)
                .params("sessionKey", SharedPreUtils.getString(mActivity, "sessionKey"))
                .params("id",SharedPreUtils.getInteger(mActivity, "userID"))
                .execute(new OkGoCallBackListener() {
            @Override
            public void onSuccess(String response) {
                collectionBean = JsonUtils.parseJsonToBean(response, CollectionBean.class);
                // If parsing fails, the screen is left as it was.
                if(collectionBean == null){
                    return;
                }
                List<CollectionBean.ResultBean> resultList = collectionBean.getResult();
                // A null or empty result shows the placeholder, but the result is still handed to
                // the adapter below.
                if(resultList == null || resultList.size() == 0){
                    mRlEmptyContent.setVisibility(View.VISIBLE);
                }else {
                    mRlEmptyContent.setVisibility(View.GONE);
                }
                // Only the first response creates the adapter and the three-column
                // GridLayoutManager. Reloads reuse the adapter through updateAdapter.
                if(collectionListAdapter == null){
                    collectionListAdapter = new CollectionListAdapter(mActivity,resultList);
                    mRecyclerView.setAdapter(collectionListAdapter);
                    mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
                }else {
                    collectionListAdapter.updateAdapter(resultList);
                }
            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request code 100 triggers a reload, whatever the result code. Other
        // request codes are ignored.
        if(requestCode == 100){
            initConnect();
        }
    }
    
    @Override
    protected int setContentView() {
        return R.layout.activity_collection_list;
    }
}
