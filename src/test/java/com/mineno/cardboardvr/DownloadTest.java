/*
 * Drives downloads from the details screen. A plain download runs against the stub VideoServer and
 * must store the file, record it under "vrVideo" and offer local playback. A pause and resume runs
 * against a throttled local HttpServer that records the first byte of every range request. A
 * missing file must return the screen to its download button. Screens come from the shared helpers
 * in VrVideoInfoActivityTest, and waitFor polls until the screen reaches the state being checked.
 */
package com.mineno.cardboardvr;

import static com.mineno.cardboardvr.VrVideoInfoActivityTest.app;
import static com.mineno.cardboardvr.VrVideoInfoActivityTest.click;
import static com.mineno.cardboardvr.VrVideoInfoActivityTest.languages;
import static com.mineno.cardboardvr.VrVideoInfoActivityTest.open;
import static com.mineno.cardboardvr.VrVideoInfoActivityTest.prepare;
import static com.mineno.cardboardvr.VrVideoInfoActivityTest.text;
import static com.mineno.cardboardvr.VrVideoInfoActivityTest.video1;
import static com.mineno.cardboardvr.VrVideoInfoActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.base.other.SPUtil;
import com.mineno.cardboardvr.constance.Constant;
import com.mineno.cardboardvr.model.ShareInfo;
import com.mineno.cardboardvr.model.VrVideoAllInfo;
import com.mineno.cardboardvr.utils.MD5Test;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowNotificationManager;

import stubs.server.VideoServer;

@RunWith(HostRunner.class)
public class DownloadTest {
    VideoServer server;
    HttpServer slow;
    byte[] video;
    /**
     * The server's handler threads write this list while the test thread reads it, hence a
     * copy-on-write list.
     */
    final List<Integer> rangeStarts = new CopyOnWriteArrayList<Integer>();

    @Before
    public void setUp() throws Exception {
        server = prepare();
        video = Files.readAllBytes(Paths.get("stubs/server-data/video1.mp4"));
    }

    @After
    public void tearDown() {
        server.stop();
        if (slow != null) {
            // Only pauseKeepsProgressAndDownloadResumes starts this server; stop(0) closes it
            // without waiting for open exchanges.
            slow.stop(0);
        }
    }

