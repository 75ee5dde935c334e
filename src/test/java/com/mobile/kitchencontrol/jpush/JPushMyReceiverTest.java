/*
 * Drives the app's push receiver with the NOTIFICATION_OPENED broadcast and checks which screen it
 * starts. open() broadcasts a JSON payload in the push extra, idles the main looper so the
 * receiver runs, and returns the next activity the application started, or null. Alarm types that
 * have a detail screen start it with an AlarmInfo carrying the alarm id and type. The self-check
 * type and unknown types bring the app's launcher intent forward, and payloads without an alarm id
 * start nothing.
 */
package com.mobile.kitchencontrol.jpush;

import static com.mobile.kitchencontrol.TestSupport.context;
import static com.mobile.kitchencontrol.TestSupport.saveUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mobile.kitchencontrol.R;

import com.mobile.kitchencontrol.view.alarm.alarmcheck.AlarmCheckController;
import com.mobile.kitchencontrol.view.alarm.alarmlicense.LicenseExpiredController;
import com.mobile.kitchencontrol.view.alarm.alarmoffline.EnterpriseOfflineController;
import com.mobile.kitchencontrol.view.alarm.alarmrat.MfrmAlarmRatViewController;
import com.mobile.kitchencontrol.view.alarm.alarmtemp.AlarmTempController;
import com.mobile.kitchencontrol.view.alarm.inspectionrecord.InspectionDetailController;
import com.mobile.kitchencontrol.view.main.MainFragment;
import com.mobile.kitchencontrol.vo.AlarmInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class JPushMyReceiverTest {

    /** Opens a notification as the push client does, and returns what the app started. */
    private static Intent open(String extra) {
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        push.putExtra("cn.jpush.android.EXTRA", extra);
        context().sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        // Reading the next started activity consumes it, so each call sees only what its own
        // broadcast started; the result is null when nothing was started.
        return shadowOf((Application) context()).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, String alarmType) {
        // Builds a payload such as {"alarmId":"a-7","alarmType":"7"}, so the id check also proves
        // that the payload reaches the screen unchanged.
        Intent started = open("{\"alarmId\":\"a-" + alarmType + "\",\"alarmType\":\"" + alarmType + "\"}");
        assertEquals(screen.getName(), started.getComponent().getClassName());
        AlarmInfo alarmInfo = (AlarmInfo) started.getSerializableExtra("alarmInfo");
        assertEquals("a-" + alarmType, alarmInfo.getAlarmId());
        // The type arrives as a string in the JSON but is compared as an int, for example "10"
        // against 10.
        assertEquals(Integer.parseInt(alarmType), alarmInfo.getAlarmtType());
    }

    @Test
    public void anOpenedAlarmOpensTheDetailScreenOfItsType() {
        saveUser("u-2001", "chef", 2, "c-01");
        // Types 1 and 10 both lead to the license screen.
        assertOpens(LicenseExpiredController.class, "1");
        assertOpens(LicenseExpiredController.class, "10");
        assertOpens(EnterpriseOfflineController.class, "3");
        assertOpens(AlarmCheckController.class, "4");
        assertOpens(MfrmAlarmRatViewController.class, "7");
        assertOpens(AlarmTempController.class, "8");
        assertOpens(InspectionDetailController.class, "6");
    }

    @Test
    public void aSelfCheckAlarmSwitchesRegulatoryUsersToTheAlarmTabAndBringsTheAppForward() {
        saveUser("u-1001", "inspector", 1, "");
        // The main screen of a regulatory user is built first, so the push acts on a live
        // MainFragment.
        MainFragment main = Robolectric.buildActivity(MainFragment.class).setup().get();
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        // filterEquals compares action, data, type, class, package and categories but not extras,
        // so the launcher intent matches whatever extras the receiver adds.
        assertTrue(launcher.filterEquals(open("{\"alarmId\":\"a-04\",\"alarmType\":\"5\"}")));
        // The live main screen has changed its page and shows the alarm tab text in the selected
        // colour.
        assertEquals(6, main.getCurrentPage());
        assertEquals(main.getResources().getColor(R.color.mainfragment_view4),
                ((TextView) main.findViewById(R.id.txt_tab_alarm)).getCurrentTextColor());

        // no main screen in this process, and a type without a screen of its own
        ReflectionHelpers.setStaticField(MainFragment.class, "instanceActivity", null);
        assertTrue(launcher.filterEquals(open("{\"alarmId\":\"a-04\",\"alarmType\":\"5\"}")));
        // Type 11 has no detail screen of its own and falls back to the launcher intent.
        assertTrue(launcher.filterEquals(open("{\"alarmId\":\"a-99\",\"alarmType\":\"11\"}")));
    }

    @Test
    public void aPayloadWithoutAlarmIdOpensNothing() {
        saveUser("u-2001", "chef", 2, "c-01");
        // A missing alarmId and an empty one are both treated as absent, so nothing is started.
        assertNull(open("{\"alarmType\":\"7\"}"));
        assertNull(open("{\"alarmId\":\"\",\"alarmType\":\"7\"}"));
    }
}
