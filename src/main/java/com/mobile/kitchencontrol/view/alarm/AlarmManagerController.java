/*
 * Alarm tab: a ViewPager with one page per processing status, each page built by
 * TabFragment.newInstance with that status and titled from the matching string.
 */
package com.mobile.kitchencontrol.view.alarm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.kitchencontrol.R;
import com.mobile.kitchencontrol.base.BaseFragment;

/**
 * 报警选项卡：未处理与已处理两页报警列表
 */
public class AlarmManagerController extends BaseFragment {

    /**
     * 服务器的报警处理状态：0未处理，1已处理
     */
    private static final int[] OPERATE_STATUS = {0, 1};
    /**
     * Must match OPERATE_STATUS in length and order: the page count comes from OPERATE_STATUS, and
     * the title for page i is read from here.
     */
    private static final int[] TITLES = {R.string.alarm_untreated, R.string.alarm_treated};

    /**
     * This fragment takes no arguments, so nothing is read.
     */
    @Override
    protected void getBundleData() {

    }

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager viewPager = (ViewPager) inflater.inflate(R.layout.fragment_alarm_manager, container, false);
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return TabFragment.newInstance(OPERATE_STATUS[position]);
            }

            @Override
            public int getCount() {
                return OPERATE_STATUS.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
        return viewPager;
    }
}
