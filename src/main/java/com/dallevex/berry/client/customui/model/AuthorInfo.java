/*
 * Plain public fields with no checks. toString lists every field and prints a null string as null.
 */
package com.dallevex.berry.client.customui.model;

import com.dallevex.berry.common.framework.BaseCallback;

/**
 * The signed-in anchor: avatar, nickname, room id and fans count.
 */
public class AuthorInfo extends BaseCallback {
    public String avatarUrl;
    public String nickname;
    /**
     * A long here, while LiveInfo keeps its roomId as an int.
     */
    public long roomId;
    public int fansCount;

    @Override
    public String toString() {
        return "AuthorInfo{" + "avatarUrl=" + avatarUrl + ", nickname=" + nickname + ", roomId=" + roomId + ", fansCount=" + fansCount + "}";
    }
}
