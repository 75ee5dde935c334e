/*
 * Robolectric tests of the Mine tab inside the MainFragment activity. Each test first stores a
 * user with saveUser, then openMine builds the activity through its whole lifecycle, taps the tab
 * and idles the main looper so the tab shows that user. Rows are checked by the activity their
 * click starts, and logout by the server request, the activity that follows and the push alias
 * left in the jpush preferences.
 */
package com.mobile.kitchencontrol.view.mine;

import static com.mobile.kitchencontrol.TestSupport.context;
import static com.mobile.kitchencontrol.TestSupport.saveUser;
import static com.mobile.kitchencontrol.TestSupport.waitFor;
import static com.mobile.kitchencontrol.TestSupport.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mobile.kitchencontrol.R;
import com.mobile.kitchencontrol.base.CommomDialog;
import com.mobile.kitchencontrol.jpush.JPushController;
import com.mobile.kitchencontrol.util.AppIgnoreVersionUtil;
import com.mobile.kitchencontrol.view.login.LoginController;
import com.mobile.kitchencontrol.view.main.MainFragment;
import com.mobile.kitchencontrol.view.mine.about.AboutController;
import com.mobile.kitchencontrol.view.mine.bindphone.BindPhoneNumController;
import com.mobile.kitchencontrol.view.mine.modify.ModifyPasswordController;
import com.mobile.kitchencontrol.view.mine.restaurantInfo.RestaurantInfoController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MineControllerTest {

    private static MainFragment openMine() {
        MainFragment activity = Robolectric.buildActivity(MainFragment.class).setup().get();
        activity.findViewById(R.id.rl_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String opened(MainFragment activity, int row) {
        activity.findViewById(row).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees only
        // the activity started by this click.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mineShowsTheUserAndEachRowOpensItsScreen() {
        saveUser("u-2001", "chef", 2, "c-01");
        MainFragment activity = openMine();
        assertEquals("chef", ((TextView) activity.findViewById(R.id.txt_mine_username)).getText().toString());
        assertEquals(RestaurantInfoController.class.getName(), opened(activity, R.id.rl_mine_about_company));
        assertEquals(ModifyPasswordController.class.getName(), opened(activity, R.id.rl_mine_change_pwd));
        assertEquals(BindPhoneNumController.class.getName(), opened(activity, R.id.rl_mine_bind_phonenum));
        assertEquals(AboutController.class.getName(), opened(activity, R.id.rl_mine_about));
    }

    @Test
    public void regulatoryUsersHaveNoCompanyInfoRowAndANewerVersionIsMarked() {
        // A user saved with 1 and no company is the regulatory case; the other tests use 2 with
        // company c-01.
        saveUser("u-1001", "inspector", 1, "");
        AppIgnoreVersionUtil.saveNewVersion(context(), "2.0.0");
        MainFragment activity = openMine();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_mine_about_company).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_about_new).getVisibility());
    }

    @Test
    public void confirmedLogoutTellsTheServerDropsTheAliasAndReturnsToLogin() throws Exception {
        // Clears the static JPushController instance an earlier test may have left, so this
        // activity starts without one.
        JPushController.instace = null;
        saveUser("u-2001", "chef", 2, "c-01");
        final MainFragment activity = openMine();
        activity.findViewById(R.id.ll_logout).performClick();
        // The logout click must open a CommomDialog asking to confirm; only its sure button goes
        // on with the logout.
        CommomDialog dialog = (CommomDialog) ShadowDialog.getLatestDialog();
        assertEquals(context().getString(R.string.sure_to_exit_login),
                ((TextView) dialog.findViewById(R.id.txt_dialog_title)).getText().toString());
        dialog.findViewById(R.id.btn_dialog_sure).performClick();

        // The request and the finish are awaited rather than checked at once, so they may complete
        // after the click returns.
        waitForRequest("/NetVideo/rest/user/offLogin?userId=u-2001");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(LoginController.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Reading with an empty default passes whether logout stored an empty alias or removed it,
        // since setAlias with an empty string and deleteAlias each leave this result.
        assertEquals("", context().getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", ""));
    }
}
