/*
 * Tests LocalVrVideoActivity, the screen for a downloaded video, and checks that both video
 * screens close when their details are missing or unreadable. The first test sets up a finished
 * download by hand: an empty file at the path the app derives from the URL, and a one-entry
 * "vrVideo" list. It then opens the screen with the extras MyCacheFragment sends and checks the
 * labels, local playback, and deletion through the confirmation prompt.
 */
package com.mineno.cardboardvr;

import static com.mineno.cardboardvr.VrVideoInfoActivityTest.app;
import static com.mineno.cardboardvr.VrVideoInfoActivityTest.click;
import static com.mineno.cardboardvr.VrVideoInfoActivityTest.languages;
import static com.mineno.cardboardvr.VrVideoInfoActivityTest.prepare;
import static com.mineno.cardboardvr.VrVideoInfoActivityTest.prompt;
import static com.mineno.cardboardvr.VrVideoInfoActivityTest.text;
import static com.mineno.cardboardvr.VrVideoInfoActivityTest.video1;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.base.other.SPUtil;
import com.mineno.cardboardvr.constance.Constant;
import com.mineno.cardboardvr.model.VrVideoAllInfo;
import com.mineno.cardboardvr.utils.MD5Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubs.server.VideoServer;

@RunWith(HostRunner.class)
public class LocalVrVideoActivityTest {

    @Test
    public void showsSavedLanguagePlaysAndDeletes() throws Exception {
        VideoServer server = prepare();
        String url = server.address() + "/video1.mp4";
        String languages = languages(video1(server.address()));
        // Uses the same naming as the downloader, so the screen finds this file. Its content is
        // never read, since playback is checked only through the started intent.
        File file = new File(Constant.DIR_VIDEO, MD5Test.code(url, 16) + ".mp4");
        // createNewFile returns false if the file already exists, so this also shows the path was
        // free.
        assertTrue(file.createNewFile());
        VrVideoAllInfo info = new VrVideoAllInfo();
        info.setVideoDownLoadUrl(url);
        List<VrVideoAllInfo> list = new ArrayList<VrVideoAllInfo>();
        list.add(info);
        SPUtil.saveObjectToShare(app(), "vrVideo", list);

        Intent intent = new Intent(app(), LocalVrVideoActivity.class).putExtra("videoInfo", languages)
                .putExtra("videoDownLoadUrl", url).putExtra("list_photo_url", "cover.png").putExtra("LANGUAGE", 1);
        LocalVrVideoActivity activity = Robolectric.buildActivity(LocalVrVideoActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertEquals("Sunrise by the lake", text(screen, R.id.tv_videoTitle));
        assertEquals("Lake Light Films", text(screen, R.id.tv_videocopyright));

        click(screen, R.id.liner_watchLocal);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVrVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(file.getPath(), play.getStringExtra("videoUrl"));

        // The right menu only asks for confirmation; nothing is deleted until tv_sure in the
        // prompt is clicked.
        click(screen, R.id.iv_rightMenu);
        assertTrue(file.exists());
        click(prompt(), R.id.tv_sure);
        assertFalse(file.exists());
        // Confirming deletes the file, empties the stored list and closes the screen.
        assertTrue(((List<?>) SPUtil.getObjectFromShare(app(), "vrVideo")).isEmpty());
        assertTrue(activity.isFinishing());
        server.stop();
    }

    @Test
    public void missingDetailsCloseTheScreens() {
        // Without a videoInfo extra, the local screen finishes during setup.
        Intent intent = new Intent(app(), LocalVrVideoActivity.class).putExtra("videoDownLoadUrl", "http://localhost/v.mp4");
        assertTrue(Robolectric.buildActivity(LocalVrVideoActivity.class, intent).setup().get().isFinishing());
        // The details screen also finishes when videoInfo is not valid JSON.
        intent = new Intent(app(), VrVideoInfoActivity.class).putExtra("videoInfo", "not json");
        assertTrue(Robolectric.buildActivity(VrVideoInfoActivity.class, intent).setup().get().isFinishing());
    }
}
