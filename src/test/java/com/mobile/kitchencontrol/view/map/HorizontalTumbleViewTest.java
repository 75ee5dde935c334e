/*
 * Robolectric tests for HorizontalTumbleView, a pager of company cards that adds edge copies so it
 * wraps around and, with tumbling on, flips by itself. tumbleView builds each view with the
 * tumbling flag and a 100 ms delay, fills a MapTumbleAdapter and attaches the view to an activity.
 * The tests drive the inner ViewPager found by id and reach the private fields viewList,
 * pageChangeListener and timer by reflection, so renaming those fields breaks them.
 */
package com.mobile.kitchencontrol.view.map;

import static com.mobile.kitchencontrol.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.kitchencontrol.R;
import com.mobile.kitchencontrol.vo.CompanyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HorizontalTumbleViewTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /**
     * The adapter is set and the data change announced before attaching; idling the main looper
     * then runs what was posted meanwhile, so the returned view is settled.
     */
    private HorizontalTumbleView tumbleView(boolean tumbling, String... captions) {
        HorizontalTumbleView view = new HorizontalTumbleView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tumbling, String.valueOf(tumbling))
                .addAttribute(R.attr.tumblingDelay, "100").build());
        List<CompanyInfo> companies = new ArrayList<>();
        for (String caption : captions) {
            CompanyInfo company = new CompanyInfo();
            company.setCaption(caption);
            company.setLatitude(31.2);
            company.setLongitude(121.4);
            companies.add(company);
        }
        MapTumbleAdapter adapter = new MapTumbleAdapter(activity);
        adapter.updateList(companies);
        view.setAdapter(adapter);
        view.notifyDataSetChanged();
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static ViewPager pager(HorizontalTumbleView view) {
        return (ViewPager) view.findViewById(R.id.scv_horizontaltumbleview_pager);
    }

    private static String caption(HorizontalTumbleView view, int position) {
        // Positions index all pages, edge copies included, so 0 is the copy of the last item.
        List<View> pages = ReflectionHelpers.getField(view, "viewList");
        return ((TextView) pages.get(position).findViewById(R.id.map_tumble_item_name)).getText().toString();
    }

    /**
     * With A, B and C the pages are C, A, B, C, A: three items plus two copies make 5, and the
     * pager starts on page 1, the real A.
     */
    @Test
    public void pagesAreTheItemsBetweenCopiesOfTheLastAndTheFirst() {
        HorizontalTumbleView view = tumbleView(false, "A", "B", "C");
        assertEquals(5, pager(view).getAdapter().getCount());
        assertEquals(1, pager(view).getCurrentItem());
        assertEquals("C", caption(view, 0));
        assertEquals("A", caption(view, 1));
        assertEquals("A", caption(view, 4));
    }

    private static List<Integer> tumbled(HorizontalTumbleView view) {
        final List<Integer> tumbled = new ArrayList<>();
        view.setOnTumbleListener(new HorizontalTumbleView.OnTumbleListener() {
            @Override
            public void tumbleTo(int position) {
                tumbled.add(position);
            }
        });
        return tumbled;
    }

    @Test
    public void selectingAnEdgeCopyJumpsToTheItemItMirrors() {
        HorizontalTumbleView view = tumbleView(false, "A", "B", "C");
        List<Integer> tumbled = tumbled(view);
        // Page 4, the copy of A, moves the pager to page 1 and reports index 0; page 0, the copy
        // of C, moves it to page 3 and reports 2; neither -1 nor 3 is ever reported.
        pager(view).setCurrentItem(4, false);
        assertEquals(1, pager(view).getCurrentItem());
        pager(view).setCurrentItem(0, false);
        assertEquals(3, pager(view).getCurrentItem());
        assertTrue(tumbled.contains(0) && tumbled.contains(2) && !tumbled.contains(-1) && !tumbled.contains(3));
    }

    @Test
    public void setCurrentItemTakesOnlyDataIndices() throws Exception {
        HorizontalTumbleView view = tumbleView(false, "A", "B", "C");
        // Data index 2 lands on page 3, one past it because of the leading copy; -1 and 3 lie
        // outside the three items, and any exception type passes if its message matches.
        view.setCurrentItem(2);
        assertEquals(3, pager(view).getCurrentItem());
        for (int item : new int[]{-1, 3}) {
            try {
                view.setCurrentItem(item);
                fail("item " + item);
            } catch (Exception expected) {
                assertEquals("item超出范围", expected.getMessage());
            }
        }
        try {
            // With no items even index 0 fails, with the empty-list message rather than the range
            // one.
            tumbleView(false).setCurrentItem(0);
            fail("no pages");
        } catch (Exception expected) {
            assertEquals("viewlist为空", expected.getMessage());
        }
    }

    @Test
    public void aTumblingViewFlipsByItselfAndWrapsForwardToTheFirst() throws Exception {
        // Two items give pages B, A, B, A: after a delay the view flips from page 1 to page 2,
        // then on to the copy of A at page 3, which lands back on page 1.
        HorizontalTumbleView view = tumbleView(true, "A", "B");
        List<Integer> tumbled = tumbled(view);
        final ViewPager pager = pager(view);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getCurrentItem() == 2;
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getCurrentItem() == 1;
            }
        });
        // from the last item on to the first, without passing the last item again
        assertEquals(Arrays.asList(1, 0), tumbled);
    }

    @Test
    public void flippingGoesOnAfterADragBackToTheSamePageAndStopsOnceDetached() throws Exception {
        HorizontalTumbleView view = tumbleView(true, "A", "B", "C");
        ViewPager.OnPageChangeListener pagerListener = ReflectionHelpers.getField(view, "pageChangeListener");
        // DRAGGING then IDLE fed to the private page listener act as a drag that settles on the
        // same page; a non-null timer afterwards means flipping goes on.
        pagerListener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        pagerListener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertNotNull(ReflectionHelpers.getField(view, "timer"));

        ((ViewGroup) view.getParent()).removeView(view);
        List<Integer> tumbled = tumbled(view);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tumbled.isEmpty());
    }

    @Test
    public void lockedScrollingMakesThePagerIgnoreTouches() {
        HorizontalTumbleView view = tumbleView(false, "A", "B", "C");
        // While scrolling is locked, a down event at (10, 10) must be neither handled nor
        // intercepted by the pager.
        view.setScrollable(false);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertFalse(pager(view).onTouchEvent(down));
        assertFalse(pager(view).onInterceptTouchEvent(down));
    }
}
