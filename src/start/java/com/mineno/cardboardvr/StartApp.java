/*
 * Runs one test method that brackets everything between server.start and a finally that stops the
 * server, so the port is freed even when startup throws. In between it sets how Robolectric's
 * MediaPlayer behaves, takes WelcomeVrActivity through its lifecycle and lets queued work run for
 * three seconds. It then passes the window's root to show, and also the latest popup's root if one
 * is showing. show prints the visible texts depth first through printTexts, then draws the same
 * root into a bitmap saved as PNG.
 */
package com.mineno.cardboardvr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.server.VideoServer;

/**
 * Starts the app as its host would: the video server stand-in on this machine, then the launcher
 * activity in Robolectric, with media info for any source and the GPU stand-in on (see
 * robolectric.properties). It prints the texts that the screen and any popup over it show, and
 * writes a PNG of each to target/. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        VideoServer server = new VideoServer(VideoServer.DEFAULT_PORT, new File("stubs/server-data"));
        server.start();
        try {
            // Every source reports a duration of 10000 ms and a preparation delay of 0.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
            // A device ignores start() on a player that has no media yet (WelcomeVrActivity.onResume
            // calls it before its surface exists); Robolectric's player needs media info for it.
            ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(DataSource.toDataSource("none")));
            // setup() takes the activity through create, start, postCreate, resume and visible;
            // focus is then given the way a window gaining focus would get it.
            ActivityController<WelcomeVrActivity> controller = Robolectric.buildActivity(WelcomeVrActivity.class).setup();
            controller.windowFocusChanged(true);
            // Runs the tasks posted to the main looper, including delayed ones due within three
            // seconds of the paused clock, so work the activity schedules at start has run before
            // the screen is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Activity activity = controller.get();
            show("activity " + activity.getClass().getSimpleName(), activity.getWindow().getDecorView(), "start-activity");
            // This is the most recent popup the application has shown, or null when there is none;
            // isShowing skips one that was already dismissed.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null && popup.isShowing()) {
                show("popup over it", popup.getContentView().getRootView(), "start-popup");
            }
        } finally {
            server.stop();
        }
    }

    private static void show(String title, View root, String png) throws Exception {
        System.out.println("== " + title + " ==");
        printTexts(root);
        // Bitmap.createBitmap rejects a zero width or height, so a view that was never laid out
        // still gets a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the FileOutputStream fails if target/
        // does not exist.
        File file = new File("target/" + png + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(" + root.getWidth() + "x" + root.getHeight() + " written to " + file + ")");
    }

    private static void printTexts(View view) {
        // Only what is on screen: a pager's neighbouring pages are laid out but not shown.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Children are visited in index order, so each child's texts print before those of its
        // next sibling.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
