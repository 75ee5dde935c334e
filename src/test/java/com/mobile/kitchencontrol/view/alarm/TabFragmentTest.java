/*
 * Exercises the alarm tab of MainFragment against the shared server. It covers the per-type counts
 * and grouped list for company and regulatory users, refused date ranges, empty and failed
 * answers, and the date picker. It also covers reloading after a push, receiver registration
 * across detach and attach, and the pinned group header. openAlarmTab builds the main screen,
 * clicks the tab, finds the first pager page and waits until loading has ended; the later helpers
 * all look up views inside that page.
 */
package com.mobile.kitchencontrol.view.alarm;

import static com.mobile.kitchencontrol.TestSupport.context;
import static com.mobile.kitchencontrol.TestSupport.saveUser;
import static com.mobile.kitchencontrol.TestSupport.server;
import static com.mobile.kitchencontrol.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mobile.kitchencontrol.R;
import com.mobile.kitchencontrol.view.alarm.alarmrat.MfrmAlarmRatViewController;
import com.mobile.kitchencontrol.view.main.MainFragment;
import com.mobile.kitchencontrol.vo.AlarmInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TabFragmentTest {

    /**
     * Kept so that tests can pause, resume and reach the activity after openAlarmTab.
     */
    private ActivityController<MainFragment> controller;
    /**
     * Root view of the first alarm page; lookups go through it rather than the activity so that
     * they reach the views of that page.
     */
    private View page;

    /** Opens the alarm tab of the main screen and waits for its first page to load. */
    private void openAlarmTab(int tabId) throws Exception {
        controller = Robolectric.buildActivity(MainFragment.class).setup();
        controller.get().findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the first page of the pager, found from its check button
        page = (View) controller.get().findViewById(R.id.btn_check).getParent().getParent().getParent();
        waitForLoad();
    }

    private void waitForLoad() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A hidden loading circle is not enough on its own: loading ends either with an
                // adapter on the list or, for empty and failed answers, with the no-data text
                // showing.
                return page.findViewById(R.id.alarm_list_circle).getVisibility() == View.GONE
                        && (list().getExpandableListAdapter() != null
                        || page.findViewById(R.id.no_data_text).getVisibility() == View.VISIBLE);
            }
        });
    }

    private AlarmExpandableListView list() {
        return (AlarmExpandableListView) page.findViewById(R.id.expandablelistview);
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private void check(String start, String end) {
        ((TextView) page.findViewById(R.id.txt_starttime)).setText(start);
        ((TextView) page.findViewById(R.id.txt_endtime)).setText(end);
        // The times are written straight into the text views, bypassing the date picker, so the
        // click validates whatever the views hold.
        page.findViewById(R.id.btn_check).performClick();
    }

    @Test
    public void companyAlarmsOfTodayAreGroupedCountedAndOpenTheirDetail() throws Exception {
        saveUser("u-2001", "chef", 2, "c-01");
        openAlarmTab(R.id.ll_tab_alarm_info);
        // Each label is the alarm type name, two spaces and that type's count from the server's
        // data.
        assertEquals("Rodent alarm  1", text(R.id.txt_law_enforcement_alarm));
        assertEquals("Temperature and humidity alarm  1", text(R.id.txt_temperature_and_humidity_alarm));
        assertEquals("License expired  1", text(R.id.txt_license_expired_alarm));
        assertEquals("Self-check alarm  1", text(R.id.txt_alarm_check_expired_alarm));
        assertEquals("Inspection warning  1", text(R.id.txt_law_enforcement_warning));
        // Five groups, one for each alarm type counted above.
        assertEquals(5, list().getExpandableListAdapter().getGroupCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.spread_pie_chart).getVisibility());

        // After group 0 is expanded, the list's child at index 1 is the first alarm row of that
        // group, and index 0 is the group header.
        list().expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        list().performItemClick(list().getChildAt(1), 1, 0);
        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MfrmAlarmRatViewController.class.getName(), detail.getComponent().getClassName());
        // The first alarm of the rodent group has id a-01, so clicking it opens the rodent detail
        // screen with that alarm.
        assertEquals("a-01", ((AlarmInfo) detail.getSerializableExtra("alarmInfo")).getAlarmId());
    }

    @Test
    public void regulatoryAlarmsAreGroupedByLicenseOfflineAndSelfCheck() throws Exception {
        saveUser("u-1001", "inspector", 1, "");
        openAlarmTab(R.id.ll_tab_alarm);
        assertEquals("License expired  2", text(R.id.txt_license_expired_alarm));
        assertEquals("Company offline  1", text(R.id.txt_alarm_enterprise_online_rate_abnormal));
        assertEquals("Self-check abnormal  2", text(R.id.txt_alarm_check_expired_alarm));
        // The law-enforcement row is hidden for a regulatory user.
        assertEquals(View.GONE, page.findViewById(R.id.ll_law_enforcement_alarm).getVisibility());
        assertEquals(3, list().getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void emptyOrReversedRangesAreRefusedAndAnEmptyAnswerShowsNoData() throws Exception {
        saveUser("u-2001", "chef", 2, "c-01");
        openAlarmTab(R.id.ll_tab_alarm_info);
        // Request count taken before the two refused checks; it must not grow.
        int requests = server().requests().size();
        // An empty start time is refused with a toast before any request is sent.
        check("", "2026-01-02");
        assertEquals(context().getString(R.string.please_select_alarm_time), ShadowToast.getTextOfLatestToast());
        // A start after the end is refused with a different toast.
        check("2026-01-03", "2026-01-02");
        assertEquals(context().getString(R.string.alarm_input_time_rage), ShadowToast.getTextOfLatestToast());
        assertEquals(requests, server().requests().size());

        // A range for which the server holds no alarms ends with the no-data text showing and the
        // pie chart hidden.
        check("2001-01-01", "2001-01-02");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.findViewById(R.id.no_data_text).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, page.findViewById(R.id.spread_pie_chart).getVisibility());
    }

    @Test
    public void aFailedAnswerShowsNoDataAndTheMessage() throws Exception {
        // A user id the server does not know makes the alarm request fail.
        saveUser("u-9999", "nobody", 2, "c-01");
        openAlarmTab(R.id.ll_tab_alarm_info);
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_data_text).getVisibility());
        assertEquals(context().getString(R.string.alarm_list_get_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDatePickerWritesTheDayBetweenItsBounds() throws Exception {
        saveUser("u-2001", "chef", 2, "c-01");
        openAlarmTab(R.id.ll_tab_alarm_info);
        page.findViewById(R.id.rl_alarm_start_time).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's lower bound equals the start of its first allowed day as SimpleDateFormat
        // parses it in the default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("1980-01-01").getTime(), picker.getDatePicker().getMinDate());
        // Months are zero-based in updateDate, so 0 is January; the view then shows the day in
        // zero-padded yyyy-MM-dd form.
        picker.getDatePicker().updateDate(2026, 0, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2026-01-05", text(R.id.txt_starttime));
    }

    @Test
    public void aPushNotificationMakesTheListLoadAgainWhenNextShown() throws Exception {
        saveUser("u-2001", "chef", 2, "c-01");
        openAlarmTab(R.id.ll_tab_alarm_info);
        // Number of getAllAlarm requests so far, including the first load.
        final int loads = count();
        // A plain pause and resume must not load again.
        controller.pause().resume();
        assertEquals(loads, count());
        // The received-notification broadcast marks the list to load again; the load happens on
        // the next resume, not at once.
        context().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED"));
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count() == loads + 1;
            }
        });
    }

    @Test
    public void aRecreatedPageKeepsOneReceiverAndListsTheNextLoad() throws Exception {
        saveUser("u-2001", "chef", 2, "c-01");
        openAlarmTab(R.id.ll_tab_alarm_info);
        // LocalBroadcastManager's private action map, read by reflection to count the receivers
        // registered for the alarm action.
        Map<String, List<?>> actions = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(context()), "mActions");
        int receivers = actions.get("com.mobile.kitchencontrol.view.alarm").size();
        // the alarm tab, added after the restaurant tab, and its first page
        Fragment tab = controller.get().getSupportFragmentManager().getFragments().get(1)
                .getChildFragmentManager().getFragments().get(0);
        // commitNow detaches and reattaches synchronously, which destroys and recreates the page's
        // view; the receiver count must stay the same afterwards.
        tab.getFragmentManager().beginTransaction().detach(tab).commitNow();
        tab.getFragmentManager().beginTransaction().attach(tab).commitNow();
        assertEquals(receivers, actions.get("com.mobile.kitchencontrol.view.alarm").size());

        // The recreated page has a new view tree, so the following lookups must go through it.
        page = tab.getView();
        page.findViewById(R.id.btn_check).performClick();
        waitForLoad();
        assertEquals(5, list().getExpandableListAdapter().getGroupCount());
    }

    /**
     * Counts every alarm list request the server has logged since it started, across tests, which
     * is why the push test compares against a count taken at its own start.
     */
    private static int count() {
        int count = 0;
        for (String request : server().requests()) {
            if (request.startsWith("/NetVideo/rest/alarmPush/getAllAlarm")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void thePinnedHeaderShowsTheScrolledGroupAndClosesItWhenTapped() throws Exception {
        saveUser("u-2001", "chef", 2, "c-01");
        openAlarmTab(R.id.ll_tab_alarm_info);
        View chart = page.findViewById(R.id.alarm_middle_sharp);
        // Clicking the group header expands it and hides the chart above the list.
        list().performItemClick(list().getChildAt(0), 0, 0);
        assertEquals(View.GONE, chart.getVisibility());
        // Makes the list show the pinned header for group 0, as after a scroll.
        list().needShowHeedView(0, 0);
        long now = SystemClock.uptimeMillis();
        // A down and an up at (10, 5) fall inside the pinned header at the top of the list; the
        // tap collapses the group and shows the chart again.
        list().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 5, 0));
        list().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 5, 0));
        assertTrue(!list().isGroupExpanded(0));
        assertEquals(View.VISIBLE, chart.getVisibility());
    }
}
