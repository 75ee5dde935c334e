/*
 * Drives the app end to end from one test method. It prepares the device, pushes the login screen,
 * fills in its fields, taps login, and optionally feeds one location fix before running the steps.
 * screens mirrors the activity back stack, with the current screen on top. Each step records the
 * toast count, acts on root(), which is a showing dialog or else the top screen, and then calls
 * settle. settle lets the looper run in real time, follows screens that finished or were started,
 * and saves a screenshot and a text dump. Once the process is killed, every remaining step is
 * skipped.
 */
package com.mobile.kitchencontrol;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mobile.kitchencontrol.view.login.LoginController;
import com.mobile.kitchencontrol.view.main.SendGpsLocalService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.TimeUnit;

/**
 * The app's start under Robolectric, which hosts it here. It does the host's part: it opens the
 * launcher screen, fills in the server, user and password given as system properties, logs in,
 * and prints what each screen shows (with a screenshot in target/screens). A location fix and
 * further steps may follow; steps are separated by ';':
 * <ul>
 * <li>an id name, such as ll_tab_alarm: taps that view;</li>
 * <li>text:Some text: taps the view or list row that shows it;</li>
 * <li>set:id_name=value: types the value into that view;</li>
 * <li>push:{"alarmId":"a-01","alarmType":"7"}: opens that push notification;</li>
 * <li>pushed: a push notification arrives;</li>
 * <li>wait: three seconds pass;</li>
 * <li>back: presses the back key.</li>
 * </ul>
 * Run: mvn -q test -Dtest=AppLauncher -Dapp.port=8090 -Dapp.user=chef -Dapp.password=kitchen123
 * [-Dapp.server=127.0.0.1] [-Dapp.location=31.2304,121.4737] [-Dapp.steps="ll_tab_alarm_info"]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    private final Application application = (Application) TestSupport.context();
    /**
     * The top of the stack is the screen being acted on; settle pops finishing activities and
     * pushes newly started ones.
     */
    private final Deque<Activity> screens = new ArrayDeque<>();
    /**
     * Numbers the screenshot files screen-1.png, screen-2.png and so on, counting only screens
     * that were actually drawn.
     */
    private int screenshots;
    /**
     * Toast count taken before an action, so settle prints a toast only if a new one appeared
     * since.
     */
    private int toasts;
    /**
     * Set when the app kills its own process; the step loop then runs nothing more.
     */
    private boolean quit;

    @Test
    public void run() throws Exception {
        prepareDevice();
        // setup() runs create, start and resume, so the login form is laid out before any field is
        // filled in.
        screens.push(Robolectric.buildActivity(LoginController.class).setup().get());
        System.out.println("== LoginController");
        print(root(), "  ");
        set("edt_server_ip", System.getProperty("app.server", "127.0.0.1"));
        set("edt_server_port", System.getProperty("app.port"));
        set("edt_user_name", System.getProperty("app.user"));
        set("edt_password", System.getProperty("app.password"));
        step("btn_login");
        String location = System.getProperty("app.location");
        if (location != null) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            // "31.2304,121.4737" gives latitude 31.2304 and longitude 121.4737; a value without a
            // comma throws ArrayIndexOutOfBoundsException.
            fix.setLatitude(Double.parseDouble(location.split(",")[0]));
            fix.setLongitude(Double.parseDouble(location.split(",")[1]));
            // Resets the baseline so settle reports only toasts caused by this fix.
            toasts = ShadowToast.shownToastCount();
            // Delivered to the registered location listeners, including the service created in
            // prepareDevice.
            shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            settle("location " + location);
        }
        String steps = System.getProperty("app.steps", "");
        // An empty property splits to a single "", which the emptiness check skips; surrounding
        // spaces are trimmed off each step.
        for (String step : steps.split(";")) {
            if (!step.trim().isEmpty() && !quit) {
                step(step.trim());
            }
        }
    }

    /** What the device gives the app: location permission, GPS, the bound service, the download provider. */
    private void prepareDevice() {
        // Granted before the service is created, so its requestLocationUpdates does not throw
        // SecurityException.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // setupService runs onCreate. Registering its binder for this component means the app's
        // bindService reaches this same instance, the one that receives simulated fixes.
        SendGpsLocalService service = Robolectric.setupService(SendGpsLocalService.class);
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, SendGpsLocalService.class), service.onBind(null));
        // Installs a package named like the download provider, so package lookups for that name
        // succeed.
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(application.getPackageManager()).installPackage(downloads);
    }

    private void step(String step) throws Exception {
        toasts = ShadowToast.shownToastCount();
        if (step.equals("back")) {
            // Sends a down and then an up event, as a real key press does; back handling reacts to
            // the whole press.
            screens.peek().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            screens.peek().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (step.equals("wait")) {
            // Lets real time pass while the main looper keeps pace, for timers and requests that
            // span several seconds.
            idle(3000);
        } else if (step.equals("pushed")) {
            // A bare broadcast with no extras.
            application.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED"));
        } else if (step.startsWith("push:")) {
            Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
            // The text after "push:" is put unchanged under the extra key, for example
            // {"alarmId":"a-01","alarmType":"7"}.
            push.putExtra("cn.jpush.android.EXTRA", step.substring("push:".length()));
            application.sendBroadcast(push);
        } else if (step.startsWith("set:")) {
            // The limit of 2 lets the value contain '=': "set:edt_user_name=a=b" types "a=b". A
            // step with no '=' throws ArrayIndexOutOfBoundsException.
            String[] idAndValue = step.substring("set:".length()).split("=", 2);
            set(idAndValue[0], idAndValue[1]);
        } else if (step.startsWith("text:")) {
            // An id of 0 makes find match by exact text.
            tap(find(root(), 0, step.substring("text:".length())));
        } else {
            // An unknown id name gives 0 from getIdentifier. find then compares text against null,
            // nothing matches, and tap throws.
            tap(find(root(), application.getResources().getIdentifier(step, "id", application.getPackageName()), null));
        }
        // Every step, including wait and back, ends with settle, so each one prints the resulting
        // screen.
        settle(step);
    }

    private void set(String idName, String value) {
        int id = application.getResources().getIdentifier(idName, "id", application.getPackageName());
        ((TextView) root().findViewById(id)).setText(value);
    }

    private static void tap(View view) {
        if (view == null) {
            throw new IllegalArgumentException("nothing to tap on this screen");
        }
        // Walks up from the tapped view. If an ancestor sits directly inside an AdapterView, that
        // row gets an item click, since performClick on a row would not reach the list's
        // OnItemClickListener. The first AdapterView found wins.
        for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
            if (child.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) child.getParent();
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
    }

    /** The first view on screen with that id, or with that text where the id is 0. */
    private static View find(View view, int id, String text) {
        // A hidden view cuts off its whole subtree, so views on off-screen pager pages or gone
        // containers never match; the search is depth-first in child order.
        if (!visible(view)) {
            return null;
        }
        // A nonzero id matches by id alone; otherwise only a TextView whose full text equals the
        // given text matches.
        if (id != 0 ? view.getId() == id
                : view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean visible(View view) {
        // isShown needs the view and all its ancestors visible; getGlobalVisibleRect also rejects
        // views lying wholly outside the window, such as other pager pages.
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** The showing dialog, else the current screen. */
    private View root() {
        // The latest dialog is kept even after it is dismissed, hence the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screens.peek().getWindow().getDecorView();
    }

    /** Runs the main looper for that long, its clock with the real one, while requests and timers work. */
    private static void idle(long millis) throws InterruptedException {
        // Advances the looper clock 20 ms for every 20 ms slept. Network replies arriving on other
        // threads and delayed posts on the looper then both make progress; 1200 ms is about 60
        // rounds.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
    }

    /** Lets the requests answer, follows the screens that were opened or closed, and prints the result. */
    private void settle(String after) throws Exception {
        // 1200 ms of real time is the window allowed for requests to answer before the screen is
        // read.
        idle(1200);
        // Takes only one started activity per settle; a second one started in the same step is
        // left in the queue for a later settle.
        Intent started = shadowOf(application).getNextStartedActivity();
        // Checked before the stack is touched, because a killed app leaves no screen worth
        // printing.
        if (ShadowProcess.wasKilled(Process.myPid())) {
            System.out.println("== after " + after + ": the app quit");
            quit = true;
            return;
        }
        // Pops finishing activities until a live one is on top, so back steps and closed screens
        // are followed.
        while (!screens.isEmpty() && screens.peek().isFinishing()) {
            screens.pop();
        }
        // the launcher's intent only brings the app forward, as it stands
        if (started != null && started.getComponent() != null && !started.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            // Built with the started intent so that its extras, such as companyInfo, reach the new
            // screen; the idle afterwards runs work it posted during startup.
            Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            screens.push(Robolectric.buildActivity(screen, started).setup().get());
            shadowOf(Looper.getMainLooper()).idle();
        }
        // drawing also moves a scrolling pager to where its animation stands
        screenshot();
        System.out.println("== after " + after + ": " + screens.peek().getClass().getSimpleName());
        print(screens.peek().getWindow().getDecorView(), "  ");
        // A showing dialog is printed after the screen, indented further.
        if (root() != screens.peek().getWindow().getDecorView()) {
            System.out.println("  dialog:");
            print(root(), "    ");
        }
        // Only the latest toast is printed, even if several appeared during the step.
        if (ShadowToast.shownToastCount() > toasts) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view, String indent) {
        if (!visible(view)) {
            return;
        }
        // Empty texts are skipped, and newlines become " / " so each view prints on one line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText().toString().replace("\n", " / "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    /** The screen, with a showing dialog drawn over its middle. */
    private void screenshot() throws Exception {
        View screen = screens.peek().getWindow().getDecorView();
        // A screen that has not been laid out yet has no size; it is skipped without using a file
        // number.
        if (screen.getWidth() == 0 || screen.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        View dialog = root();
        if (dialog != screen) {
            // Centres the dialog's decor view over the screen before it is drawn.
            canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        // The path is relative to the working directory, and the parent directories are created
        // when missing.
        File file = new File("target/screens/screen-" + (++screenshots) + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
