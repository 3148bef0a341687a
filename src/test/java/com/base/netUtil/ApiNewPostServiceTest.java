/*
 * Exercises ApiNewPostService and HttpClientHelper against a JDK HttpServer on a free local port.
 * The handler records the method, URI, Cookie, Authorization and body of each request in requests.
 * It answers "ok" plus the request count and sets PHPSESSID to "s" plus the same count, so a test
 * can tell which reply's session a later request carries; /fail answers 500. run starts a service
 * and waits, polling while idling the main looper, for the callback to write into result.
 */
package com.base.netUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import cn.pelrerex.com.workutil.R;
import com.mineno.cardboardvr.HostRunner;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(HostRunner.class)
public class ApiNewPostServiceTest {
    private HttpServer server;
    private String url;
    /** Each request as "METHOD uri | Cookie | Authorization | body". */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final String[] result = new String[1];

    @Before
    public void startServer() throws Exception {
        // Runs before each test; the first request below is asserted to carry no Cookie.
        HttpClientHelper.setSessionId();
        // Port 0 lets the system pick a free port, which is read back into url after start.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads the request body to its end before replying.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " | "
                    + exchange.getRequestHeaders().getFirst("Cookie") + " | "
                    + exchange.getRequestHeaders().getFirst("Authorization") + " | " + body);
            boolean fail = exchange.getRequestURI().getPath().equals("/fail");
            // The first reply sets s1, the second s2, and so on; the asserts below show the client
            // keeps s1 and sends it with the second and fourth requests.
            exchange.getResponseHeaders().add("Set-Cookie", "PHPSESSID=s" + requests.size() + "; Path=/");
            byte[] reply = (fail ? "broken" : "ok" + requests.size()).getBytes("UTF-8");
            // The second argument is the exact body length, so the client knows where the reply
            // ends.
            exchange.sendResponseHeaders(fail ? 500 : 200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        url = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String run(ApiNewPostService service, String path) throws Exception {
        // Cleared so a stale result cannot end the wait.
        result[0] = null;
        service.execute(url + path);
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s, idling the main looper so callbacks posted to it run; null comes
        // back if none arrives in time.
        while (result[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return result[0];
    }

    private final ApiNewPostService.OnCallBackForResponse callback = new ApiNewPostService.OnCallBackForResponse() {
        public void onSuccess(String response) { result[0] = response; }
        // Failure codes become strings, so the tests compare against "-200" and "-100".
        public void onFail(int number) { result[0] = String.valueOf(number); }
    };

    @Test
    public void postKeepsSessionAndGetSendsParamsAndAuthorization() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        try (FileWriter w = new FileWriter(photo)) {
            w.write("JPEGDATA");
        }
        HttpUploadFileInfo file = new HttpUploadFileInfo();
        file.fileName = "image";
        file.fileType = "image/jpeg";
        file.filePath = photo.getPath();
        String[] keys = {"name", "city"};
        // A non-ASCII value, which the check below expects to arrive unchanged in the multipart
        // body.
        String[] values = {"Li", "北京"};
        List<HttpUploadFileInfo> files = Collections.singletonList(file);
        assertEquals("ok1", run(new ApiNewPostService(keys, values, files, callback), "/post"));
        // The second identical post gets ok2 and, as checked below, sends the s1 session from the
        // first reply.
        assertEquals("ok2", run(new ApiNewPostService(keys, values, files, callback), "/post"));
        String first = requests.get(0);
        assertTrue(first, first.startsWith("POST /post | null | null | "));
        assertTrue(first, first.contains("name=\"name\"") && first.contains("Li") && first.contains("北京"));
        assertTrue(first, first.contains("name=\"image\"; filename=\"" + photo.getName() + "\"") && first.contains("JPEGDATA"));
        assertTrue(requests.get(1), requests.get(1).startsWith("POST /post | PHPSESSID=s1 | "));

        // The map form sends a GET: the space in "a b" is form-encoded as +, the token goes in
        // Authorization and the body is empty.
        assertEquals("ok3", run(new ApiNewPostService(Collections.singletonMap("q", "a b"), "Bearer t", callback), "/get"));
        assertEquals("GET /get?q=a+b | null | Bearer t | ", requests.get(2));
        assertEquals("ok4", HttpClientHelper.loadTextFromURL(url + "/text").ResponseText);
        // The session is still s1, although the second and third replies offered s2 and s3.
        assertTrue(requests.get(3), requests.get(3).startsWith("POST /text | PHPSESSID=s1 | "));
        photo.delete();
    }

    @Test
    public void failuresGiveTheirCodesAndTheDialogCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApiNewPostService service = new ApiNewPostService(new String[0], new String[0], callback);
        service.showDialog(activity, "Wait");
        // A 500 reply reaches onFail as -200, and by then the dialog shown earlier is closed.
        assertEquals("-200", run(service, "/fail"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Wait", ((TextView) dialog.findViewById(R.id.textView_title)).getText().toString());
        assertFalse(dialog.isShowing());

        Context app = RuntimeEnvironment.getApplication();
        ApiNewPostService.maincontext = app;
        // With no active network the call fails with -100 before sending anything, so requests
        // still holds only the /fail request.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("-100", run(new ApiNewPostService(new String[0], new String[0], callback), "/post"));
        assertEquals(1, requests.size());
    }
}
