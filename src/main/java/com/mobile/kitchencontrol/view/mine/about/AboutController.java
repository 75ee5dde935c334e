package com.mobile.kitchencontrol.view.mine.about;

import android.app.Activity;

/**
 * 关于，标题取自清单
 */
public class AboutController extends Activity {
}
