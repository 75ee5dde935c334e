/*
 * Registers and clears this device's push alias through the JPush library. A single instance, made
 * on the first getInstance call and keeping the first context given, shares one Callback and one
 * Handler. registerJPush resumes push if it was stopped, clears shown notifications, compresses
 * the ids into an alias and posts it to the handler, which calls setAlias with the callback. The
 * callback logs the result, and a 6002 code reposts the same alias after 60 seconds, so retries go
 * on until another code comes back.
 */
package com.mobile.kitchencontrol.jpush;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.mobile.kitchencontrol.util.L;

import java.util.Set;

public class JPushController {

    private final static int DELETE_ALIAS = 900;
    private final static int MSG_SET_ALIAS = 1001;
    private Callback callback;

    /**
     * Created lazily without locking; later calls ignore their context argument and reuse the
     * first one.
     */
    public static JPushController instace;

    private Context context;

    private JPushController(Context context) {
        this.context = context;
        callback = new Callback();
    }

    public static JPushController getInstance(Context context) {
        if (instace == null) {
            instace = new JPushController(context);
        }
        return instace;
    }
    /***
     * 删除Jpush通道ID
     */
    public void deleteAlias() {
        JPushInterface.deleteAlias(context,DELETE_ALIAS);
    }
    /***
     * 注册Jpush通道ID
     */
    public void registerJPush(String ptId,String userId) {
        if (JPushInterface.isPushStopped(this.context)) {
            JPushInterface.resumePush(this.context);
            JPushInterface.clearAllNotifications(this.context);
        }
        String alias = JPushAliasUtils.zipAlias(ptId,userId);
        // Posting through mHandler makes setAlias run on the looper the handler was bound to when
        // this object was built, the same path the 6002 retry takes.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    /**
     * 注销Jpush的别名
     */
    public void unregisterJPush() {
        JPushInterface.setAlias(context, "",callback);
    }

    private class Callback implements TagAliasCallback {

        @Override
        public void gotResult(int responseCode, String alias, Set<String> tags) {
            switch (responseCode) {
                case 0:
                    L.d("JPushController>>>TagAliasCallback>>>gotResult>>>responseCode==0,register success!");
                    break;
                // Each 6002 schedules one more attempt, so repeated failures keep retrying once a
                // minute.
                case 6002:
                    // 设置失败，60秒后重试
                    mHandler.sendMessageDelayed(
                            mHandler.obtainMessage(MSG_SET_ALIAS, alias),
                            60000L);
                    break;
                // 6012 ends here with neither a log line nor a retry.
                case 6012:
                    break;
                default:
                    L.d("JPushController>>>TagAliasCallback>>>gotResult>>>responseCode="
                            + responseCode);
                    break;
            }
        }
    }


    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAlias(context, (String) msg.obj,
                            callback);
                    break;
                default:
                    break;
            }
        }
    };
}
