/*
 * Shows a short toast from a string resource id.
 */
package com.mobile.kitchencontrol.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具
 */
public class T {

    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
