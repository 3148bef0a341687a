/*
 * Runs once per process before any screen. It sets up the global image loader with default
 * settings and gives the library's service the application context. It also stores "true" or
 * "false" under "isZh", depending on whether the system language is Chinese, and overwrites that
 * value on every start.
 */
package com.mineno.cardboardvr;

import android.app.Application;

import com.base.netUtil.ApiNewPostService;
import com.base.other.SPUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Locale;

/**
 * Start-up work that the screens rely on: the image loader, the network checks of the bundled
 * library, and the starting language that VrVideoInfoActivity reads from "isZh".
 */
public class VrApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        ApiNewPostService.maincontext = getApplicationContext();
        boolean isZh = Locale.CHINESE.getLanguage().equals(getResources().getConfiguration().locale.getLanguage());
        SPUtil.saveString(this, "isZh", String.valueOf(isZh));
    }
}
