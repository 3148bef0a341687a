/*
 * Tests the main screen's video list tab against a local VideoServer serving stubs/server-data. On
 * a good load the list fills with two rows, and a tap starts VrVideoInfoActivity with the whole
 * JSON list, the row's cover url and its position. Failed loads show the load-failed view, and a
 * pull-to-refresh gesture tries again. Each test starts the server itself, because the second test
 * needs it down at first; @After stops it only if it was started.
 */
package com.mineno.cardboardvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mineno.cardboardvr.fragment.VrVideoListFragment;

import java.io.File;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.VideoServer;

/** The video list tab against the video server at the app's configured address (port 8686). */
@RunWith(HostRunner.class)
public class VideoListTest {
    private VideoServer server;
    private MainActivity activity;
    private VrVideoListFragment fragment;
    private ListView listView;
    private View failed;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private void startServer() throws Exception {
        // The port is fixed here, unlike VrVideoInfoActivityTest.prepare, which passes 0 and reads
        // its address back.
        server = new VideoServer(8686, new File("stubs/server-data"));
        server.start();
    }

    private void open() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // The cast assumes that the list fragment is what MainActivity shows in main_content once
        // it is set up.
        fragment = (VrVideoListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
        listView = (ListView) fragment.getView().findViewById(R.id.listView_pull);
        failed = fragment.getView().findViewById(R.id.tv_loadFailed);
    }

    /** The user's finger pulls the list down 400 pixels. */
    private void pull() {
        View list = fragment.getView().findViewById(R.id.pull_refresh_view);
        long t = SystemClock.uptimeMillis();
        // All events share down time t, and event times rise by 1 ms each.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 40 pixels take y from 10 to 410, and the UP lands at 410: a pull of 400
            // pixels.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, 10 + 40 * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 100, 410, 0));
    }

    @Test
    public void listLoadsFromTheServerAndTapOpensTheDetails() throws Exception {
        startServer();
        open();
        // waitFor idles the main looper and polls for up to 10 s until the adapter holds the
        // server's two videos.
        VrVideoInfoActivityTest.waitFor(() -> listView.getAdapter().getCount() == 2);
        assertEquals(View.GONE, failed.getVisibility());
        View row = listView.getAdapter().getView(1, null, listView);
        // The row shows the Chinese title, while the JSON handed on holds "City at night" for the
        // same entry, checked below.
        assertEquals("城市夜景", ((TextView) row.findViewById(R.id.tv_videoTitle)).getText().toString());

        // Position 1 and id 1 go through the list's item click listener, which starts the details
        // activity.
        listView.performItemClick(row, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VrVideoInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("City at night", new JSONArray(intent.getStringExtra("videoInfo")).getJSONObject(1).getString("title"));
        // listUrl is the tapped row's cover image, on the server's own address.
        assertEquals(server.address() + "/video2_cover.png", intent.getStringExtra("listUrl"));
        assertEquals(1, intent.getIntExtra("position", -1));
    }

    @Test
    public void failedLoadsSayLoadingFailedAndAPullTriesAgain() throws Exception {
        // Offline: -100 with its toast.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network is kept so the offline part can restore it afterwards.
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        open();
        VrVideoInfoActivityTest.waitFor(() -> failed.getVisibility() == View.VISIBLE);
        assertEquals("网络未连接！", ShadowToast.getTextOfLatestToast());

        // Online, server down: -200, no toast.
        shadowOf(manager).setActiveNetworkInfo(network);
        // Both the toast and the failed view are reset, so the next wait and assertNull see only
        // what the retry does.
        ShadowToast.reset();
        failed.setVisibility(View.GONE);
        pull();
        VrVideoInfoActivityTest.waitFor(() -> failed.getVisibility() == View.VISIBLE);
        // A server that is down fails without any toast, unlike the offline case.
        assertNull(ShadowToast.getLatestToast());

        // Started only now, on the same port, so the next pull succeeds and the failed view is
        // hidden again.
        startServer();
        pull();
        VrVideoInfoActivityTest.waitFor(() -> listView.getAdapter().getCount() == 2);
        assertEquals(View.GONE, failed.getVisibility());
    }
}
