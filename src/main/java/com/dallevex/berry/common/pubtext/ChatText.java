/*
 * Built from a pushed notice and carried by Event_Biz.SendPublicText. Its fields are copied in
 * with no checks.
 */
package com.dallevex.berry.common.pubtext;

/**
 * A public text of a live room: who sent it and what it says.
 */
public class ChatText {
    public long uid;
    public String nickname;
    public String text;
    public String avatar;
    public int barrageColor;
}
