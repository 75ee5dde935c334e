/*
 * One Robolectric test of the shop tab for a regulatory user: it fixes the device location in
 * AppMacro, opens the tab, waits until the company list fills the tumble pager, then checks the
 * page count, the toast for a company without a location, one card's distance text, and that its
 * more button opens RestaurantInfoController showing that company's details.
 */
package com.mobile.kitchencontrol.view.publicclient;

import static com.mobile.kitchencontrol.TestSupport.context;
import static com.mobile.kitchencontrol.TestSupport.saveUser;
import static com.mobile.kitchencontrol.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mobile.kitchencontrol.R;
import com.mobile.kitchencontrol.macro.AppMacro;
import com.mobile.kitchencontrol.view.main.MainFragment;
import com.mobile.kitchencontrol.view.mine.restaurantInfo.RestaurantInfoController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MfrmPublicCompanyListControllerTest {

    @Test
    public void theShopTabShowsNearbyCompaniesAndMoreOpensTheCompany() throws Exception {
        saveUser("u-1001", "inspector", 1, "");
        // The location is set before the activity is built, so it is in place before the tab asks
        // for companies and works out distances.
        AppMacro.LATITUDE = 31.2304;
        AppMacro.LONGITUDE = 121.4737;
        MainFragment activity = Robolectric.buildActivity(MainFragment.class).setup().get();
        activity.findViewById(R.id.ll_tab_shop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.scv_horizontaltumbleview_pager);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter().getCount() > 0;
            }
        });
        // Golden Wok, Green Bowl and Harbor Grill within the radius, Noodle Corner without a location
        assertEquals(4 + 2, pager.getAdapter().getCount());
        assertTrue(ShadowToast.showedToast(context().getString(R.string.no_company_location)));

        // Only pages the pager has created are its children; if none shows Green Bowl, card stays
        // null and the next assertion throws.
        View card = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView name = (TextView) pager.getChildAt(i).findViewById(R.id.map_tumble_item_name);
            if (name.getText().toString().equals("Green Bowl")) {
                card = pager.getChildAt(i);
            }
        }
        assertEquals("362 m away", ((TextView) card.findViewById(R.id.map_tumble_item_position)).getText().toString());
        card.findViewById(R.id.map_tumble_item_more).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(RestaurantInfoController.class.getName(), more.getComponent().getClassName());

        // The captured intent is reused so the info screen gets the same extras the more button
        // put in it.
        RestaurantInfoController info = Robolectric.buildActivity(RestaurantInfoController.class, more).setup().get();
        assertEquals("Green Bowl\n8 Park Lane\nLevel: B\nScore: 85.0",
                ((TextView) info.findViewById(R.id.txt_plain)).getText().toString());
    }
}
