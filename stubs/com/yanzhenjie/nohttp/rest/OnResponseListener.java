/*
 * Stand-in for NoHttp's response callback; every method is called on the main thread.
 */
package com.yanzhenjie.nohttp.rest;

public interface OnResponseListener<T> {

    void onStart(int what);

    /** Any HTTP answer, whatever its status code. */
    void onSucceed(int what, Response<T> response);

    /** No HTTP answer: the connection or the read failed. */
    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
