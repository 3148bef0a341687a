/*
 * Follows the banner on the details screen into AdvertisementActivity. The tap must start that
 * screen with the page's URL, the page loads behind a progress dialog that closes when loading
 * finishes, and the back arrow closes the screen. prepare(), open() and click() are shared helpers
 * from VrVideoInfoActivityTest that start the stub server and drive the details screen.
 */
package com.mineno.cardboardvr;

import static com.mineno.cardboardvr.VrVideoInfoActivityTest.app;
import static com.mineno.cardboardvr.VrVideoInfoActivityTest.click;
import static com.mineno.cardboardvr.VrVideoInfoActivityTest.languages;
import static com.mineno.cardboardvr.VrVideoInfoActivityTest.open;
import static com.mineno.cardboardvr.VrVideoInfoActivityTest.prepare;
import static com.mineno.cardboardvr.VrVideoInfoActivityTest.video1;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.base.other.SPUtil;
import com.mineno.cardboardvr.widgets.MyProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.VideoServer;

@RunWith(HostRunner.class)
public class AdvertisementActivityTest {

    @Test
    public void bannerOpensPageBehindDialogUntilLoaded() throws Exception {
        VideoServer server = prepare();
        // Saved before open() builds the details screen, so the screen can read it when it starts.
        SPUtil.saveString(app(), "isZh", "true");
        VrVideoInfoActivity details = open(languages(video1(server.address())), R.id.liner_downLoad);
        click(details.getWindow().getDecorView(), R.id.iv_advertice);
        Intent intent = shadowOf(details).getNextStartedActivity();
        String page = server.address() + "/booking1.html";
        assertEquals(page, intent.getStringExtra("advertisementUrl"));

        AdvertisementActivity activity = Robolectric.buildActivity(AdvertisementActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.web_aboutus);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MyProgressDialog && dialog.isShowing());
        // No real page loads under Robolectric, so the client's finish callback is called by hand,
        // and it must dismiss the dialog.
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        assertFalse(dialog.isShowing());
        // A separate dialog checks that showDialog puts the given text in its title view.
        MyProgressDialog loading = new MyProgressDialog(activity);
        loading.showDialog("Loading the page");
        assertTrue(loading.isShowing());
        assertEquals("Loading the page", ((TextView) loading.findViewById(R.id.textView_title)).getText().toString());

        click(activity.getWindow().getDecorView(), R.id.iv_leftBack);
        assertTrue(activity.isFinishing());
        server.stop();
    }
}
