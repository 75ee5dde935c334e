/*
 * Sends debug and error logs under the single tag kitchencontrol, so filtering on that tag shows
 * all app logs.
 */
package com.mobile.kitchencontrol.util;

import android.util.Log;

/**
 * 日志工具
 */
public class L {

    private static final String TAG = "kitchencontrol";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
