/*
 * Persists the logged-in User field by field in the private login_user preferences and rebuilds it
 * on read; LoginController saves it after a successful login.
 */
package com.mobile.kitchencontrol.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mobile.kitchencontrol.vo.User;

/**
 * 保存和读取登录用户
 */
public class LoginUtils {

    private static final String PREFERENCES = "login_user";

    public static void saveUserInfo(Context context, User user) {
        // These keys must match the ones read in getUserInfo, including the spelling conpanyId;
        // apply writes asynchronously.
        preferences(context).edit()
                .putString("userID", user.getUserID())
                .putString("userName", user.getUserName())
                .putInt("roleType", user.getRoleType())
                .putString("serverIp", user.getServerIp())
                .putInt("serverPort", user.getServerPort())
                .putString("conpanyId", user.getConpanyId())
                .putString("strPlatformId", user.getStrPlatformId())
                .apply();
    }

    /**
     * @return 未登录过时返回null
     */
    public static User getUserInfo(Context context) {
        SharedPreferences preferences = preferences(context);
        // The presence of userID marks a saved login; the other fields fall back to empty strings
        // or 0 if absent.
        if (!preferences.contains("userID")) {
            return null;
        }
        // Builds a new object on each call; changes to it are not stored until saveUserInfo is
        // called.
        User user = new User();
        user.setUserID(preferences.getString("userID", ""));
        user.setUserName(preferences.getString("userName", ""));
        user.setRoleType(preferences.getInt("roleType", 0));
        user.setServerIp(preferences.getString("serverIp", ""));
        user.setServerPort(preferences.getInt("serverPort", 0));
        user.setConpanyId(preferences.getString("conpanyId", ""));
        user.setStrPlatformId(preferences.getString("strPlatformId", ""));
        return user;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
