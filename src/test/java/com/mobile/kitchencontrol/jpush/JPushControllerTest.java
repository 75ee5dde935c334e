/*
 * Checks the push alias the app registers for a logged-in user: the main screen registering it, a
 * second attempt after a given result code, and the zipping rule of JPushAliasUtils. The alias is
 * read back from the "jpush" shared preferences, where the push client keeps it.
 */
package com.mobile.kitchencontrol.jpush;

import static com.mobile.kitchencontrol.TestSupport.context;
import static com.mobile.kitchencontrol.TestSupport.saveUser;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.mobile.kitchencontrol.view.main.MainFragment;

import cn.jpush.android.api.TagAliasCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class JPushControllerTest {

    @Before
    public void forgetTheControllerOfAnEarlierTest() {
        // JPushController is kept in a static field; clearing it makes each test build a fresh
        // controller from its own context.
        JPushController.instace = null;
    }

    /** The alias that the push client keeps. */
    private static String alias() {
        return context().getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null);
    }

    @Test
    public void theMainScreenRegistersTheZippedAlias() {
        saveUser("u-2001", "chef", 2, "c-01");
        Robolectric.buildActivity(MainFragment.class).setup();
        // Lets the posted alias registration run before the alias is read back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("000277aau2001", alias());
    }

    @Test
    public void aTimedOutAliasIsSetAgainAfterSixtySeconds() {
        JPushController controller = JPushController.getInstance(context());
        TagAliasCallback callback = ReflectionHelpers.getField(controller, "callback");
        // Feeding result code 6002 to the controller's private callback schedules another attempt;
        // the alias stays unset at 59 seconds of looper time and is set once 60 seconds have
        // passed.
        callback.gotResult(6002, "000277aau2001", null);
        shadowOf(Looper.getMainLooper()).idleFor(59, TimeUnit.SECONDS);
        assertEquals(null, alias());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("000277aau2001", alias());
    }

    @Test
    public void aliasKeepsTheLastEightPlatformDigitsAndAtMostFortyCharacters() {
        // Dashes are dropped and the last eight characters kept: 12-3456-7890 becomes 1234567890,
        // then 34567890, followed by u1 from u-1.
        assertEquals("34567890u1", JPushAliasUtils.zipAlias("12-3456-7890", "u-1"));
        // A platform id shorter than eight characters is kept whole.
        assertEquals("abc" + "u1", JPushAliasUtils.zipAlias("abc", "u1"));
        String longUser = "0123456789012345678901234567890123456789";
        // Eight platform characters plus a forty-character user id make 48, which is cut to the
        // first 40.
        assertEquals(("34567890" + longUser).substring(0, 40), JPushAliasUtils.zipAlias("1234567890", longUser));
    }
}
