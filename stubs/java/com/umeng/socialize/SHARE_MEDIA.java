// Stand-in for the share SDK (com.umeng.socialize), a sign-in/share service that is not served:
// the platforms a share can go to.
package com.umeng.socialize;

public enum SHARE_MEDIA {
    /** WeChat moments. */
    WEIXIN_CIRCLE,
    /** A WeChat friend. */
    WEIXIN,
    /** Sina Weibo. */
    SINA,
    FACEBOOK,
    TWITTER
}
