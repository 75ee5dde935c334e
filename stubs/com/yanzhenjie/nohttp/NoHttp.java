/*
 * Stand-in for the NoHttp library (com.yanzhenjie.nohttp), which no registry here serves: the
 * members the app calls, doing real HTTP over HttpURLConnection.
 */
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.rest.RequestQueue;

public class NoHttp {

    private static final int DEFAULT_THREADS = 3;

    public static RequestQueue newRequestQueue() {
        return new RequestQueue(DEFAULT_THREADS);
    }
}
