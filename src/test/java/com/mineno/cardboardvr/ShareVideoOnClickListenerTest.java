/*
 * Checks the player's share popup. Opened through the share icon, a platform entry starts a
 * chooser around a send intent with the video's title, text and link, then closes the popup. The
 * copy entry puts the link on the clipboard and shows a toast. Cancel closes a popup opened
 * straight through VrPopuWindow.vrVideoShare. JUnit makes a new instance for every test, so each
 * test gets its own player from the field initializer, and closeAll in @After runs after each one.
 */
package com.mineno.cardboardvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.mineno.cardboardvr.utils.ShareVideoOnClickListener;
import com.mineno.cardboardvr.widgets.VrPopuWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(HostRunner.class)
public class ShareVideoOnClickListenerTest {
    private PlayVrVideoActivity player = PlayVrVideoActivityTest.play();

    @After
    public void close() {
        PlayVrVideoActivityTest.closeAll();
    }

    /** Opens the player's share popup, as its share icon does. */
    private View popup() {
        player.findViewById(R.id.iv_share).performClick();
        // Robolectric records the last popup shown on the application's shadow, so this must run
        // after the click to return the popup that the click opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void platformShareSendsTheVideosTextsAndLink() {
        popup().findViewById(R.id.liner_weibo).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        // The started activity is the chooser, whose title carries the platform's label; the send
        // intent itself sits inside it under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("SINA", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Title", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the video's text, a newline, then the share link.
        assertEquals("Text\nhttp://localhost/share/1", send.getStringExtra(Intent.EXTRA_TEXT));
        // VrPopuWindow.isShowing is static, so the popup's closing after a pick is checked without
        // holding a reference to it.
        assertFalse(VrPopuWindow.isShowing());
    }

    @Test
    public void copyPutsTheLinkOnTheClipboard() {
        popup().findViewById(R.id.liner_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) player.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://localhost/share/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(player.getString(R.string.link_copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelClosesTheDetailsPopup() {
        // Opens the popup directly with a fresh listener instead of through the player's icon, so
        // cancel is exercised on VrPopuWindow alone.
        VrPopuWindow.vrVideoShare(player, R.id.iv_share, new ShareVideoOnClickListener(player).getOnClickListener());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_cancel).performClick();
        assertFalse(popup.isShowing());
    }
}
