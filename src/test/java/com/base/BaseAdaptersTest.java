/*
 * Checks the updateView method of both base adapters. Each half fills a list of 100 rows and shows
 * it in a ListView, changes one model and asks the adapter to rebind just that position. It then
 * asks for position 99, which lies off screen. The second half shows that MyBaseAdapter reads its
 * rows as maps of strings.
 */
package com.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mineno.cardboardvr.HostRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

@RunWith(HostRunner.class)
public class BaseAdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Setting the list as content and idling the main looper lays it out, so the visible rows
     * exist as children.
     */
    private ListView show(android.widget.BaseAdapter adapter) {
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();
        return list;
    }

    /**
     * getChildAt counts visible rows, which match positions only while the list is at its top, as
     * it is here.
     */
    private static String row(ListView list, int i) {
        return ((TextView) list.getChildAt(i)).getText().toString();
    }

    @Test
    public void updateViewRebindsOneVisibleRow() {
        final List<String> models = new ArrayList<>(Collections.nCopies(100, "m"));
        MyModelBaseAdapter<String> modelAdapter = new MyModelBaseAdapter<String>(models, activity, android.R.layout.simple_list_item_1) {
            public void initView(View view, int position) { ((TextView) view).setText(list.get(position)); }
        };
        ListView list = show(modelAdapter);
        models.set(1, "changed");
        modelAdapter.updateView(1, list);
        assertEquals("changed", row(list, 1));
        assertEquals("m", row(list, 2));
        // Position 99 is not on screen, so the next call must return without touching a row or
        // throwing.
        assertTrue(list.getLastVisiblePosition() < 99);
        modelAdapter.updateView(99, list);

        final List<Map<String, String>> maps = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            // This is a HashMap copy because the singleton map cannot take the put below.
            maps.add(new java.util.HashMap<>(Collections.singletonMap("t", "r")));
        }
        MyBaseAdapter<String> mapAdapter = new MyBaseAdapter<String>(maps, activity, android.R.layout.simple_list_item_1) {
            // Inside the anonymous subclass, list is the adapter's inherited field, which takes
            // precedence over the enclosing ListView local.
            public void initView(View view, int position) { ((TextView) view).setText(list.get(position).get("t")); }
        };
        list = show(mapAdapter);
        maps.get(2).put("t", "new");
        mapAdapter.updateView(2, list);
        assertEquals("new", row(list, 2));
        assertEquals("r", row(list, 1));
        mapAdapter.updateView(99, list);
    }
}
