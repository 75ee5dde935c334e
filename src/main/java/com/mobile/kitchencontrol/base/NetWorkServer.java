/*
 * Lazily creates one NoHttp request queue per process behind a synchronized getInstance; add
 * forwards a request with its what code and listener, and cancelBySign cancels queued requests
 * tagged with the given sign, as LoginController does in onDestroy.
 */
package com.mobile.kitchencontrol.base;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

/**
 * 全局唯一的网络请求队列
 */
public class NetWorkServer {

    private static NetWorkServer instance;
    private final RequestQueue requestQueue;

    private NetWorkServer() {
        requestQueue = NoHttp.newRequestQueue();
    }

    public static synchronized NetWorkServer getInstance() {
        if (instance == null) {
            instance = new NetWorkServer();
        }
        return instance;
    }

    public <T> void add(int what, Request<T> request, OnResponseListener<T> listener) {
        requestQueue.add(what, request, listener);
    }

    public void cancelBySign(Object sign) {
        requestQueue.cancelBySign(sign);
    }
}
