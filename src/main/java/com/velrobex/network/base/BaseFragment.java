/*
 * Base for fragments that inflate their layout once and reuse it across view recreations, with the
 * same initView, initData and initConnect hooks as the activity base, plus navigation shortcuts
 * that can finish the host activity. onCreateView caches the inflated view in mView, so the init
 * hooks run only on the first creation. Later calls detach the cached view from its old parent and
 * return it again. Subclasses may override refreshFragment, clickCollection and getShareInfo,
 * whose defaults do nothing or return null.
 */
package com.velrobex.network.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.velrobex.network.bean.ShareBean;

import java.util.Map;

public abstract class BaseFragment extends Fragment {

    protected View mView;
    protected Map<String, Object> valueMap;
    protected Activity mActivity;
    /**
     * A fresh Handler is created on every onCreateView, so it is bound to the thread running that
     * call.
     */
    protected Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved state is handed on, so child fragments (pager pages) are restored with the
        // pager state that refers to them.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Refreshed on each view creation because the fragment may have been attached to a new
        // host activity.
        mActivity = getActivity();
        mHandler = new Handler();
        if (mView == null) {
            //初始化Fragment的布局
            mView = View.inflate(mActivity, setContentView(), null);
            //初始化控件
            initView();
            //初始化操作
            initData();
            //初始化回调
            initConnect();
        } else {
            // A View can have only one parent, so the cached view must leave its previous
            // container before the framework attaches it again; otherwise adding it throws an
            // IllegalStateException.
            removeSelfFromParent(mView);
        }
        return mView;
    }


    /*携带数据实现页面跳转*/
    public void turnToAct(Intent intent) {
        startActivity(intent);
        mActivity.finish();
    }

    public void finish() {
        mActivity.finish();
    }


    /*携带数据实现页面跳转*/
    public void turnToAct(Intent intent, boolean isFinish) {
        startActivity(intent);
        if (isFinish) {
            mActivity.finish();
        }
    }

    /*实现页面跳转*/
    public void turnToAct(Class<?> cls) {
        Intent intent = new Intent(mActivity, cls);
        // Unlike the other shortcuts, this one starts the activity through the host activity
        // rather than the fragment, then finishes the host.
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    /*实现页面跳转*/
    public void turnToAct(Class<?> cls, boolean isFinish) {
        startActivity(new Intent(mActivity, cls));
        if (isFinish) {
            mActivity.finish();
        }
    }

    /**
     * 携带数据跳转页面请求的给定值
     */
    public void turnActForResult(Intent intent, int requestCode) {
        // Calling the fragment's own version routes the result to this fragment's
        // onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转页面请求的给定值
     */
    public void turnActForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(mActivity, cls), requestCode);
    }

    /**
     * 从宿主中移除当前View
     */
    private void removeSelfFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(view);
            }
        }
    }

    /**
     * 刷新fragment,用于子类覆写
     */
    public void refreshFragment() {

    }

    /**
     * 点击收藏，子类覆写
     */
    public void clickCollection() {

    }

    /**
     * 分享，子类覆写
     */
    public ShareBean getShareInfo() {
        return null;
    }

    /**
     * 设置布局
     */
    public abstract int setContentView();

    /**
     * 初始化组件
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化回调
     */
    public void initConnect() {

    }
}
