/*
 * Stores two strings in the private app_version preferences: the newest version seen on the server
 * and the version the user chose to ignore. Writes use apply, so they reach disk asynchronously,
 * while later reads in the same process see them at once.
 */
package com.mobile.kitchencontrol.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存服务器上的最新版本号和用户忽略的版本号
 */
public class AppIgnoreVersionUtil {

    private static final String PREFERENCES = "app_version";
    private static final String KEY_NEW_VERSION = "new_version";
    private static final String KEY_IGNORE_VERSION = "ignore_version";
    /**
     * 未忽略任何版本；MainFragment把空的忽略版本当作不需要更新，所以这里不能是空串
     */
    private static final String NO_IGNORED_VERSION = "0";

    public static void saveNewVersion(Context context, String version) {
        preferences(context).edit().putString(KEY_NEW_VERSION, version).apply();
    }

    public static String getNewVersion(Context context) {
        // The empty default makes CompareAppVersion.compareVersion return false against it, so
        // nothing counts as newer before a version is saved.
        return preferences(context).getString(KEY_NEW_VERSION, "");
    }

    public static void saveAppIgnoreVersion(Context context, String version) {
        preferences(context).edit().putString(KEY_IGNORE_VERSION, version).apply();
    }

    public static String getAppIgnoreVersion(Context context) {
        return preferences(context).getString(KEY_IGNORE_VERSION, NO_IGNORED_VERSION);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