    /** Serves video1.mp4 in byte ranges at 400 bytes a second each, noting where ranges start. */
    String slowServer() throws IOException {
        // Port 0 lets the system pick a free port, and the returned base URL carries that port.
        slow = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        slow.setExecutor(Executors.newCachedThreadPool());
        slow.createContext("/video1.mp4", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Without a Range header the reply is headers only: the Content-Length header gives
            // the size, and the -1 length tells HttpServer to send no body.
            if (range == null) {
                exchange.getResponseHeaders().set("Content-Length", "" + video.length);
                exchange.sendResponseHeaders(200, -1);
            } else {
                // Expects "bytes=start-end" with both bounds present; with an open-ended range,
                // parseInt would fail on the missing end.
                String[] bounds = range.substring("bytes=".length()).split("-");
                int start = Integer.parseInt(bounds[0]), end = Integer.parseInt(bounds[1]);
                rangeStarts.add(start);
                exchange.sendResponseHeaders(206, end + 1 - start);
                try (OutputStream out = exchange.getResponseBody()) {
                    // Writing 40 bytes every 100 ms gives 400 bytes a second. The last chunk is
                    // cut short: start 0 and end 99 write 40, 40 and then 20 bytes.
                    for (int i = start; i <= end; i += 40) {
                        Thread.sleep(100);
                        out.write(video, i, Math.min(40, end + 1 - i));
                        out.flush();
                    }
                } catch (Exception clientStopped) {
                }
            }
            // Also reached after the client drops the connection mid-range, because that write
            // error is swallowed above.
            exchange.close();
        });
        slow.start();
        return "http://localhost:" + slow.getAddress().getPort();
    }

    static float percent(View screen, int id) {
        // Strips brackets and the percent sign, so "(37.5%)" reads as 37.5.
        return Float.parseFloat(text(screen, id).replaceAll("[()%]", ""));
    }

    @Test
    public void downloadStoresVideoAndOffersWatchLocal() throws Exception {
        String url = server.address() + "/video1.mp4";
        VrVideoInfoActivity activity = open(languages(video1(server.address())), R.id.liner_downLoad);
        View screen = activity.getWindow().getDecorView();
        click(screen, R.id.liner_downLoad);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.liner_downLoading).getVisibility());
        waitFor(() -> activity.findViewById(R.id.liner_watchLocal).getVisibility() == View.VISIBLE);

        assertEquals("100.0%", text(screen, R.id.tv_percent));
        // The stored file's name comes from MD5Test.code of the download URL, so this path matches
        // the one the app wrote.
        File file = new File(Constant.DIR_VIDEO, MD5Test.code(url, 16) + ".mp4");
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));
        List<VrVideoAllInfo> stored = (List<VrVideoAllInfo>) SPUtil.getObjectFromShare(app(), "vrVideo");
        assertEquals(url, stored.get(0).getVideoDownLoadUrl());
        assertEquals(1, stored.get(0).getLANGUAGE());

        click(screen, R.id.liner_watchLocal);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVrVideoActivity.class.getName(), play.getComponent().getClassName());
        // Local playback passes the file path rather than the URL, together with the share details
        // from the video's JSON.
        assertEquals(file.getPath(), play.getStringExtra("videoUrl"));
        assertEquals("Sunrise by the lake", ((ShareInfo) play.getSerializableExtra("shareInfo")).getShareTitle());
    }

    /** Paused halfway, the screen shows the saved share, and the next download fetches the rest. */
    @Test
    public void pauseKeepsProgressAndDownloadResumes() throws Exception {
        String slow = slowServer();
        String languages = languages(video1(slow));
        VrVideoInfoActivity activity = open(languages, R.id.liner_downLoad);
        View screen = activity.getWindow().getDecorView();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
        click(screen, R.id.liner_downLoad);
        waitFor(() -> text(screen, R.id.tv_percent).length() > 0);
        // While the download runs, the notification posted under id 3 carries the video's title.
        assertEquals("Sunrise by the lake", notifications.getNotification(3).extras.getString(Notification.EXTRA_TITLE));
        float first = percent(screen, R.id.tv_percent);
        // Waiting for a higher percent makes sure more bytes arrived after the first reading
        // before the pause.
        waitFor(() -> percent(screen, R.id.tv_percent) > first);
        click(screen, R.id.iv_download_pause);
        // Pausing removes the notification and brings the download button back.
        assertEquals(0, notifications.size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.liner_downLoad).getVisibility());

        VrVideoInfoActivity again = open(languages, R.id.liner_downLoad);
        View screenAgain = again.getWindow().getDecorView();
        // A fresh screen for the same video shows the kept progress in the size label.
        float saved = percent(screenAgain, R.id.tv_videoSize);
        assertTrue(saved + "%", saved > first && saved < 100);
        // Cleared so that only the ranges requested by the resumed download are checked.
        rangeStarts.clear();
        // Switches to a mobile network and saves "download" as "1", the key that the settings'
        // allow-download toggle writes in MainActivityTest, so the resumed download is allowed on
        // mobile data.
        VrVideoInfoActivityTest.network(ConnectivityManager.TYPE_MOBILE);
        SPUtil.saveString(app(), "download", "1");
        click(screenAgain, R.id.liner_downLoad);
        waitFor(() -> again.findViewById(R.id.liner_watchLocal).getVisibility() == View.VISIBLE);
        // No range may restart at byte 0, because the resume continues from the kept bytes; the
        // final file must still equal the whole video.
        assertFalse(rangeStarts.toString(), rangeStarts.contains(0));
        File file = new File(Constant.DIR_VIDEO, MD5Test.code(slow + "/video1.mp4", 16) + ".mp4");
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void failedDownloadOffersDownloadAgain() throws Exception {
        // The video's URL is pointed at /none.mp4 on the stub server, so the download fails.
        String languages = languages(video1(server.address()).replace("/video1.mp4", "/none.mp4"));
        VrVideoInfoActivity activity = open(languages, R.id.liner_downLoad);
        click(activity.getWindow().getDecorView(), R.id.liner_downLoad);
        waitFor(() -> activity.findViewById(R.id.liner_downLoad).getVisibility() == View.VISIBLE);
        // After the failure the downloading row is gone and no notification is left.
        assertEquals(View.GONE, activity.findViewById(R.id.liner_downLoading).getVisibility());
        assertEquals(0, shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
