/*
 * A ProgressBar forced into indeterminate mode, so it spins without progress values; the login
 * screen shows it while a request runs.
 */
package com.mobile.kitchencontrol.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 圆形加载进度条
 */
public class CircleProgressBarView extends ProgressBar {

    public CircleProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
