/*
 * Tests VrVideoInfoActivity: the details start in the stored language and can be switched, a
 * parsed VrVideoLanguage survives SPUtil's object store, FlowLayout wraps tags onto a new row, and
 * network, mobile-setting and empty-url checks guard download and online play. Its static helpers
 * are shared with the other tests. prepare starts a server and clears earlier downloads and the
 * static list. open launches the details and waits for readiness. waitFor polls while idling the
 * main looper. network sets the connection the app sees. Each test gets a fresh server from setUp,
 * and tearDown stops it.
 */
package com.mineno.cardboardvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.other.SPUtil;
import com.mineno.cardboardvr.constance.Constant;
import com.mineno.cardboardvr.model.ShareInfo;
import com.mineno.cardboardvr.model.VrVideoLanguage;
import com.mineno.cardboardvr.widgets.FlowLayout;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubs.server.VideoServer;

@RunWith(HostRunner.class)
public class VrVideoInfoActivityTest {
    VideoServer server;

    @Before
    public void setUp() throws Exception {
        server = prepare();
    }

    /** The video server started, no downloads left from other tests, and Wi-Fi. */
    static VideoServer prepare() throws Exception {
        // With port 0 the address is not fixed, so every url in these tests is built from
        // server.address().
        VideoServer server = new VideoServer(0, new File("stubs/server-data"));
        server.start();
        // mkdirs comes first so that listFiles finds a directory; the null check still covers
        // listFiles returning null when the directory can't be read.
        new File(Constant.DIR_VIDEO).mkdirs();
        File[] files = new File(Constant.DIR_VIDEO).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            // Only files at the top level go; File.delete does not remove a subdirectory that
            // still has contents.
            files[i].delete();
        }
        // loadInfoList is static on MainActivity and would carry entries from one test into the
        // next.
        MainActivity.loadInfoList.clear();
        // Every test starts on Wi-Fi unless it changes the network itself.
        network(ConnectivityManager.TYPE_WIFI);
        return server;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The "language" array of a video, as the video list hands it on. */
    static String languages(String json) throws Exception {
        // Only the language array goes to the details activity, as the JSON string of its
        // videoInfo extra.
        return new JSONObject(json).getJSONArray("language").toString();
    }

    /** video1's description, its urls on the given server. */
    static String video1(String server) throws Exception {
        // The stored description holds {server} markers, so its urls point at whichever port this
        // test's server got.
        return new String(Files.readAllBytes(Paths.get("stubs/server-data/video1.json")), "UTF-8").replace("{server}", server);
    }

