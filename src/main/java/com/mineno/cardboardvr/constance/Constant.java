package com.mineno.cardboardvr.constance;

import android.os.Environment;

/**
 * Fixed values shared by the screens.
 */
public class Constant {
    /**
     * Where downloaded videos are kept.
     */
    public static final String DIR_VIDEO = Environment.getExternalStorageDirectory().getPath() + "/CardboardVR/video";
}
