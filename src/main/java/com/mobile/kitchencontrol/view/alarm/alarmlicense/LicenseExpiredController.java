package com.mobile.kitchencontrol.view.alarm.alarmlicense;

import com.mobile.kitchencontrol.view.alarm.AlarmDetailController;

/**
 * 证照过期报警详情
 */
public class LicenseExpiredController extends AlarmDetailController {
}