    /** Opens the details and waits until the check of the local file enabled the given view. */
    static VrVideoInfoActivity open(String languages, int ready) throws Exception {
        // listUrl is just a cover name here, and it comes back as the share icon in
        // checksStopDownloadAndWatchOnline; position is 1.
        Intent intent = new Intent(app(), VrVideoInfoActivity.class).putExtra("videoInfo", languages)
                .putExtra("listUrl", "cover.png").putExtra("position", 1);
        // setup() takes the activity through create, start and resume before the wait.
        VrVideoInfoActivity activity = Robolectric.buildActivity(VrVideoInfoActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(ready).isEnabled());
        return activity;
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        // Wall-clock time, so the Thread.sleep calls count toward the 10-second limit; at 10 ms a
        // round, that is roughly a thousand polls.
        long end = System.currentTimeMillis() + 10000;
        // The looper is idled before each check so posted callbacks run; once time is up, the
        // assert fails the test with "timed out".
        for (ShadowLooper.idleMainLooper(); !done.getAsBoolean(); ShadowLooper.idleMainLooper()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** A connected network of the type, or none for -1. */
    static void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Application.CONNECTIVITY_SERVICE);
        // A negative type clears the active network. Any other type gives a connected, available
        // NetworkInfo of that type, with subtype 0.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void click(View view, int id) {
        view.findViewById(id).performClick();
        // Idling after the click runs what the click posted, so its toast or popup is there to
        // assert on.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void detailsStartInStoredLanguageAndSwitch() throws Exception {
        // The stored isZh value is what the Chinese texts and the visible banner below depend on.
        SPUtil.saveString(app(), "isZh", "true");
        VrVideoInfoActivity activity = open(languages(video1(server.address())), R.id.liner_downLoad);
        View screen = activity.getWindow().getDecorView();
        FlowLayout tags = activity.findViewById(R.id.flowlayout);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.liner_banner).getVisibility());
        assertEquals("预订湖边小屋", text(screen, R.id.text_banner_title));
        assertEquals("在湖边观看日出的360度全景视频。", text(screen, R.id.tv_videoDes));
        assertEquals("下载", text(screen, R.id.tv_download));
        // Three tags are shown, and child 1 is the second one.
        assertEquals(3, tags.getChildCount());
        assertEquals("日出", ((TextView) tags.getChildAt(1)).getText().toString());

        click(screen, R.id.iv_english);
        // The switch is done when iv_chinese becomes enabled; in English the banner is hidden and
        // the tags are rebuilt with the same count.
        waitFor(() -> activity.findViewById(R.id.iv_chinese).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.liner_banner).getVisibility());
        assertEquals("A 360° view of the sunrise by a quiet lake.", text(screen, R.id.tv_videoDes));
        assertEquals("Download", text(screen, R.id.tv_download));
        assertEquals("Watch online", text(screen, R.id.tv_playOnline));
        assertEquals(3, tags.getChildCount());
        assertEquals("Sunrise", ((TextView) tags.getChildAt(1)).getText().toString());
    }

    /** A parsed language, tags and formats included, goes through the app's object store. */
    @Test
    public void parsedLanguageIsStoredAndReadBack() throws Exception {
        VrVideoLanguage language = new VrVideoLanguage();
        // Entry 1 of the array is used; its format 1, resolution 0 holds the .m3u8 url checked
        // below.
        language.setData(new JSONArray(languages(video1(server.address()))).getJSONObject(1));
        // The round trip checks that the nested tags and format lists come back as well, not only
        // the top-level fields.
        SPUtil.saveObjectToShare(app(), "language", language);
        VrVideoLanguage copy = (VrVideoLanguage) SPUtil.getObjectFromShare(app(), "language");
        assertEquals(language.getTags().toString(), copy.getTags().toString());
        assertEquals(server.address() + "/video1.m3u8", copy.getFormatList().get(1).getResolutionList().get(0).getUrl());
    }

    @Test
    public void flowLayoutStartsRowWhenChildDoesNotFit() {
        FlowLayout flow = new FlowLayout(app(), null);
        for (int i = 0; i < 3; i++) {
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(40, 10);
            lp.setMargins(5, 0, 5, 0);
            flow.addView(new View(app()), lp);
        }
        // A height spec of 0 is UNSPECIFIED with size 0, so FlowLayout sets its own height from
        // its rows.
        flow.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY), 0);
        flow.layout(0, 0, 120, flow.getMeasuredHeight());
        // Each child takes 5+40+5 = 50 px. Child 0 sits at left 5 and child 1 at 50+5 = 55. Child
        // 2 would end at 150, which is more than 120, so it starts a second row at left 5, top 10.
        // Two rows of 10 give a height of 20.
        assertEquals(20, flow.getMeasuredHeight());
        assertEquals(55, flow.getChildAt(1).getLeft());
        assertEquals(0, flow.getChildAt(1).getTop());
        assertEquals(5, flow.getChildAt(2).getLeft());
        assertEquals(10, flow.getChildAt(2).getTop());
    }

    /** No network, a mobile one without the setting and an empty url stop both; with it, play. */
    @Test
    public void checksStopDownloadAndWatchOnline() throws Exception {
        String json = video1(server.address());
        VrVideoInfoActivity activity = open(languages(json), R.id.liner_downLoad);
        View screen = activity.getWindow().getDecorView();
        // With no network, download shows the network_error string and watch online a different,
        // fixed text, so both messages are checked.
        network(-1);
        click(screen, R.id.liner_downLoad);
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        click(screen, R.id.liner_watch_online);
        assertEquals("当前无网络", ShadowToast.getTextOfLatestToast());

        // On mobile data without the user's setting, each action shows its own prompt popup
        // instead of a toast.
        network(ConnectivityManager.TYPE_MOBILE);
        click(screen, R.id.liner_downLoad);
        assertEquals(activity.getString(R.string.prompt_no_download), text(prompt(), R.id.tv_mesg));
        click(screen, R.id.liner_watch_online);
        assertEquals(activity.getString(R.string.prompt_no_look), text(prompt(), R.id.tv_mesg));

        // Once look is "1", the same click on mobile data starts the player.
        SPUtil.saveString(app(), "look", "1");
        click(screen, R.id.liner_watch_online);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVrVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(server.address() + "/video1.m3u8", play.getStringExtra("videoUrl"));
        ShareInfo share = (ShareInfo) play.getSerializableExtra("shareInfo");
        assertEquals("Sunrise by the lake", share.getShareTitle());
        // The share icon is the listUrl extra that open passed in.
        assertEquals("cover.png", share.getShareIcon());

        // The regex blanks every quoted string that contains /video1.m followed by more
        // characters, so the video urls become empty while the other fields stay.
        VrVideoInfoActivity empty = open(languages(json.replaceAll("\"[^\"]*/video1\\.m[^\"]*\"", "\"\"")), R.id.iv_chinese);
        screen = empty.getWindow().getDecorView();
        // Back on Wi-Fi, the network checks pass, and only the url check can stop both actions.
        network(ConnectivityManager.TYPE_WIFI);
        click(screen, R.id.liner_downLoad);
        assertEquals("当前视频地址无效", ShadowToast.getTextOfLatestToast());
        // Reset so the next assertion sees the toast from watch online, not the one left from
        // download.
        ShadowToast.reset();
        click(screen, R.id.liner_watch_online);
        assertEquals("当前视频地址无效", ShadowToast.getTextOfLatestToast());
        // The url check also kept the player from starting.
        assertEquals(null, shadowOf(empty).getNextStartedActivity());
    }

    /** The showing popup's content. */
    static View prompt() {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        // The latest popup must still be showing, or its content would be a stale prompt.
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }
}
