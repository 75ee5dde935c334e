/*
 * Tests MainFragment, the app's main screen. It covers which tabs each role gets and how taps
 * switch the shown fragment, the update dialog driven by the server's version answer and the
 * ignored-version setting, the queued download and the red dot on the mine tab. It also covers the
 * location permission, GPS settings and service binding, and the back key. start() builds the
 * activity through setup, after which its requests go to the server saved with saveUser; tests
 * wait on the main looper for the answers.
 */
package com.mobile.kitchencontrol.view.main;

import static com.mobile.kitchencontrol.TestSupport.context;
import static com.mobile.kitchencontrol.TestSupport.saveUser;
import static com.mobile.kitchencontrol.TestSupport.server;
import static com.mobile.kitchencontrol.TestSupport.waitFor;
import static com.mobile.kitchencontrol.TestSupport.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mobile.kitchencontrol.R;
import com.mobile.kitchencontrol.base.CommomDialog;
import com.mobile.kitchencontrol.macro.AppMacro;
import com.mobile.kitchencontrol.util.AppIgnoreVersionUtil;
import com.mobile.kitchencontrol.view.alarm.AlarmManagerController;
import com.mobile.kitchencontrol.view.main.restaurantManager.inspectionRecord.InspectionRecordController;
import com.mobile.kitchencontrol.view.publicclient.news.MfrmPublicInformationController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    private static MainFragment start() {
        return Robolectric.buildActivity(MainFragment.class).setup().get();
    }

    /**
     * The first fragment that is not hidden counts as the tab being shown; the result is null when
     * every fragment is hidden.
     */
    private static Fragment shownFragment(MainFragment activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    private static boolean visible(MainFragment activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static int textColor(MainFragment activity, int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void regulatoryUserGetsInspectionShopAlarmAndMineTabsAndSwitchesByTap() {
        saveUser("u-1001", "inspector", 1, "");
        MainFragment activity = start();
        // Role 1 sees the inspection, shop, alarm and mine tabs, and the tabs of role 2 are
        // hidden.
        assertTrue(visible(activity, R.id.ll_tab_inspection_record) && visible(activity, R.id.ll_tab_shop)
                && visible(activity, R.id.ll_tab_alarm) && visible(activity, R.id.rl_tab_mine));
        assertFalse(visible(activity, R.id.ll_tab_restaurant_management) || visible(activity, R.id.ll_tab_alarm_info)
                || visible(activity, R.id.ll_tab_advisory));
        assertTrue(shownFragment(activity) instanceof InspectionRecordController);

        activity.findViewById(R.id.ll_tab_alarm).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(shownFragment(activity) instanceof AlarmManagerController);
        // Selected and normal tab text colours, compared as resolved colour ints.
        int selected = activity.getResources().getColor(R.color.mainfragment_view4);
        int normal = activity.getResources().getColor(R.color.mainfragment_view3);
        assertEquals(selected, textColor(activity, R.id.txt_tab_alarm));
        assertEquals(normal, textColor(activity, R.id.txt_tab_inspection_record));
        // The alarm icon switches to its highlighted drawable.
        assertEquals(R.mipmap.warning_tab_h, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.img_tab_alarm))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void companyUserGetsRestaurantAlarmInfoAdvisoryAndMineTabs() {
        saveUser("u-2001", "chef", 2, "c-01");
        MainFragment activity = start();
        assertTrue(visible(activity, R.id.ll_tab_restaurant_management) && visible(activity, R.id.ll_tab_alarm_info)
                && visible(activity, R.id.ll_tab_advisory) && visible(activity, R.id.rl_tab_mine));
        assertFalse(visible(activity, R.id.ll_tab_inspection_record) || visible(activity, R.id.ll_tab_shop)
                || visible(activity, R.id.ll_tab_alarm));

        activity.findViewById(R.id.ll_tab_advisory).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(shownFragment(activity) instanceof MfrmPublicInformationController);
        WebView webView = (WebView) activity.findViewById(R.id.web_view);
        // The advisory tab loads its page from the saved server address and port.
        assertEquals("http://127.0.0.1:" + server().port() + "/ShiYao/laws_list.html",
                shadowOf(webView).getLastLoadedUrl());
    }

    private static CommomDialog waitForUpdateDialog() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the update dialog specifically, so another kind of dialog being latest
                // does not end the wait.
                return ShadowDialog.getLatestDialog() instanceof CommomDialog;
            }
        });
        return (CommomDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerServerVersionOpensTheUpdateDialogOnAFreshInstall() throws Exception {
        saveUser("u-2001", "chef", 2, "c-01");
        start();
        // On a fresh install no version is ignored, so a newer server version opens the dialog and
        // is saved as the new version.
        CommomDialog dialog = waitForUpdateDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New version: 2.0.0", ((TextView) dialog.findViewById(R.id.txt_new_version)).getText().toString());
        // isShown also requires every parent to be visible, not just the check box itself.
        assertTrue(dialog.findViewById(R.id.chk_ignore_version).isShown());
        assertEquals("2.0.0", AppIgnoreVersionUtil.getNewVersion(context()));
    }

    @Test
    public void ignoringTheVersionKeepsTheDialogAwayForThatVersion() throws Exception {
        saveUser("u-2001", "chef", 2, "c-01");
        start();
        CommomDialog dialog = waitForUpdateDialog();
        ((CheckBox) dialog.findViewById(R.id.chk_ignore_version)).setChecked(true);
        // With the box checked, the ignore button closes the dialog and stores the offered version
        // as ignored.
        dialog.findViewById(R.id.btn_update_ignore).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("2.0.0", AppIgnoreVersionUtil.getAppIgnoreVersion(context()));

        // Clears the latest dialog so that a null below means no dialog opened on the second
        // start.
        ShadowDialog.reset();
        final int before = server().requests().size();
        start();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the second start has sent a request, then idles so that its answer
                // is handled before checking that no dialog appeared.
                return server().requests().size() > before;
            }
        });
        shadowOf(context().getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sureQueuesTheDownloadOfTheNewVersion() throws Exception {
        saveUser("u-2001", "chef", 2, "c-01");
        // the device's download provider, whose state the app checks
        PackageInfo downloads = new PackageInfo();
        // Installed under the download provider's package name so that the app finds it on the
        // device.
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(context().getPackageManager()).installPackage(downloads);
        MainFragment activity = start();
        waitForUpdateDialog().findViewById(R.id.btn_update_sure).performClick();
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download was enqueued, for the apk named after the server's version.
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals("http://127.0.0.1:" + server().port() + "/apps/kitchencontrol-2.0.0.apk",
                shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
    }

    @Test
    public void savedNewerVersionShowsTheRedDotOnMine() {
        saveUser("u-2001", "chef", 2, "c-01");
        // With a saved new version of 1.0.1, the mine tab shows the red dot right after start.
        AppIgnoreVersionUtil.saveNewVersion(context(), "1.0.1");
        assertTrue(visible(start(), R.id.img_mine_new));
    }

    @Test
    public void withLocationPermissionAndGpsOnEachFixIsStoredAndReported() throws Exception {
        saveUser("u-2001", "chef", 2, "c-01");
        Application application = (Application) context();
        // With the permission already granted and GPS on, start binds the location service at once
        // without asking.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = gpsWithItsService(true);
        start();
        // One bound connection, reaching the SendGpsLocalService that was set up in
        // gpsWithItsService.
        assertEquals(1, shadowOf(application).getBoundServiceConnections().size());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        // The simulated location is delivered through the main looper; after idling, its
        // coordinates are stored in AppMacro's static fields and reported to the server.
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(application.getMainLooper()).idle();
        assertEquals(31.2304, AppMacro.LATITUDE, 0);
        assertEquals(121.4737, AppMacro.LONGITUDE, 0);
        // The report's query carries the user id and both coordinates exactly as given.
        waitForRequest("/apps/WebService/SetUserActive.jsp?userId=u-2001&latitude=31.2304&longitude=121.4737");
    }

    /** The location manager with GPS on or off, and the system's part of binding: the service that bindService reaches. */
    private static LocationManager gpsWithItsService(boolean on) {
        Application application = (Application) context();
        LocationManager locationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        // The created service's binder is registered for its component name, so the app's
        // bindService call connects to it.
        SendGpsLocalService service = Robolectric.setupService(SendGpsLocalService.class);
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, SendGpsLocalService.class), service.onBind(null));
        return locationManager;
    }

    @Test
    public void withoutLocationPermissionItIsAskedForThenGpsIsOpenedInSettingsAndTheServiceBound() {
        saveUser("u-2001", "chef", 2, "c-01");
        Application application = (Application) context();
        LocationManager locationManager = gpsWithItsService(false);
        MainFragment activity = start();
        // Without the permission, start asks for coarse location and binds nothing yet.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(shadowOf(application).getBoundServiceConnections().isEmpty());

        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // A grant for request code 1 while GPS is still off opens the location source settings for
        // a result.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Returning from settings, even with RESULT_CANCELED, checks GPS again; it is now on, so
        // the service gets bound.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(1, shadowOf(application).getBoundServiceConnections().size());
    }

    @Test
    public void backGoesBackInTheAdvisoryPageThenAsksThenQuits() throws Exception {
        saveUser("u-2001", "chef", 2, "c-01");
        MainFragment activity = start();
        activity.findViewById(R.id.ll_tab_advisory).performClick();
        shadowOf(activity.getMainLooper()).idle();
        WebView webView = (WebView) activity.findViewById(R.id.web_view);
        shadowOf(webView).setCanGoBack(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // While the advisory page can go back, the back key is consumed by the web view's goBack
        // and no toast shows.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertNull(ShadowToast.getLatestToast());

        shadowOf(webView).setCanGoBack(false);
        // The first back with no web history shows the quit prompt and is consumed.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(activity.getString(R.string.mainframe_whethertoquit), ShadowToast.getTextOfLatestToast());
        // A second back returns false and the app kills its own process, which is checked through
        // ShadowProcess.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid());
            }
        });
    }
}
