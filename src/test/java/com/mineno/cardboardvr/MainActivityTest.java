/*
 * Drives MainActivity's three bottom tabs through Robolectric. start() builds the activity and
 * idles the main looper, and click() idles the same way after each tap. fragment() finds the added
 * fragment of a type, and assertTab checks that exactly one fragment's view is visible and exactly
 * one tab button has the selected colour. Data stored with SPUtil before start() is what the
 * screens read when they open, which lets the tests check the cache list, its refresh on resume,
 * and settings that survive the activity being destroyed.
 */
package com.mineno.cardboardvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.base.other.SPUtil;
import com.mineno.cardboardvr.fragment.MyCacheFragment;
import com.mineno.cardboardvr.fragment.SettingFragment;
import com.mineno.cardboardvr.fragment.VrVideoListFragment;
import com.mineno.cardboardvr.model.VrVideoAllInfo;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's tabs, my cache and the settings; the video list's own tests need the server. */
@RunWith(HostRunner.class)
public class MainActivityTest {
    /**
     * Tab buttons in the order of assertTab's index: 0 is the list, 1 the cache and 2 the
     * settings.
     */
    private static final int[] TABS = {R.id.tab_videoList, R.id.tab_myCache, R.id.tab_setting};
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs the work posted during setup, so fragments and views are in place before any check.
        ShadowLooper.idleMainLooper();
    }

    private void click(View view) {
        view.performClick();
        // Idles after the click so the switch it triggers has finished before the next assertion.
        ShadowLooper.idleMainLooper();
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " not added");
    }

    /** Only the tab's fragment is visible and only its button has the selected colour. */
    private void assertTab(int index, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Each fragment's root view must be visible exactly when the fragment is of the
            // expected type; this reads getView() of every added fragment.
            assertEquals(type.isInstance(f), f.getView().getVisibility() == View.VISIBLE);
        }
        int selected = activity.getResources().getColor(R.color.tab_selected);
        for (int i = 0; i < TABS.length; i++) {
            TextView tab = (TextView) activity.findViewById(TABS[i]);
            assertEquals(i == index, tab.getCurrentTextColor() == selected);
        }
    }

    @Test
    public void tabsShowTheirScreenAndBackArrowsReturnToTheList() {
        start();
        assertTab(0, VrVideoListFragment.class);
        click(activity.findViewById(R.id.tab_myCache));
        assertTab(1, MyCacheFragment.class);
        // Each secondary tab has its own back arrow, and the arrow returns to the list tab.
        click(fragment(MyCacheFragment.class).getView().findViewById(R.id.iv_leftBack));
        assertTab(0, VrVideoListFragment.class);
        click(activity.findViewById(R.id.tab_setting));
        assertTab(2, SettingFragment.class);
        click(fragment(SettingFragment.class).getView().findViewById(R.id.iv_leftBack));
        assertTab(0, VrVideoListFragment.class);
    }

    @Test
    public void cacheListsStoredVideosOpensThemAndShowsTheEmptyState() throws Exception {
        VrVideoAllInfo info = new VrVideoAllInfo();
        // The entry is filled from the stub server's video1.json, so its title is the one the row
        // must show.
        info.setData(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server-data/video1.json")), "UTF-8")));
        info.setLANGUAGE(1);
        info.setVideoDownLoadUrl("http://localhost/video1.mp4");
        ArrayList<VrVideoAllInfo> stored = new ArrayList<VrVideoAllInfo>();
        stored.add(info);
        SPUtil.saveObjectToShare(RuntimeEnvironment.getApplication(), "vrVideo", stored);
        start();
        click(activity.findViewById(R.id.tab_myCache));
        View view = fragment(MyCacheFragment.class).getView();
        ListView list = (ListView) view.findViewById(R.id.list_localVideo);
        assertEquals(View.GONE, view.findViewById(R.id.liner_no_video).getVisibility());
        // The row is built straight from the adapter, so no layout pass is needed to inspect it.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Sunrise by the lake", ((TextView) row.findViewById(R.id.tv_videoTitle)).getText().toString());

        list.performItemClick(row, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalVrVideoActivity.class.getName(), intent.getComponent().getClassName());
        // The extras carry the entry's language JSON, cover, URL and language number, the same
        // ones LocalVrVideoActivityTest passes by hand.
        assertEquals(info.getLanguageStr(), intent.getStringExtra("videoInfo"));
        assertEquals(info.getList_photo_url(), intent.getStringExtra("list_photo_url"));
        assertEquals("http://localhost/video1.mp4", intent.getStringExtra("videoDownLoadUrl"));
        assertEquals(1, intent.getIntExtra("LANGUAGE", 0));

        // Emptied while another screen was in front: the list is read again on return.
        SPUtil.saveObjectToShare(activity, "vrVideo", new ArrayList<VrVideoAllInfo>());
        // Pausing and resuming makes the cache fragment read the stored list again; the same view
        // then shows the empty state and an adapter with no rows.
        controller.pause().resume();
        assertEquals(View.VISIBLE, view.findViewById(R.id.liner_no_video).getVisibility());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void settingsAreStoredAndRestoredOnOpen() {
        // Saved before start() so the allow-download toggle opens already checked.
        SPUtil.saveString(RuntimeEnvironment.getApplication(), "download", "1");
        start();
        click(activity.findViewById(R.id.tab_setting));
        View view = fragment(SettingFragment.class).getView();
        assertTrue(((ToggleButton) view.findViewById(R.id.toggle_allowDownLoad)).isChecked());
        click(view.findViewById(R.id.toggle_allowLook));
        click(view.findViewById(R.id.toggle_allowDownLoad));
        assertEquals("1", SPUtil.getString(activity, "look"));
        // Each toggle click writes its setting at once, as "1" or "0".
        assertEquals("0", SPUtil.getString(activity, "download"));

        // After the activity is destroyed and rebuilt, the settings screen must restore both
        // toggles from storage.
        controller.pause().stop().destroy();
        start();
        click(activity.findViewById(R.id.tab_setting));
        view = fragment(SettingFragment.class).getView();
        assertTrue(((ToggleButton) view.findViewById(R.id.toggle_allowLook)).isChecked());
        assertFalse(((ToggleButton) view.findViewById(R.id.toggle_allowDownLoad)).isChecked());
    }
}
