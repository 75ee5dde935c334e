/*
 * Keeps the running Application in a static field when onCreate runs; getInstance returns null
 * until then.
 */
package com.mobile.kitchencontrol.base;

import android.app.Application;

/**
 * 应用入口，保存全局实例
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }
}
