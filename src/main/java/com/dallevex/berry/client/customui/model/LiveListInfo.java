/*
 * Public fields with no checks, and toString lists them all. It names a room by channelId and
 * subId as longs and keeps the audience count as a number, where LiveInfo has a text count and an
 * int roomId.
 */
package com.dallevex.berry.client.customui.model;

import com.dallevex.berry.common.framework.BaseCallback;

/**
 * One live of a game's list.
 */
public class LiveListInfo extends BaseCallback {
    public String coverUrl;
    public String title;
    public String nickName;
    public String avatar;
    public long audienceCount;
    public long channelId;
    public long subId;
    public int gameId;
    public long uid;

    @Override
    public String toString() {
        return "LiveListInfo{" + "coverUrl=" + coverUrl + ", title=" + title + ", nickName=" + nickName + ", avatar=" + avatar + ", audienceCount=" + audienceCount + ", channelId=" + channelId + ", subId=" + subId + ", gameId=" + gameId + ", uid=" + uid + "}";
    }
}
