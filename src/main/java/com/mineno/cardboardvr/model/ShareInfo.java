/*
 * Plain serializable holder for a share's link, title, text and picture url, each of which is null
 * until set. The class declares no serialVersionUID, so Java derives one from the class itself,
 * and changing the class stops earlier serialized copies from reading back.
 */
package com.mineno.cardboardvr.model;

import java.io.Serializable;

/**
 * What a share sends: the link, its title and text, and the url of its picture.
 */
public class ShareInfo implements Serializable {
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private String shareIcon;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }
}
