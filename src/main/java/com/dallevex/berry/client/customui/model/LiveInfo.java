/*
 * Plain public fields with no checks, and toString lists them all. The audience count is kept as
 * text and the room id as an int, unlike the long numbers in LiveListInfo.
 */
package com.dallevex.berry.client.customui.model;

import com.dallevex.berry.common.framework.BaseCallback;

/**
 * A live room, as the player shows it.
 */
public class LiveInfo extends BaseCallback {
    public String title;
    public String nickName;
    public String avatar;
    public String audienceCount;
    public int roomId;
    public String gameName;
    public int landType;
    public long uid;

    @Override
    public String toString() {
        return "LiveInfo{" + "title=" + title + ", nickName=" + nickName + ", avatar=" + avatar + ", audienceCount=" + audienceCount + ", roomId=" + roomId + ", gameName=" + gameName + ", landType=" + landType + ", uid=" + uid + "}";
    }
}
