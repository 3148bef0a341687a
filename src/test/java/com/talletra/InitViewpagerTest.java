/*
 * Tests the InitViewpager banner on a hand-built layout: a ViewPager with id viewpager_ads above
 * an ImageCountView of dots, fed three ad maps. It checks that pages and dots match the list, that
 * recycling moves to the next page on its timer with the dot following, and that a page click
 * reports its position. It also checks that calling initViewpagerData again after the list shrinks
 * rebuilds both pages and dots. The pages map collects each page view the banner hands back, keyed
 * by position.
 */
package com.talletra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pelrerex.com.workutil.R;
import com.base.customView.ImageCountView;
import com.mineno.cardboardvr.HostRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

@RunWith(HostRunner.class)
public class InitViewpagerTest {
    private final Map<Integer, View> pages = new HashMap<>();
    /**
     * This stays -1 until the banner's click callback reports a position.
     */
    private int clicked = -1;

    private int selectedDot(ImageCountView dots) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // A dot counts as selected when its drawable came from round_select; -1 means no dot
            // is.
            if (shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.round_select) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void bannerShowsPagesDotsAdvancesAndReportsClicks() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        ViewPager pager = new ViewPager(activity);
        pager.setId(R.id.viewpager_ads);
        ImageCountView dots = new ImageCountView(activity);
        // -1 is MATCH_PARENT, so the pager takes the full width and is 200 px tall.
        root.addView(pager, new LinearLayout.LayoutParams(-1, 200));
        root.addView(dots);
        activity.setContentView(root);
        List<Map<String, String>> ads = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ads.add(Collections.singletonMap("url", "ad" + i));
        }
        InitViewpager banner = new InitViewpager(pager, dots, activity.getSupportFragmentManager(), ads);
        banner.setClickPostion(position -> clicked = position);
        banner.setIsRecycle(true);
        // Ticks are 800 ms apart while recycling is on.
        banner.setRecycleTime(800);
        InitViewpager.ViewpageResponse response = (view, position) -> pages.put(position, view);
        banner.initViewpagerData(response);
        assertEquals(3, dots.getChildCount());
        assertEquals(0, selectedDot(dots));
        ShadowLooper.idleMainLooper();
        assertEquals(3, pager.getAdapter().getCount());
        // The first tick comes at once and shows page 0, the next one 800 ms later.
        long end = System.currentTimeMillis() + 3000;
        // Waits up to 3 s of wall time, idling the looper every 20 ms, until the timer moves the
        // pager off page 0.
        while (pager.getCurrentItem() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, selectedDot(dots));
        pages.get(1).performClick();
        assertEquals(1, clicked);

        View old = pages.get(1);
        // The list given to the constructor is shortened in place; the assertions below expect the
        // next initViewpagerData to see only two ads.
        ads.remove(2);
        banner.setIsRecycle(false);
        banner.initViewpagerData(response);
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        // A different view at position 1 shows that the pages were rebuilt, not reused.
        assertNotSame(old, pages.get(1));
        // Stops the recycling timer so it does not keep ticking after the test.
        banner.closTimer();
    }
}
