/*
 * Base for the app's fragments: it keeps the attached Context and fixes the order of view
 * creation, so each subclass reads its arguments in getBundleData before it builds its layout in
 * onCreateViewFunc.
 */
package com.mobile.kitchencontrol.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Null until onAttach runs, so it cannot be used in constructors or field initializers.
     */
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getBundleData();
        return onCreateViewFunc(inflater, container, savedInstanceState);
    }

    /**
     * 创建界面
     */
    protected abstract View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 读取传入的数据
     */
    protected abstract void getBundleData();
}
