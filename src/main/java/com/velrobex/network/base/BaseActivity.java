/*
 * Base for screens that fill in their layout, views, data and callbacks through template hooks
 * that onCreate calls in a fixed order, plus shortcuts for starting other activities. A subclass
 * returns a layout id from setContentView(), then initView, initData and the optional initConnect
 * run in that order. Views found in initView are therefore ready when initData uses them.
 */
package com.velrobex.network.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import java.util.Map;

/**
 * BaseActivity封装
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Map<String, Object> valueMap;
    protected Context mContext;
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the content view is attached; pan mode moves the window up rather than
        // resizing the layout when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        //初始化contentView
        setContentView(setContentView());
        //设置context
        mContext = this;
        // Both fields point at this activity and are assigned before initView, so every hook can
        // use them.
        mActivity = this;
        //初始化控件
        initView();
        //初始化操作
        initData();
        //初始化回调
        initConnect();
    }

    //获取当前Context所属 Activity 的名字
    protected String getClassName() {
        return getClass().toString();
    }

    /**
     * 携带数据跳转页面
     */
    public void turnToAct(Intent intent) {
        // The one-argument forms always finish the current screen after starting the next, so it
        // leaves the back stack.
        startActivity(intent);
        finish();
    }

    /**
     * 跳转页面
     */
    public void turnToAct(Class<?> cls) {
        startActivity(new Intent(this, cls));
        finish();
    }

    /**
     * 携带数据跳转页面
     */
    public void turnToAct(Intent intent, boolean isFinish) {
        startActivity(intent);
        if (isFinish) {
            finish();
        }
    }

    /**
     * 跳转页面
     */
    public void turnToAct(Class<?> cls, boolean isFinish) {
        startActivity(new Intent(this, cls));
        if (isFinish) {
            finish();
        }
    }

    /**
     * 跳转页面请求返回值 请求码code
     */
    public void turnActForResult(Class<?> cls, int code) {
        startActivityForResult(new Intent(this, cls), code);
    }

    /**
     * 携带数据跳转页面请求返回值 请求码code
     */
    public void turnActForResult(Intent intent, int code) {
        startActivityForResult(intent, code);
    }

    /**
     * 设置Result
     */
    public void onResultFinish(int code) {
        // Sets only the result code, with no data Intent, then closes so the caller's
        // onActivityResult receives that code.
        setResult(code);
        finish();
    }

    /**
     * 设置布局
     */
    protected abstract int setContentView();

    /**
     * 初始化组件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化回调
     */
    protected void initConnect() {

    }
}
