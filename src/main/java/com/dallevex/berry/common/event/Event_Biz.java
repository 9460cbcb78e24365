/*
 * Two plain event classes sent through ArkUtils. One carries a text that arrived, tagged with the
 * anchor it belongs to; the other carries a text the user is about to send.
 */
package com.dallevex.berry.common.event;

import com.dallevex.berry.common.pubtext.ChatText;

/**
 * Events of a live room's public texts.
 */
public class Event_Biz {

    /** A public text that arrived for the live of an anchor. */
    public static class SendPublicText {
        /**
         * Lets a listener keep only the texts of the room it shows, as PlayerPresenterImpl does by
         * comparing this with PlayerHelper.presenterUid.
         */
        public long presenterUid;
        public ChatText ct;

        public SendPublicText(long presenterUid, ChatText ct) {
            this.presenterUid = presenterUid;
            this.ct = ct;
        }
    }

    /** A text that the user is sending, shown before the server has it. */
    public static class TextAboutToSendV2 {
        public long uid;
        public String nickname;
        public String text;
        public String avatar;
        public int barrageColor;
    }
}
