package com.mobile.kitchencontrol.view.alarm.alarmrat;

import com.mobile.kitchencontrol.view.alarm.AlarmDetailController;

/**
 * 鼠患报警详情
 */
public class MfrmAlarmRatViewController extends AlarmDetailController {
}
