package com.mobile.kitchencontrol.view.mine.modify;

import android.app.Activity;

/**
 * 修改密码，标题取自清单
 */
public class ModifyPasswordController extends Activity {
}
