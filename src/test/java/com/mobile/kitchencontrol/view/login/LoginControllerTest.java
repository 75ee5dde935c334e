/*
 * Runs the login screen against the shared server. login() fills in the server address, port, user
 * name and password and clicks the login button; the tests then wait through waitFor until the
 * answer has been handled on the main looper. A correct password saves the User with the server's
 * address and port and moves on to MainFragment. A wrong one shows a toast and leaves nothing
 * saved.
 */
package com.mobile.kitchencontrol.view.login;

import static com.mobile.kitchencontrol.TestSupport.context;
import static com.mobile.kitchencontrol.TestSupport.server;
import static com.mobile.kitchencontrol.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.mobile.kitchencontrol.R;
import com.mobile.kitchencontrol.util.LoginUtils;
import com.mobile.kitchencontrol.view.main.MainFragment;
import com.mobile.kitchencontrol.vo.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LoginControllerTest {

    private LoginController login(String userName, String password) {
        // setupActivity takes the screen through create, start and resume, so the fields exist
        // before they are filled.
        LoginController activity = Robolectric.setupActivity(LoginController.class);
        ((EditText) activity.findViewById(R.id.edt_server_ip)).setText("127.0.0.1");
        ((EditText) activity.findViewById(R.id.edt_server_port)).setText(String.valueOf(server().port()));
        ((EditText) activity.findViewById(R.id.edt_user_name)).setText(userName);
        ((EditText) activity.findViewById(R.id.edt_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void loginSavesTheUserAndOpensTheMainScreen() throws Exception {
        final LoginController activity = login("chef", "kitchen123");
        // Finishing is the sign that login completed; the next started activity is read only after
        // it.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainFragment.class.getName(), next.getComponent().getClassName());
        // The saved user is read back through the same storage that saveUser writes in the other
        // tests.
        User user = LoginUtils.getUserInfo(context());
        assertEquals("u-2001", user.getUserID());
        assertEquals(2, user.getRoleType());
        assertEquals("c-01", user.getConpanyId());
        assertEquals("127.0.0.1", user.getServerIp());
        assertEquals(server().port(), user.getServerPort());
    }

    @Test
    public void wrongPasswordIsRefusedWithAMessage() throws Exception {
        final LoginController activity = login("chef", "wrong");
        // Waits for any toast, then checks that it is the failure text.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals(activity.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Nothing is saved after a refused login.
        assertNull(LoginUtils.getUserInfo(context()));
        assertTrue(!activity.isFinishing());
    }
}
