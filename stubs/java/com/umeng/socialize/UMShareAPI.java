// Stand-in for the share SDK (com.umeng.socialize), a sign-in/share service that is not served:
// the entry point that an activity hands its results to, so that a share it started (see
// ShareAction) is completed. The outcome is logged.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UMShareAPI {
    /** The request code of the share screen that ShareAction.share() opens. */
    static final int REQUEST_SHARE = 0x5AE;
    private static UMShareAPI instance;
    /** The share whose screen is open, if any. */
    ShareAction pending;

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Completes the open share when its screen returns: sent (RESULT_OK) or cancelled. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SHARE || pending == null) {
            return;
        }
        Log.i("UMShareAPI", pending.platform + (resultCode == Activity.RESULT_OK ? ": shared" : ": cancelled"));
        pending = null;
    }
}
