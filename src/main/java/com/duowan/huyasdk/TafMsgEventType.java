/*
 * Declares integer codes for message events, grouped in numeric bands: launch and websocket steps
 * from 0 to 10, wup messages at 100 to 102, transport options at 200 and 201, link and push
 * registration from 300 to 324, video gateway and VP timing from 550 to 562, then HTTP launch and
 * report codes. The HTTP bands use START and END markers, and each start marker has the same value
 * as the first code in its band. The class holds only constants; its public constructor does
 * nothing.
 */
package com.duowan.huyasdk;

public class TafMsgEventType {
    /**
     * Zero is the invalid code, so an unset int field reads as invalid.
     */
    public static final int INVALID_REQ = 0;
    public static final int REQ_DOLAUNCH_REQUESTING = 1;
    public static final int REQ_DOLAUNCH_ARRIVED = 2;
    public static final int REQ_WEBSOCKET_INIT = 3;
    public static final int REQ_WEBSOCKET_CREATE = 4;
    public static final int REQ_WEBSOCKET_HANDSHAKE = 5;
    public static final int REQ_WEBSOCKET_TRANSPORT = 6;
    public static final int REQ_WEBSOCKET_TOKEN = 7;
    public static final int REQ_WEBSOCKET_USEREVENT = 8;
    public static final int REQ_WEBSOCKET_HEARTBEAT = 9;
    public static final int REQ_WEBSOCKET_USERINFO = 10;
    public static final int REQ_TAF_WUP_MSG_RSP = 100;
    public static final int REQ_TAF_WUP_MSG_PUSH = 101;
    public static final int REQ_TAF_WUP_MSG_PUSH_EX = 102;
    public static final int REQ_TAF_OPENSSL_SUPPORT = 200;
    public static final int REQ_TAF_OPEN_WS_COMPRESSION = 201;
    public static final int REQ_AP_LINK_READY = 300;
    public static final int REQ_AP_LINK_BROKEN = 301;
    public static final int REQ_AP_LINK_REGISTER_SUCCESS = 320;
    public static final int REQ_AP_LINK_REGISTER_FAIL = 321;
    public static final int REQ_WS_HEART_BEAT = 322;
    public static final int REQ_WS_REGISTER_PUSH_MSG = 323;
    public static final int REQ_WS_DEREGISTER_PUSH_MSG = 324;
    public static final int REQ_VIDEO_GATEWAY_PROXY = 550;
    public static final int REQ_GET_INFO_FROM_VG = 551;
    public static final int REQ_GET_PINFO_FROM_VG = 552;
    public static final int REQ_GET_AINFO_FROM_VG = 553;
    public static final int REQ_GET_INFO_FROM_CDN_VG = 554;
    public static final int REQ_GET_SLICE_FROM_CDN_VG = 555;
    public static final int REQ_GET_VP_COST_TIME = 560;
    public static final int REQ_GET_VP_TIME_OUT = 561;
    public static final int REQ_GET_CDN_VP_TIME_OUT = 562;
    /**
     * REQ_HTTP_START_MSG and REQ_HTTP_LIVELAUNCH_MSG are both 2000, so they cannot both be case
     * labels in one switch.
     */
    public static final int REQ_HTTP_START_MSG = 2000;
    public static final int REQ_HTTP_LIVELAUNCH_MSG = 2000;
    public static final int REQ_HTTP_LIVELAUNCH_COST_TIME_MSG = 2001;
    public static final int REQ_HTTP_LIVELAUNCH_TIMEOUT_MSG = 2002;
    public static final int REQ_HTTP_LIVELAUNCH_USE_DNS_MSG = 2003;
    public static final int REQ_HTTP_LIVELAUNCH_ALL_BROKEN_MSG = 2004;
    /**
     * Together with the start marker, bounds the HTTP launch band from 2000 to 4999 inclusive.
     */
    public static final int REQ_HTTP_END_MSG = 4999;
    public static final int REQ_HTTP_REPORT_START_MSG = 5000;
    /**
     * Shares 5000 with REQ_HTTP_REPORT_START_MSG; the report band runs up to the 5999 end marker.
     */
    public static final int REQ_HTTP_REPORT_METIRC_MSG = 5000;
    public static final int REQ_HTTP_TEST_REPORT_MSG = 5001;
    public static final int REQ_HTTP_VIDEO_REPORT_MSG = 5002;
    public static final int REQ_HTTP_REPORT_END_MSG = 5999;
    /**
     * Declared last but numbered 400 and 401, outside both HTTP bands.
     */
    public static final int REQ_WS_TRANSPORT_DATA = 400;
    public static final int REQ_WS_TRANSPORT_PACKED_DATA = 401;

    public TafMsgEventType() {
    }
}
