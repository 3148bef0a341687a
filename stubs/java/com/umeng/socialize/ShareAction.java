// Stand-in for the share SDK (com.umeng.socialize), a sign-in/share service that is not served:
// one share to one platform, built up, then sent with share(). The service is not here, so the
// stand-in hands the share to Android's ACTION_SEND, in a chooser titled with the platform: the
// title as EXTRA_SUBJECT, the text and the link as EXTRA_TEXT and the picture's url as
// EXTRA_STREAM. The result comes back to the activity's onActivityResult, which hands it to
// UMShareAPI.onActivityResult.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ShareAction {
    private final Activity activity;
    SHARE_MEDIA platform;
    private String title;
    private String text;
    private String targetUrl;
    private UMImage image;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    /** The link the share points to. */
    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    /** Opens the platform's share screen (here: Android's share chooser). */
    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text + "\n" + targetUrl);
        if (image != null && image.imageUrl != null) {
            send.putExtra(Intent.EXTRA_STREAM, Uri.parse(image.imageUrl));
        }
        UMShareAPI.get(activity).pending = this;
        activity.startActivityForResult(Intent.createChooser(send, platform.name()), UMShareAPI.REQUEST_SHARE);
    }
}
