/*
 * Returns the versionName, not the integer versionCode; if the lookup fails it logs and returns an
 * empty string, which makes CompareAppVersion return false.
 */
package com.mobile.kitchencontrol.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * 获取当前安装的版本名，如1.0.0
     */
    public static String getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            L.e("getVersionCode: " + e.getMessage());
            return "";
        }
    }
}
