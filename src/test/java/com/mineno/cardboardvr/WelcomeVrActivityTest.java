/*
 * Tests the launcher, WelcomeVrActivity. Once it has focus, its background video plays in a loop.
 * A popup holds a three-page guide pager whose three dots follow the current page. Its enter
 * button starts MainActivity, finishes the launcher and closes the popup. The back key also
 * finishes the launcher. launch() configures Robolectric's media player shadow before the activity
 * is built, so the player calls made during resume work on the host.
 */
package com.mineno.cardboardvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(HostRunner.class)
public class WelcomeVrActivityTest {
    /**
     * Every new player gets this data source when it is created; seeing it replaced later shows
     * that the activity set its own.
     */
    private static final DataSource NONE = DataSource.toDataSource("none");

    /** Starts the launcher as the host does: media info for the asset, then focus. */
    private WelcomeVrActivity launch() {
        // Every source reports 2000 ms of media with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // A device ignores start() on a player that has no media yet (onResume does that before
        // the surface exists); the host's shadow needs media info for it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(NONE));
        WelcomeVrActivity welcome = Robolectric.buildActivity(WelcomeVrActivity.class).setup().windowFocusChanged(true).get();
        ShadowLooper.idleMainLooper();
        return welcome;
    }

    @Test
    public void videoLoopsPagesFollowDotsAndEnterOpensMain() {
        WelcomeVrActivity welcome = launch();
        // The player is private and is read by field name, so renaming mMediaPlayer breaks this
        // test.
        MediaPlayer player = ReflectionHelpers.getField(welcome, "mMediaPlayer");
        assertNotEquals(NONE, shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewPager pager = popup.getContentView().findViewById(R.id.viewPager_welcome);
        ViewGroup dots = popup.getContentView().findViewById(R.id.iv_buttonPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        // Page 2 is the third page. ViewPager children are not kept in page order, so the loop
        // finds the page by its instr3 text.
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView text = pager.getChildAt(i).findViewById(R.id.tv_instr);
            if (welcome.getString(R.string.instr3).equals(text.getText().toString())) page = pager.getChildAt(i);
        }
        assertEquals(R.drawable.icon_instr3, shadowOf(((ImageView) page.findViewById(R.id.iv_instr)).getDrawable()).getCreatedFromResId());
        // Only dot 2, the current page, shows the white round icon; the others show the grey one.
        for (int i = 0; i < 3; i++) {
            int dot = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
            assertEquals(i == 2 ? R.drawable.icon_round_white : R.drawable.icon_round_grey, dot);
        }

        popup.getContentView().findViewById(R.id.tv_enterMain).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        assertFalse(popup.isShowing());
    }

    @Test
    public void backClosesWelcome() {
        WelcomeVrActivity welcome = launch();
        // A single back key DOWN is enough to start finishing.
        welcome.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(welcome.isFinishing());
    }
}
