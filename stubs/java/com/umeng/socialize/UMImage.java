// Stand-in for the share SDK (com.umeng.socialize), a sign-in/share service that is not served:
// the picture a share carries, given by its url.
package com.umeng.socialize;

import android.content.Context;

public class UMImage {
    final String imageUrl;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
