/*
 * Holds the activity for the service lookups, the toast and the share action, and holds the
 * ShareInfo that the most recent setShareData call stored. Each click reads that ShareInfo at
 * click time, so one listener serves every video as long as setShareData runs before the popup is
 * shown. A platform or copy click before any setShareData has no ShareInfo to read, because only
 * setShareData assigns it.
 */
package com.mineno.cardboardvr.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.mineno.cardboardvr.R;
import com.mineno.cardboardvr.model.ShareInfo;
import com.mineno.cardboardvr.widgets.VrPopuWindow;
import com.umeng.socialize.SHARE_MEDIA;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMImage;

/**
 * The one listener of the share popups' items: a platform item shares the video's title, text,
 * link and picture there and closes the popup, copy puts the link on the clipboard, cancel closes
 * the popup. setShareData gives the video to share before the popup shows.
 */
public class ShareVideoOnClickListener {
    private Activity activity;
    private ShareInfo shareInfo;

    /**
     * One instance answers every item, so each item is wired to the object that getOnClickListener
     * returns. Ids not listed fall through and do nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.liner_weixinCircle:
                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.liner_weixinFriend:
                    share(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.liner_weibo:
                    share(SHARE_MEDIA.SINA);
                    break;
                case R.id.liner_facebook:
                    share(SHARE_MEDIA.FACEBOOK);
                    break;
                case R.id.liner_twitter:
                    share(SHARE_MEDIA.TWITTER);
                    break;
                case R.id.liner_copy:
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The title is only the clip's label; the text that gets pasted is the URL
                    // alone.
                    clipboard.setPrimaryClip(ClipData.newPlainText(shareInfo.getShareTitle(), shareInfo.getShareUrl()));
                    Toast.makeText(activity, R.string.link_copied, Toast.LENGTH_SHORT).show();
                    // Unlike the platform items, copying leaves the popup open.
                    break;
                case R.id.tv_cancel:
                    VrPopuWindow.dismiss();
                    break;
            }
        }
    };

    public ShareVideoOnClickListener(Activity activity) {
        this.activity = activity;
    }

    public void setShareData(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * The result comes back through the activity's onActivityResult to UMShareAPI.
     */
    private void share(SHARE_MEDIA platform) {
        new ShareAction(activity).setPlatform(platform)
                .withTitle(shareInfo.getShareTitle())
                .withText(shareInfo.getShareContent())
                .withTargetUrl(shareInfo.getShareUrl())
                .withMedia(new UMImage(activity, shareInfo.getShareIcon()))
                .share();
        // The dismissal follows share() on the same thread, so the popup closes as soon as the
        // share has started, before any result comes back.
        VrPopuWindow.dismiss();
    }
}
