package com.mobile.kitchencontrol.view.alarm.alarmtemp;

import com.mobile.kitchencontrol.view.alarm.AlarmDetailController;

/**
 * 设备温湿度报警详情
 */
public class AlarmTempController extends AlarmDetailController {
}
