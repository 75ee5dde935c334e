package com.mobile.kitchencontrol.view.alarm.inspectionrecord;

import com.mobile.kitchencontrol.view.alarm.AlarmDetailController;

/**
 * 巡查记录详情
 */
public class InspectionDetailController extends AlarmDetailController {
}
