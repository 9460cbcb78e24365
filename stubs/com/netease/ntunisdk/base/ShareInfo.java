/*
 * Stand-in for the host SDK UniSDK (not part of this project): what the game shares.
 */
package com.netease.ntunisdk.base;

import android.graphics.Bitmap;

public class ShareInfo {
    private String type;
    private int shareChannel;
    private String title;
    private String desc;
    private String text;
    private String link;
    private String image;
    private Bitmap shareBitmap;
    private Bitmap shareThumb;

    public void setType(String type) {
        this.type = type;
    }

    public void setShareChannel(int shareChannel) {
        this.shareChannel = shareChannel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setShareBitmap(Bitmap shareBitmap) {
        this.shareBitmap = shareBitmap;
    }

    public void setShareThumb(Bitmap shareThumb) {
        this.shareThumb = shareThumb;
    }

    /** Something to share: an image path or URL, a decoded bitmap, or a link. */
    boolean hasContent() {
        return (image != null && !image.trim().isEmpty()) || shareBitmap != null || (link != null && !link.isEmpty());
    }

    @Override
    public String toString() {
        return "type=" + type + " channel=" + shareChannel + " title=" + title + " desc=" + desc + " text=" + text
                + " link=" + link + " image=" + image + " bitmap=" + (shareBitmap != null) + " thumb=" + (shareThumb != null);
    }
}
