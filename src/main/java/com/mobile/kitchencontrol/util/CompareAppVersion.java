/*
 * Compares dotted version strings part by part as integers; missing parts count as 0, and parts
 * that are not numbers also parse to 0.
 */
package com.mobile.kitchencontrol.util;

import android.text.TextUtils;

public class CompareAppVersion {

    /**
     * 比较以点分隔的版本号
     *
     * @return newVersion比currentVersion新时返回true，任一为空返回false
     */
    public static boolean compareVersion(String currentVersion, String newVersion) {
        if (TextUtils.isEmpty(currentVersion) || TextUtils.isEmpty(newVersion)) {
            return false;
        }
        String[] current = currentVersion.trim().split("\\.");
        String[] latest = newVersion.trim().split("\\.");
        // Example: 1.2 against 1.10 compares 2 with 10 and returns true; 1.0 against 1.0.0 ends
        // equal and returns false.
        for (int i = 0; i < Math.max(current.length, latest.length); i++) {
            int currentPart = i < current.length ? parse(current[i]) : 0;
            int latestPart = i < latest.length ? parse(latest[i]) : 0;
            if (latestPart != currentPart) {
                return latestPart > currentPart;
            }
        }
        return false;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part);
        } catch (NumberFormatException e) {
            // A part that holds a space, such as the second part of "1. 2", also lands here and
            // becomes 0.
            return 0;
        }
    }
}
