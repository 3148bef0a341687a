/*
 * Shows a web page in a WebView, taking its address from the "advertisementUrl" intent extra, and
 * keeps a progress dialog up until a page finishes loading. initView sets up the shared title bar
 * and finds the WebView. initData depends on that view: it reads the address, shows the dialog,
 * applies the settings and starts the load. The back icon in the title closes the screen.
 */
package com.mineno.cardboardvr;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mineno.cardboardvr.base.BaseActivity;
import com.mineno.cardboardvr.model.InitTitle;
import com.mineno.cardboardvr.widgets.MyProgressDialog;

public class AdvertisementActivity extends BaseActivity implements View.OnClickListener{
    private WebView web_aboutus;
    private String advertisementUrl; //广告链接url
    private MyProgressDialog dialog;
    private InitTitle initTitle;

    public AdvertisementActivity() {
        super(R.layout.activity_advertice);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitle();
        web_aboutus = (WebView) findViewById(R.id.web_aboutus);

    }

    @Override
    public void initData() {
        advertisementUrl = getIntent().getStringExtra("advertisementUrl");
        dialog = new MyProgressDialog(this);
        dialog.show();
        /*
         * 请求网络url
         * */
        setWeb(); // 设置web基础属性
        web_aboutus.loadUrl(advertisementUrl.trim());
        // This is the only place the dialog shown above is dismissed. It happens when the WebView
        // reports that a page has finished.
        web_aboutus.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(web_aboutus, url);
               dialog.dismiss();
            }
        });
    }

    /**
     * The title helper comes from InitTitle.getInstance() and is bound to this activity. Its back
     * icon then uses this activity as click listener, so a tap ends up in onClick below.
     */
    public void initTitle() {
        initTitle = InitTitle.getInstance();
        initTitle.initTitle(this, getResources().getString(R.string.app_name));
        initTitle.iv_leftBack.setImageResource(R.drawable.icon_back);
        initTitle.iv_leftBack.setOnClickListener(this);
    }

    /**
     * 设置web基础属性
     */
    public void setWeb() {
                // When the same setting is written twice, the later call wins. The layout
                // therefore ends as NARROW_COLUMNS, and zoom works by gesture while the on-screen
                // zoom buttons stay hidden.
                WebSettings webSettings = web_aboutus.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webSettings.setDisplayZoomControls(false);
                webSettings.setJavaScriptEnabled(true);
                webSettings.setAllowFileAccess(true);//设置可以访问文件
                webSettings.setBuiltInZoomControls(true);//设置支持变焦
                webSettings.setSupportZoom(true);//设置支持手动缩放  需要用户自己操控
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                webSettings.setUseWideViewPort(true);
    }


    @Override
    public void onClick(View v) {
        // Only the title's back icon is handled; clicks on any other view do nothing.
        switch (v.getId()){
            case R.id.iv_leftBack:
                finish();
                break;
        }
    }
}
