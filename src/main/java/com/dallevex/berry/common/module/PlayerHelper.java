/*
 * Plain static fields that the player's classes read and write directly, with no locking. A change
 * is seen by all of them at once and lasts until something overwrites it. createPlayer looks up
 * the chosen line in FlvUrl, then HlsUrl, then P2PUrl, and appends bitRate to the address it
 * finds.
 */
package com.dallevex.berry.common.module;

import android.app.Activity;

import com.duowan.HUYA.ScreenType;

import java.util.HashMap;
import java.util.Map;

/**
 * The live room that the player shows: its ids, anchor and audience, its streams by line, and the
 * line, rate and switches that the viewer chose.
 */
public class PlayerHelper {
    /* the room */
    public static long sid;
    public static long subSid;
    public static int roomId;
    public static String gameName = "";
    public static String title = "";
    public static String audienceCount = "";
    public static ScreenType mScreenType = ScreenType.ST_Horizonal;

    /* the anchor */
    public static long presenterUid;
    public static String liveAnchorName = "";
    public static String liveAnchorAvatar = "";

    /* the streams: addresses by line index */
    public static SMObject.SingleStreamInfo singleStreamInfo;
    /**
     * Keyed by the same line index as the line field. If a line is missing from all three maps,
     * createPlayer shows the refresh view instead of playing.
     */
    public static final Map<Integer, String> FlvUrl = new HashMap<>();
    public static final Map<Integer, String> HlsUrl = new HashMap<>();
    public static final Map<Integer, String> P2PUrl = new HashMap<>();
    public static final Map<Integer, String> streamNames = new HashMap<>();
    public static int defaultBitRate;

    /* the viewer's choices */
    public static int line;
    public static String streamName = "";
    public static int bitRate;
    public static String disPlayName = "";
    public static boolean isOpenDanmu;
    public static boolean isOpenMute;
    /**
     * The unsent draft of the edit field, restored when the field is built again.
     */
    public static String lastInputText = "";

    /** The activity that opened the player; its dialogs show on it. */
    public static Activity mActivity;
}
