package com.mobile.kitchencontrol.view.alarm.alarmoffline;

import com.mobile.kitchencontrol.view.alarm.AlarmDetailController;

/**
 * 企业离线报警详情
 */
public class EnterpriseOfflineController extends AlarmDetailController {
}
