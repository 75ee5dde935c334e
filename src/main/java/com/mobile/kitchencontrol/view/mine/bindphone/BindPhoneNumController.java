package com.mobile.kitchencontrol.view.mine.bindphone;

import android.app.Activity;

/**
 * 绑定手机号，标题取自清单
 */
public class BindPhoneNumController extends Activity {
}
