/*
 * Plain event payload classes, each holding public fields set by its constructor. The classes
 * without fields carry no data, so only their type tells a receiver what is being asked.
 */
package com.dallevex.berry.common.event;

import android.app.Activity;

public class CommonEvent {
    public static class SendPubText {
        public long subId;
        public long channalId;
        public long uid;
        public String mText;


        /**
         * The arguments go text, uid, channel id, then sub id, which is not the order the fields
         * are declared in, so callers must follow this order.
         */
        public SendPubText(String text, long uid, long channalId, long subId) {
            mText = text;
            this.uid = uid;
            this.channalId = channalId;
            this.subId = subId;
        }
    }

    public static class GetComponentDistribute {
        public int gameId;

        public GetComponentDistribute(int gameId) {
            this.gameId = gameId;
        }
    }

    /**
     * Has no fields, so the class type alone is the message.
     */
    public static class CloseFloating {

    }

    public static class OpenFloating {

    }

    public static class OpenFloatEdit {
        /**
         * The event keeps a reference to the Activity for as long as the event object is
         * reachable.
         */
        public OpenFloatEdit(Activity activity) {
            this.activity = activity;
        }

        public Activity activity;
    }

    public static class OpenLine {
        public OpenLine(Activity activity) {
            this.activity = activity;
        }

        public Activity activity;
    }

    public static class OpenRealFloat {

    }

    public static class OnLiveUserCount {
        public OnLiveUserCount(int count) {
            this.count = count;
        }

        public int count;
    }
}
