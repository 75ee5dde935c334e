/*
 * Sets the status bar background color and switches its icons to dark for light backgrounds.
 */
package com.mobile.kitchencontrol.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * 状态栏颜色与文字颜色
 */
public class StatusBarUtil {

    public static void setStatusBarColor(Activity activity, int color) {
        // Without this flag the window does not draw the status bar background, so the color would
        // not show.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * 状态栏使用深色文字
     */
    public static void StatusBarLightMode(Activity activity) {
        // The light-status-bar flag exists only from API 23; earlier versions keep their icons
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
