/*
 * Base for custom RelativeLayout screens: the constructor runs setInflate, initViews and
 * addListener in that order, and clicks on views registered with this listener go to
 * onClickListener.
 */
package com.mobile.kitchencontrol.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 自定义界面基类：加载布局、查找控件、设置监听，点击事件交给delegate
 */
public abstract class BaseView extends RelativeLayout implements View.OnClickListener {

    protected Context context;
    protected View view;
    protected Object delegate;

    /**
     * These hooks run from the superclass constructor, so subclass fields with initializers are
     * reset after the hooks return.
     */
    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setInflate();
        initViews();
        addListener();
    }

    public void setDelegate(Object delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        onClickListener(v);
    }

    protected abstract void setInflate();

    protected abstract void initViews();

    protected abstract void addListener();

    public abstract void initData(Object... params);

    protected abstract void onClickListener(View v);
}
