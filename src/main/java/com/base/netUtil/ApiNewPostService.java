/*
 * Runs one HTTP request off the UI thread through HttpClientHelper and reports the outcome to an
 * OnCallBackForResponse on the UI thread. The constructor fixes the request kind: the Map
 * constructor selects a GET with query parameters and an Authorization header, and every other
 * constructor selects a multipart POST of key-value pairs and files. The URL is passed to
 * execute(). onPreExecute optionally shows a loading dialog, doInBackground performs the request,
 * and onPostExecute dismisses the dialog and calls onSuccess with the response text or onFail with
 * -100 or -200. The static maincontext is shared by all instances and drives the connectivity
 * checks.
 */
package com.base.netUtil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.pelrerex.com.workutil.R;

import java.util.List;
import java.util.Map;

public class ApiNewPostService extends AsyncTask<String, Integer, WebHelperResponse> {
    private OnCallBackForResponse onCallBackResponse;
    private String[] keys;
    private String[] values;
    private boolean showDialog = false;   //显示加载框
    private boolean showErr = false;
    private Dialog dialog = null;
    private Context context;
    private String title;
    /**
     * Selects the GET path in doInBackground; only the Map constructor sets it.
     */
    private boolean isGetPost = false;
    private List<HttpUploadFileInfo> files;
    private Map<String, String> params;
    private String authorization;

    /**
     * Shared by every instance; when null, the network check is skipped before the request and
     * when choosing the failure code, so failures then always report -200.
     */
    public static Context maincontext;

    public ApiNewPostService(String[] keys, String[] values, OnCallBackForResponse onCallBackResponse) {
        this.keys = keys;
        this.values = values;
        this.onCallBackResponse = onCallBackResponse;
        this.showDialog = false;
        this.title = null;
    }

    public ApiNewPostService(String[] keys, String[] values, List<HttpUploadFileInfo> files, OnCallBackForResponse onCallBackResponse) {
        this.keys = keys;
        this.values = values;
        this.onCallBackResponse = onCallBackResponse;
        this.files = files;
        this.showDialog = false;
        this.title = null;
    }

    public ApiNewPostService(List<HttpUploadFileInfo> files, OnCallBackForResponse onCallBackResponse) {
        this.files = files;
        this.onCallBackResponse = onCallBackResponse;
        this.showDialog = false;
        this.title = null;
    }

    //get请求用
    public ApiNewPostService(Map<String, String> params, String authorization, OnCallBackForResponse onCallBackResponse) {
        this.params = params;
        this.authorization = authorization;
        this.onCallBackResponse = onCallBackResponse;
        this.isGetPost = true;
        this.showDialog = false;
        this.title = null;
    }

    public void isShowErro() {
        showErr = true;
    }

    /**
     * Must be called before execute(), because onPreExecute reads the flag to build the dialog and
     * onPostExecute dismisses it.
     */
    public void showDialog(Context context) {
        this.showDialog = true;
        this.context = context;
    }

    /**
     * A non-null title replaces the text of the layout's title view; otherwise the layout's own
     * text stays.
     */
    public void showDialog(Context context, String title) {
        this.showDialog = true;
        this.context = context;
        this.title = title;
    }

    @Override
    protected WebHelperResponse doInBackground(String... parm) {
        WebHelperResponse response = null;
        // Offline returns null without any request, which onPostExecute reports as -100.
        if (maincontext != null && !NetworkHelper.isNetworkConnected(maincontext)) {
            return response;
        }
        try {
            if (isGetPost) {
                // Only parm[0], the URL, is used; any further execute() arguments are ignored.
                response = HttpClientHelper.getMultiFileAndParam(parm[0], params, authorization);
            } else {
                response = HttpClientHelper.postMultiFileAndParam(parm[0], keys, values, files);
            }
        } catch (Exception e) {
            // Any exception, including HTTP errors thrown by the POST helper, leaves response null
            // and is treated as a failure.
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPostExecute(WebHelperResponse result) {
        if (showDialog) {
            dialog.dismiss();
        }
        // A non-200 reply still yields a result, but with IsOk false, so it takes the failure
        // branch even though ResponseText holds the server body.
        if (result != null && result.IsOk) {
            Log.i("--result-->", result.ResponseText);
            if (onCallBackResponse != null) {
                //返回request数据
                onCallBackResponse.onSuccess(result.ResponseText);
            }
        } else {
            //请求失败
            if (maincontext != null && !NetworkHelper.isNetworkConnected(maincontext)) {
                // -100 means maincontext is set and the device reports no connection at the time
                // the result arrives.
                if (onCallBackResponse != null) {
                    onCallBackResponse.onFail(-100);
                }
                ToastUtil.toastShortShow(maincontext, "网络未连接！");
                Log.e("错误", "-100错误");
            } else {
                // -200 covers every other failure: HTTP errors, exceptions, or a null maincontext.
                Log.e("错误", "-200错误");
                if (onCallBackResponse != null) {
                    onCallBackResponse.onFail(-200);
                }
            }
            // result is null after the offline early return or an exception, so there is no body
            // to log.
            if (result != null) {
                Log.e("错误", result.ResponseText + "错误");
            }
        }
    }

    /**
     * @description 自定义等待框
     */
    @Override
    protected void onPreExecute() {
        Log.i("-DDDD-->", "onPreExecute");
        if (showDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View view = LayoutInflater.from(context).inflate(R.layout.loading_item, null);
            // The dialog width is two thirds of the screen width, for example 1080 px gives 720
            // px.
            int width = context.getResources().getDisplayMetrics().widthPixels * 2 / 3;
            if (title != null) {
                TextView textView_title = (TextView) view.findViewById(R.id.textView_title);
                textView_title.setText(title);
            }
            // The dialog is created empty; the custom view and size are applied to its window only
            // after show().
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            Window window = dialog.getWindow();
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setContentView(view);
        }
    }

    /**
     * @description 请求回调接口
     */
    public static interface OnCallBackForResponse {
        /**
         * Receives the raw response body of a 200 reply.
         */
        public void onSuccess(String response);

        /**
         * Receives -100 when offline or -200 otherwise.
         */
        public void onFail(int number);
    }
}
