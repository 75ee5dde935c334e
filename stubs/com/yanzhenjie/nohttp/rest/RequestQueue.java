/*
 * Stand-in for NoHttp's request queue: requests run on worker threads, callbacks come on the main
 * thread, and a cancelled request gets no further callbacks.
 */
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestQueue {

    private static final int TIMEOUT_MILLIS = 10000;

    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Request<?>> pending = new CopyOnWriteArrayList<>();

    public RequestQueue(int threads) {
        executor = Executors.newFixedThreadPool(threads, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "RequestQueue");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        pending.add(request);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                post(request, new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart(what);
                    }
                });
                Response<T> answer;
                try {
                    answer = execute(request);
                } catch (IOException e) {
                    answer = null;
                }
                final Response<T> response = answer;
                post(request, new Runnable() {
                    @Override
                    public void run() {
                        pending.remove(request);
                        if (response != null) {
                            listener.onSucceed(what, response);
                        } else {
                            listener.onFailed(what, new Response<T>(-1, null));
                        }
                        listener.onFinish(what);
                    }
                });
            }
        });
    }

    public void cancelBySign(Object sign) {
        for (Request<?> request : pending) {
            if (request.getCancelSign() == sign) {
                request.cancel();
                pending.remove(request);
            }
        }
    }

    private void post(final Request<?> request, final Runnable callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled()) {
                    callback.run();
                }
            }
        });
    }

    private static <T> Response<T> execute(Request<T> request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url()).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            return new Response<>(code, request.parseResponse(body.toByteArray()));
        } finally {
            connection.disconnect();
        }
    }
}
