/*
 * Stand-in for the JPush push client, which no registry here serves and whose push service is not
 * rebuilt: it keeps the alias and the stopped state in the app's preferences, clears the app's
 * notifications, and answers the alias callback with success (0) on the main thread.
 */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    private static final String PREFERENCES = "jpush";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_STOPPED = "stopped";

    public static boolean isPushStopped(Context context) {
        return preferences(context).getBoolean(KEY_STOPPED, false);
    }

    public static void resumePush(Context context) {
        preferences(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    /** An empty alias removes the one set before. */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        preferences(context).edit().putString(KEY_ALIAS, alias).apply();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, null);
                }
            });
        }
    }

    /**
     * The sequence is ignored here, while JPush hands it back to the app's receiver to match the
     * result.
     */
    public static void deleteAlias(Context context, int sequence) {
        preferences(context).edit().remove(KEY_ALIAS).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
