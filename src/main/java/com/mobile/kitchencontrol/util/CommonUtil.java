/*
 * Formats epoch milliseconds with a new SimpleDateFormat on each call, using the default locale
 * and time zone.
 */
package com.mobile.kitchencontrol.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtil {

    /**
     * 按格式输出时间
     */
    public static String format(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(timeMillis));
    }
}
