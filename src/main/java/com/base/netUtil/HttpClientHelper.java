/*
 * Static helpers that perform HTTP requests with Apache HttpClient and wrap the outcome in a
 * WebHelperResponse. Every call builds a new DefaultHttpClient, so a session survives between
 * calls only through the static sessionId and cookieStore fields. postMultiFileAndParam sends the
 * stored PHPSESSID as a Cookie header and, after a response with a body, records the first
 * PHPSESSID it sees. loadTextFromURL reads the session from the stored cookie store instead. The
 * no-argument setSessionId() clears both fields so that the next POST starts a new session.
 * getMultiFileAndParam builds a query string and sends an Authorization header but does not use
 * the session.
 */
package com.base.netUtil;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpClientHelper {
    private static final String TAG = "HttpClientHelper";
    /**
     * Set only together with sessionId, when a PHPSESSID cookie is first found; loadTextFromURL
     * reads it.
     */
    private static CookieStore cookieStore;
    /**
     * An empty string means no session: POST requests then carry no Cookie header, and the next
     * PHPSESSID received is captured.
     */
    private static String sessionId = "";

    public static CookieStore getCookieStore() {
        return cookieStore;
    }

    /**
     * Resets the session state shared by all requests, despite the name; nothing is set.
     */
    public static void setSessionId() {
        sessionId = "";
        cookieStore = null;
    }

    private static void setSessionId(HttpPost httpPost) {
        if (sessionId.length() > 0) {
            httpPost.setHeader("Cookie", "PHPSESSID=" + sessionId);
        }
    }

    /**
     * Same header rule as the POST variant, applied to a GET; unlike it, this method is an
     * instance method.
     */
    public void setGetSessionId(HttpGet httpGet) {
        if (sessionId.length() > 0) {
            httpGet.setHeader("Cookie", "PHPSESSID=" + sessionId);
        }
    }

    /**
     * Keeps the first PHPSESSID seen, and the cookie store it came in for loadTextFromURL. Later
     * values are ignored until setSessionId() clears it.
     */
    private static void checkAndStoreSessionId(CookieStore cookieStore) {
        if (sessionId.length() == 0) {
            List<Cookie> cookies = cookieStore.getCookies();
            // Stops at the first cookie named PHPSESSID; later cookies with that name are ignored.
            for (int i = 0; i < cookies.size(); i++) {
                if ("PHPSESSID".equals(cookies.get(i).getName())) {
                    sessionId = cookies.get(i).getValue();
                    HttpClientHelper.cookieStore = cookieStore;
                    break;
                }
            }
        }
    }

    /**
     * Sends a POST with no body and returns IsOk true only for a 200 reply; network failures are
     * caught and reported through IsError and ErrMsg, never thrown.
     */
    public static WebHelperResponse loadTextFromURL(String url) {
        WebHelperResponse m_response = new WebHelperResponse();
        m_response.IsOk = false;
        m_response.IsError = false;
        // 1.建立一个Client
        HttpClient httpClient = new DefaultHttpClient();
        // Timeout的设置
        httpClient.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
        // Both the connect timeout and the socket read timeout are 5000 ms.
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                5000);

        // 2.建立方法对象
        HttpPost requestPost = new HttpPost(url);

        // 给Session
        if (cookieStore != null) {
            // Skips a store whose string form is an empty list.
            if (!cookieStore.toString().equals("[]")) {
                List<Cookie> cookies = cookieStore.getCookies();
                for (int i = 0; i < cookies.size(); i++) {
                    if ("PHPSESSID".equals(cookies.get(i).getName())) {
                        // The cookie value comes from the stored cookie store, not from the
                        // sessionId field.
                        requestPost.setHeader("Cookie", "PHPSESSID="
                                + cookies.get(i).getValue());
                        break;
                    }
                }
            }
        }
        // PHPSESSION END

        // 3.建立RESPONSE对象
        try {
            HttpResponse httpResponse = httpClient.execute(requestPost);

            int responseStatusCode = httpResponse.getStatusLine()
                    .getStatusCode();
            // A 200 reply is decoded as UTF-8; a 404 reply gets a fixed message; any other code is
            // logged and gets a generic message.
            if (responseStatusCode == HttpStatus.SC_OK) {
                String result = EntityUtils.toString(httpResponse.getEntity(),
                        HTTP.UTF_8);
                m_response.IsError = false;
                m_response.IsOk = true;
                m_response.ResponseText = result;
            } else if (responseStatusCode == HttpStatus.SC_NOT_FOUND) {
                m_response.IsError = true;
                m_response.IsOk = false;
                m_response.ErrMsg = "不存在此服务,请检查服务器地址配置";
            } else { // Error Unknown Error
                m_response.IsError = true;
                m_response.IsOk = false;
                Log.d("HttpError", "error,responsestatuscode:"
                        + responseStatusCode);
                m_response.ErrMsg = "服务出错";
            }
        } catch (SocketTimeoutException e) {
            m_response.IsError = true;
            m_response.IsOk = false;
            m_response.ErrMsg = "连接错误:未能连接到服务器!";
            return m_response;
        } catch (IOException e) {
            m_response.IsError = true;
            m_response.IsOk = false;
            m_response.ErrMsg = "错误:服务器未能提供服务!";
            return m_response;
        }
        return m_response;
    }

    /***
     * 提交图片和参数到服务器
     *
     * @param postUrl
     * @param keys
     * @param values
     * @param files
     * @throws Exception
     */
    public static WebHelperResponse postMultiFileAndParam(String postUrl, String[] keys,
                                                          String[] values, List<HttpUploadFileInfo> files) throws Exception {

        // A new client has an empty cookie store, so after the response it holds only this
        // exchange's cookies, which checkAndStoreSessionId then inspects.
        DefaultHttpClient httpclient = new DefaultHttpClient();
        httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        HttpPost httppost = new HttpPost(postUrl);

        setSessionId(httppost);

        /** 添加图片和文件 */
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        // files may be null; entries with a null filePath are skipped; fileName becomes the form
        // field name and fileType the MIME type of the part.
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                HttpUploadFileInfo fileInfo = files.get(i);
                if (fileInfo.filePath != null) {
                    File file = new File(fileInfo.filePath);
                    FileBody fileBody = new FileBody(file, fileInfo.fileType);
                    entity.addPart(fileInfo.fileName, fileBody);
                }
            }
        }

        /** 添加上传的key-value */

        List<NameValuePair> tempList = new ArrayList<NameValuePair>();
        // Both arrays must be non-null for any pair to be sent; the loop runs over values.length,
        // so keys needs at least that many entries, and a null value drops its pair.
        if (values != null && keys != null) {
            for (int i = 0; i < values.length; i++) {
                if (values[i] != null) {
                    entity.addPart(keys[i], new StringBody(values[i], Charset.forName("UTF-8")));
                    // tempList exists only for the log line below.
                    tempList.add(new BasicNameValuePair(keys[i], values[i]));
                }
            }
        }
        Log.e("postData", tempList.toString());

        /** 添加参数 */
        httppost.setEntity(entity);

        // These defaults stay in place when the reply has no entity: IsOk false and empty text.
        WebHelperResponse webHelperResponse = new WebHelperResponse();
        webHelperResponse.IsOk = false;
        webHelperResponse.ResponseText = "";

        /** 返回服务器响应的数据 */
        HttpResponse response = httpclient.execute(httppost);

        int httpStateCode = response.getStatusLine().getStatusCode();
        if (httpStateCode == HttpStatus.SC_OK) {
            HttpEntity resEntity = response.getEntity();
            if (resEntity != null) {
                String result = EntityUtils.toString(resEntity, HTTP.UTF_8);
                // The session is captured only when the reply has a body, on success and on error
                // alike.
                checkAndStoreSessionId(httpclient.getCookieStore());
                webHelperResponse.IsOk = true;
                webHelperResponse.ResponseText = result;
            }
        } else {//错误判断
            HttpEntity resEntity = response.getEntity();
            if (resEntity != null) {
                String result = EntityUtils.toString(resEntity, HTTP.UTF_8);
                checkAndStoreSessionId(httpclient.getCookieStore());
                webHelperResponse.IsOk = false;
                webHelperResponse.ResponseText = result;
            }
        }
        // Exceptions from execute or reading the body are not caught here and propagate to the
        // caller.
        return webHelperResponse;
    }

    /***
     * 参数到服务器，并且获取返回值
     *
     * @param getUrl
     * @param params
     * @param authorization
     */
    public static WebHelperResponse getMultiFileAndParam(String getUrl, Map<String, String> params,
                                                         String authorization) throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append(getUrl).append("?");
        //参数（参数需要编码）
        if (params != null && params.size() != 0) {
            for (Entry<String, String> entry : params.entrySet()) {
                sb.append(entry.getKey()).append("=")
                        .append(URLEncoder.encode(entry.getValue(), "utf-8"));
                sb.append("&");
            }
            // Removes the trailing "&" left by the last entry.
            sb.deleteCharAt(sb.length() - 1);
        }

        Log.i(TAG, sb.toString());
        HttpGet httpGet = new HttpGet(sb.toString());
        // The header is added even when authorization is null or empty.
        httpGet.addHeader("Authorization", authorization);
        //获取客户端
        HttpClient httpClient = new DefaultHttpClient();
        WebHelperResponse webHelperResponse = new WebHelperResponse();
        try {
            HttpResponse response = httpClient.execute(httpGet);
            int resCode = response.getStatusLine().getStatusCode();
            // The body is read whatever the status code, so error replies also carry the server
            // text.
            String resString = EntityUtils.toString(response.getEntity(), "utf-8");
            Log.i(TAG, "resString = " + resString);
            if (resCode == HttpStatus.SC_OK) {
                webHelperResponse.IsOk = true;
                webHelperResponse.ResponseText = resString;
            } else {
                webHelperResponse.IsOk = false;
                webHelperResponse.ResponseText = resString;
            }
        } catch (ClientProtocolException e) {
            // Network errors are only logged; the default result with IsOk false and empty text is
            // returned.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return webHelperResponse;
    }


}
