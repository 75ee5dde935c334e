package com.mobile.kitchencontrol.view.alarm.alarmcheck;

import com.mobile.kitchencontrol.view.alarm.AlarmDetailController;

/**
 * 商户自检报警详情
 */
public class AlarmCheckController extends AlarmDetailController {
}
