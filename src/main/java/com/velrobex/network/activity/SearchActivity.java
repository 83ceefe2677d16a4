/*
 * Searches content by a word typed into a WebView page from app assets and shows the results in a
 * two-column grid with pull-to-refresh and load-more. The search button runs the page's
 * gettitletext script, and JsMonitorListener.setTitle checks the text, resets to page 1 and calls
 * linkedData. linkedData sends a GET with the word, a page size of 20 and the page number; the
 * shared callback replaces the list on page 1 and appends on later pages. pagePn, sWord,
 * mContentList and mItemTotalCount are shared by the callback and the refresh listener, so paging
 * depends on them staying in step.
 */
package com.velrobex.network.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lzy.okgo.OkGo;
import com.velrobex.network.R;
import com.velrobex.network.adapter.SearchAdapter;
import com.velrobex.network.base.BaseActivity;
import com.velrobex.network.bean.SearchBean;
import com.velrobex.network.http.OkGoCallBackListener;
import com.velrobex.network.listener.recycler.RecyclerRefreshListener;
import com.velrobex.network.listener.recycler.RecyclerRefreshListenerAdapter;
import com.velrobex.network.util.CommonUtils;
import com.velrobex.network.util.JsonUtils;
import com.velrobex.network.util.TitleUtils;
import com.velrobex.network.util.ToastUtils;

import java.util.List;

/**
 * 搜索
 */

public class SearchActivity extends BaseActivity {

    private WebView mWebViewEditText;
    private RecyclerView mRecyclerView;
    private TwinklingRefreshLayout mRefreshLayout ;
    private RelativeLayout mRlEmptyContent ;

    private SearchAdapter mSearchAdapter ;
    private SearchBean mSearchBean ;
    private List<SearchBean.MkContentsBean> mContentList ;
    /**
     * pagePn is the page requested last, starting at 1; mItemTotalCount is the total hit count
     * from the latest response and decides whether more pages exist.
     */
    private int pagePn,mItemTotalCount;
    private String sWord;


    private OkGoCallBackListener mOkGoCallBackListener = new OkGoCallBackListener() {
        @Override
        public void onSuccess(String s) {
            mSearchBean = JsonUtils.parseJsonToBean(s, SearchBean.class);
            if(mSearchBean == null){
                return;
            }

            // Runs the page's settitletext script on every parsed response, before the list is
            // updated.
            mWebViewEditText.loadUrl("javascript:settitletext()");

            mItemTotalCount = mSearchBean.getMk_CNT();
            List<SearchBean.MkContentsBean> contentsBeens = mSearchBean.getMk_Contents();
            // Page 1 replaces the list reference, so a refresh or a new search drops earlier
            // results; later pages append and skip a null batch.
            if(pagePn == 1){
                mContentList = contentsBeens ;
            }else if(contentsBeens != null){
                mContentList.addAll(contentsBeens);
            }

            // A null or empty list after merging shows the empty view; otherwise the view is
            // hidden.
            if(mContentList == null || mContentList.size() == 0){
                mRlEmptyContent.setVisibility(View.VISIBLE);
            }else{
                mRlEmptyContent.setVisibility(View.GONE);
            }

            // The adapter and the grid layout manager are created on the first response; after
            // that only updateAdapter is called with the current list.
            if(mSearchAdapter == null){
                mSearchAdapter = new SearchAdapter(mContext,mContentList);
                mRecyclerView.setAdapter(mSearchAdapter);
                mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));

            }else{
                mSearchAdapter.updateAdapter(mContentList);
            }
        }
    };

    private RecyclerRefreshListener mRecyclerRefreshListener = new RecyclerRefreshListener() {
        @Override
        public void onRefresh() {
            pagePn = 1 ;
            linkedData();
        }

        @Override
        public void onLoadMore() {
            // Loads the next page only while fewer items are held than the total: with a total of
            // 45 and 20 per page, loads go to pages 2 and 3 (40, then 45 items), and the next pull
            // shows the no-more toast.
            if(mContentList != null && mItemTotalCount > mContentList.size()){
                pagePn ++ ;
                linkedData();
            }else{
                ToastUtils.showToast("没有更多的内容了");
            }

        }
    };

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mWebViewEditText = findViewById(R.id.mWebViewEditText);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRlEmptyContent = findViewById(R.id.mRlEmptyContent);

        TitleUtils.setTitleName(mActivity,"");
        TitleUtils.setOnClickBack(mActivity);
    }

    @Override
    protected void initData() {
        initWebView();
        mRefreshLayout.setOnRefreshListener(new RecyclerRefreshListenerAdapter(mRecyclerRefreshListener));
    }

    private void initWebView() {
        mWebViewEditText.getSettings().setJavaScriptEnabled(true);
        mWebViewEditText.loadUrl("file:///android_asset/www/edittext_search.html");
        mWebViewEditText.addJavascriptInterface(new JsMonitorListener(), "android");
    }

    @Override
    protected void initConnect() {

    }


    /**
     * Handles the search button; it only asks the page to run gettitletext, and the search starts
     * when setTitle receives the text.
     */
    public void onClickSubmit(View view){
        switch (view.getId()){
            case R.id.mTvSearchSubmit:
                mWebViewEditText.loadUrl("javascript:gettitletext()");
                break;
            default:
                break;
        }
    }

    /**
     * Each call reads sWord and pagePn as they are at that moment, so callers set those first; cnt
     * asks for 20 items per page.
     */
    private void linkedData() {
        valueMap = CommonUtils.getValueMap();
        valueMap.put("sword",sWord);
        valueMap.put("","");
        valueMap.put("","");
        valueMap.put("","");
        valueMap.put("cnt","20");
        valueMap.put("pn",pagePn);

        OkGo.<String>get("http://www.mobile-portal.example/search/search.ashx?"+CommonUtils.getUrlValue(valueMap))
                .tag(this)
                .execute(mOkGoCallBackListener);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_search;
    }

    class JsMonitorListener {

        @JavascriptInterface
        public void setTitle(String title) {
            // Empty text and text failing CommonUtils.isMongolian are rejected with a toast, and
            // no request is sent.
            if(TextUtils.isEmpty(title)){
                CommonUtils.showToast(mActivity,getString(R.string.input_content));
                return ;
            }
            if(!CommonUtils.isMongolian(title)){
                CommonUtils.showToast(mActivity,getString(R.string.text_not_chinese_letter));
                return ;
            }

            // A new search starts from page 1, so its response replaces the list rather than
            // appending to it.
            pagePn = 1 ;
            sWord = title;
            linkedData();

        }
    }

}
