/*
 * Handles the push library's broadcasts by matching the action string. A received notification
 * sends a local broadcast asking alarm screens to refresh. An opened notification parses the JSON
 * extra into an AlarmInfo and starts the screen for its alarm type, falling back to the app's
 * launch intent when no screen is chosen. Custom messages and rich-push callbacks do nothing,
 * registration and connection actions only read a value, and any other action is logged.
 */
package com.mobile.kitchencontrol.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.mobile.kitchencontrol.macro.AppMacro;
import com.mobile.kitchencontrol.util.LoginUtils;
import com.mobile.kitchencontrol.view.alarm.alarmcheck.AlarmCheckController;
import com.mobile.kitchencontrol.view.alarm.alarmlicense.LicenseExpiredController;
import com.mobile.kitchencontrol.view.alarm.alarmoffline.EnterpriseOfflineController;
import com.mobile.kitchencontrol.view.alarm.alarmrat.MfrmAlarmRatViewController;
import com.mobile.kitchencontrol.view.alarm.alarmtemp.AlarmTempController;
import com.mobile.kitchencontrol.view.alarm.inspectionrecord.InspectionDetailController;
import com.mobile.kitchencontrol.view.main.MainFragment;
import com.mobile.kitchencontrol.vo.AlarmInfo;
import com.mobile.kitchencontrol.vo.User;

import org.json.JSONObject;

public class JPushMyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            bundle.getString("cn.jpush.android.REGISTRATION_ID");

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            //自定义消息不做处理

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
            // Local broadcast carrying isNeedRefresh true; only receivers registered in this
            // process for this action string get it.
            Intent intentAlarm = new Intent("com.mobile.kitchencontrol.view.alarm");
            intentAlarm.putExtra("isNeedRefresh",true);
            localBroadcastManager.sendBroadcast(intentAlarm);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {

            // Bundle keys are unique, so at most one key matches and at most one screen starts per
            // opened notification.
            for (String key : bundle.keySet()) {
                if (key.equals("cn.jpush.android.EXTRA")) {
                    String extra = bundle.getString(key);
                    try {
                        // getString throws when alarmId or alarmType is missing and parseInt
                        // throws on a non-numeric type; the catch below takes both, so nothing
                        // opens.
                        JSONObject jsonObj = new JSONObject(extra);
                        AlarmInfo alarmInfo = new AlarmInfo();
                        alarmInfo.setAlarmId(jsonObj.getString("alarmId"));
                        // For example an extra with alarmType "7" parses to 7, matches ALARM_RAT
                        // and opens the rat alarm screen.
                        alarmInfo.setAlarmtType(Integer.parseInt(jsonObj.getString("alarmType")));
                        // An empty alarmId opens nothing, whatever the type.
                        if (!TextUtils.isEmpty(alarmInfo.getAlarmId())) {    //跳转至处理该警告警报的界面
                            Intent it = new Intent();
                            // NEW_TASK is required because a receiver's context is not an
                            // activity.
                            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle mBundle = new Bundle();
                            // Types 1, 2, 9 and 10 all share the licence expiry screen.
                            if (AppMacro.ALARM_LICENSE == alarmInfo.getAlarmtType() || AppMacro.ALARM_LICENSE_WARNING == alarmInfo.getAlarmtType()
                                    || AppMacro.ALARM_HEALTH_WARNING == alarmInfo.getAlarmtType() || AppMacro.ALARM_HEALTH == alarmInfo.getAlarmtType()) {    //跳转至企业证照过期警告界面
                                it.setClass(context, LicenseExpiredController.class);
                            } else if (AppMacro.ALARM_OFFLINE == alarmInfo.getAlarmtType()) {    //跳转至企业离线警告界面
                                it.setClass(context, EnterpriseOfflineController.class);
                            }else if(AppMacro.ALARM_CHECK == alarmInfo.getAlarmtType() || AppMacro.ALARM_CHECK_WARNING == alarmInfo.getAlarmtType()){
                                // Check alarms are routed by role: company users open the check
                                // screen, regulatory users get the alarm tab of the main activity
                                // when it exists, and other roles get no target class of their own.
                                User user = LoginUtils.getUserInfo(context);
                                // With no saved user the intent keeps no component, so the launch
                                // intent is used below.
                                if(user != null){
                                    if(user.getRoleType() == AppMacro.USER_ROLE_COMPANY){
                                        it.setClass(context, AlarmCheckController.class);
                                    }else if(user.getRoleType() == AppMacro.USER_ROLE_REGULATORY){
                                        // getInstanceActivity makes an empty one, without a base context,
                                        // when the main screen was not created in this process.
                                        if(MainFragment.getInstanceActivity().getBaseContext() != null){
                                            // This switches the tab on the existing main screen
                                            // directly, but the component stays unset, so the
                                            // launch intent still starts afterwards.
                                            MainFragment.getInstanceActivity().setSelect(MainFragment.FRAGEMENT_INSPECTION_ALARM);
                                        }
                                    }
                                }
                            }else if(AppMacro.ALARM_INSPECTION == alarmInfo.getAlarmtType()){
                                // from=1 and the alarm id copied into violationId go only with
                                // inspection alarms; every other type sends a bundle holding just
                                // alarmInfo.
                                mBundle.putInt("from",1);
                                alarmInfo.setViolationId(alarmInfo.getAlarmId());
                                it.setClass(context, InspectionDetailController.class);
                            }else if(AppMacro.ALARM_RAT == alarmInfo.getAlarmtType()){
                                it.setClass(context, MfrmAlarmRatViewController.class);
                            }else if(AppMacro.ALARM_TEMP == alarmInfo.getAlarmtType()){
                                it.setClass(context, AlarmTempController.class);
                            }
                            // A type or role without a screen of its own brings the app forward.
                            if (it.getComponent() == null) {
                                // Reached, for example, by a type such as 11 that matches no
                                // branch, or by a check alarm for a regulatory user.
                                it = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                            }
                            // The bundle is attached to whichever intent is finally used, the
                            // launch intent included.
                            mBundle.putSerializable("alarmInfo", alarmInfo);

                            it.putExtras(mBundle);
                            context.startActivity(it);
                        }

                    } catch (Exception e) {
                        // Parse errors and a failing startActivity are only printed; the broadcast
                        // finishes normally.
                        e.printStackTrace();
                    }
                }
            }
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }
}
