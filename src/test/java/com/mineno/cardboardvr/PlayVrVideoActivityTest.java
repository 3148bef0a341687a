/*
 * Tests PlayVrVideoActivity on a ShadowMediaPlayer that reports URL as a 65 s video. play() opens
 * a player the way the details screen does and records its controller in started, and closeAll()
 * after each test pauses, stops and destroys every recorded player. The player updates its labels
 * from a ticker on a real thread, so tests sleep in real time and then idle the main looper to run
 * what the ticker posted. The tests cover the time labels, seeking, pause, auto-hiding controls,
 * VR mode, sharing, back and recreation.
 */
package com.mineno.cardboardvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mineno.cardboardvr.model.ShareInfo;
import com.mineno.cardboardvr.widgets.VrPopuWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(HostRunner.class)
public class PlayVrVideoActivityTest {
    /**
     * Used both as the media key registered with ShadowMediaPlayer and as the videoUrl extra, so
     * the two must match.
     */
    static final String URL = "http://localhost/video1.m3u8";
    /**
     * Static so that the static play() can record controllers; closeAll empties it so players
     * never carry over into the next test.
     */
    private static final List<ActivityController<PlayVrVideoActivity>> started = new ArrayList<>();

    /** Opens the player on URL (a 65 s video) as the details screen does, and lets it prepare. */
    static PlayVrVideoActivity play() {
        // MediaInfo(65000, 0) gives a duration of 65000 ms and no preparation delay, which the
        // labels show as 01:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(65000, 0));
        ShareInfo info = new ShareInfo();
        info.setShareTitle("Title");
        info.setShareContent("Text");
        info.setShareUrl("http://localhost/share/1");
        info.setShareIcon("http://localhost/video1_cover.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVrVideoActivity.class)
                .putExtra("videoUrl", URL).putExtra("shareInfo", info);
        ActivityController<PlayVrVideoActivity> c = Robolectric.buildActivity(PlayVrVideoActivity.class, intent).setup();
        started.add(c);
        ShadowLooper.idleMainLooper();
        return c.get();
    }

    @After
    public void close() {
        closeAll();
    }

    /** Closes the players that play() opened, so that their threads and renderers stop. */
    static void closeAll() {
        // The list is copied and cleared first, so it is empty even if a destroy throws.
        List<ActivityController<PlayVrVideoActivity>> all = new ArrayList<>(started);
        started.clear();
        for (ActivityController<PlayVrVideoActivity> c : all) c.pause().stop().destroy();
    }

    private static <T extends View> T view(PlayVrVideoActivity a, int id) {
        return a.findViewById(id);
    }

    private static int icon(PlayVrVideoActivity a, int id) {
        return shadowOf(((ImageView) view(a, id)).getDrawable()).getCreatedFromResId();
    }

    /** Lets the player's 1 s ticker (a real-time thread) post its next tick, then runs it. */
    private static void tick() throws InterruptedException {
        // 1500 ms is longer than one 1 s period, so at least one tick has been posted.
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
    }

    private static void tap(PlayVrVideoActivity a) {
        long now = SystemClock.uptimeMillis();
        view(a, R.id.mSurfaceView).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view(a, R.id.mSurfaceView).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void playbackLabelsSeekAndPause() throws Exception {
        PlayVrVideoActivity a = play();
        MediaPlayer mp = ReflectionHelpers.getField(a, "mMediaPlayer");
        SeekBar bar = view(a, R.id.sb_progress);
        assertTrue(mp.isPlaying());
        assertEquals(View.INVISIBLE, view(a, R.id.mProgressBar).getVisibility());
        assertEquals("01:05", ((TextView) view(a, R.id.tv_allTime)).getText().toString());
        assertEquals(65000, bar.getMax());

        // Advancing the looper's clock by 3 s moves the shadow player to 3000 ms, which the next
        // tick shows as 00:03 and copies to the bar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tick();
        assertEquals("00:03", ((TextView) view(a, R.id.tv_playTime)).getText().toString());
        assertEquals(mp.getCurrentPosition(), bar.getProgress());

        SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(bar);
        bar.setProgress(42000);
        // While the thumb is being dragged, the ticker leaves the bar at 42000; releasing it seeks
        // the player there.
        tick();
        assertEquals(42000, bar.getProgress());
        seek.onStopTrackingTouch(bar);
        ShadowLooper.idleMainLooper();
        assertEquals(42000, mp.getCurrentPosition());

        // The play button switches between pause and play, and its icon shows the action the next
        // click will take.
        view(a, R.id.iv_playVideo).performClick();
        assertFalse(mp.isPlaying());
        assertEquals(R.drawable.icon_play, icon(a, R.id.iv_playVideo));
        view(a, R.id.iv_playVideo).performClick();
        assertTrue(mp.isPlaying());
        assertEquals(R.drawable.icon_pause, icon(a, R.id.iv_playVideo));
    }

    @Test
    public void controlsHideAfterFiveSecondsAndToggleOnTap() throws Exception {
        PlayVrVideoActivity untouched = play();
        PlayVrVideoActivity tapped = play();
        View controls = view(tapped, R.id.rel_mediaPlayerControl);
        // The first tap hides the controls, and the second shows them again together with the play
        // button.
        tap(tapped);
        assertEquals(View.INVISIBLE, controls.getVisibility());
        tap(tapped);
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(View.VISIBLE, view(tapped, R.id.iv_playVideo).getVisibility());

        // After five and a half real seconds both players' controls are hidden: the untouched
        // player's on their own timer, and the tapped player's again after being shown.
        Thread.sleep(5500);
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, view(untouched, R.id.rel_mediaPlayerControl).getVisibility());
        assertEquals(View.INVISIBLE, controls.getVisibility());
    }

    @Test
    public void vrToggle() {
        PlayVrVideoActivity a = play();
        View toggle = view(a, R.id.iv_changeVideoStatus);
        // Each click flips the surface view's VR mode and swaps the icon.
        toggle.performClick();
        assertTrue(a.getSurfaceView().getVRMode());
        assertEquals(R.drawable.icon_close_cardboard, icon(a, R.id.iv_changeVideoStatus));
        toggle.performClick();
        assertFalse(a.getSurfaceView().getVRMode());
        assertEquals(R.drawable.icon_change_cardborad, icon(a, R.id.iv_changeVideoStatus));
    }

    @Test
    public void shareBackAndRecreateKeepingUrlAndPosition() throws Exception {
        PlayVrVideoActivity a = play();
        view(a, R.id.iv_share).performClick();
        assertTrue(VrPopuWindow.isShowing());
        // The share popup is reached through static calls, so it is dismissed before the activity
        // is recreated.
        VrPopuWindow.dismiss();

        ((MediaPlayer) ReflectionHelpers.getField(a, "mMediaPlayer")).seekTo(4000);
        tick();
        // started holds only this player; recreate() swaps a new activity onto the same
        // controller, which closeAll still destroys.
        PlayVrVideoActivity b = started.get(0).recreate().get();
        ShadowLooper.idleMainLooper();
        MediaPlayer mp = ReflectionHelpers.getField(b, "mMediaPlayer");
        assertEquals(DataSource.toDataSource(URL), shadowOf(mp).getDataSource());
        // The new player reopens the same URL and resumes at or past the 4000 ms the old one had
        // reached.
        assertTrue(mp.getCurrentPosition() >= 4000);

        view(b, R.id.iv_videoBack).performClick();
        assertTrue(b.isFinishing());
    }
}
