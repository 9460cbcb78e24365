/*
 * Holds the server base URLs plus the servant and function names returned by GameLiveWupFunction
 * and its nested classes. The URLs are picked once, when the interface is first initialized, from
 * the debuggable flag and the server.url system property, so both must be settled before any URL
 * constant is read.
 */
package com.dallevex.berry.common.wup;

import com.duowan.auk.ArkValue;

public interface WupConstants {
    String DEFAULT_URL_RELEASE = "https://wup.service.example/";
    String DEFAULT_URL_DEBUG = "http://203.0.113.10:8084";

    String DEFAULT_URL = toServer(ArkValue.debuggable() ? DEFAULT_URL_DEBUG : DEFAULT_URL_RELEASE);

    /**
     * In a debuggable build both this and DEFAULT_URL come from DEFAULT_URL_DEBUG, so they are
     * equal.
     */
    String METRIC_URL = toServer(ArkValue.debuggable() ? DEFAULT_URL_DEBUG : "https://stat.wup.service.example/");

    /**
     * The URL with its scheme and host replaced by the system property server.url when that is
     * set, so that one setting points every server URL of the SDK at another server.
     */
    static String toServer(String url) {
        String server = System.getProperty("server.url");
        return server == null ? url : url.replaceFirst("^\\w+://[^/]+", server);
    }

    /**
     * Extending WupConstants lets implementers such as GameLiveWupFunction use the URL constants
     * and the servant names below without qualifying them.
     */
    interface GameLive extends WupConstants {
        String GAME_LIVE_SERVER_NAME = "liveui";
        String WUP_UI = "wupui";
        String PRESENTER_SERVER_NAME = "presenterui";
        String ON_LIVE_SERVER_NAME = "onlineui";
        String METRIC = "metric";
        String PROPS_SERVER_NAME = "PropsUIServer";
        String MOBILE_LIVE_SERVER_NAME = "mobileui";
        String VIDEO_GATEWAY = "videogateway";
        String HUYA_USER_SERVANT_NAME = "huyauserui";

        String REVENUE_UI = "revenueui";
        String COMMUI = "commui";

        /**
         * getFuncName returns these values as written, mixed case included, and a constant's name
         * need not match its value: PRESENTER_HEART_BEAT holds OnLiveHeartBeat.
         */
        interface FuncName {
            String SET_LIVE_TAG = "setLiveTag";

            String PRESENTER_HEART_BEAT = "OnLiveHeartBeat";
            String GET_LIVEING_INFO = "getLivingInfo";
            String SEND_MESSAGE = "sendMessage";
            String SWITCH_TO_GAME_TEMPLATE = "switchToGameTemplate";
            String GET_ACTIVE_EVENT_INFO = "getActiveEventInfo";
            String GET_USER_NICK_NAME_STATUS = "getUserNickStatus";
            String MODIFY_USER_NICK_NAME = "modifyUserNick";
            String GET_COM_LIST = "getComList";
            String GET_PRESENTER_CONFIG = "getPresenterConfig";
            String GET_MOBILE_PRESENTER_CHANNEL = "getMobilePresenterChannel";
            String GET_MOBILE_PROPS_ITEM = "getMobilePropsItem";
            String GET_MOBILE_PROPS_LIST = "getMobilePropsList";
            String GET_INFO_FROM_VG = "GetInfoFromVG";
            String TRANS_MSG_TO_VIEWER = "transMsgToViewer";
            String GET_LIVE_SUMMARY = "getLiveSummary";
            String ON_USER_HEART_BEAT = "OnUserHeartBeat";
            String METRIC_REPORT = "report";
            String GET_USER_PROFILE = "getUserProfile";
            String GET_REC_LIST_BY_GAME = "getRecListByGame";
            String GAME_PARTY_HEARTBEAT = "gamePartyHeartbeat";
            String BEGIN_LIVE = "beginLive";
            String END_LIVE = "endLive";
            String GET_MY_LIVE_ANNOUNCEMENT = "getPresenterLiveAnnouncement";
            String SET_MY_LIVE_ANNOUNCEMENT = "setPresenterLiveAnnouncement";
            String CHANGE_LIVE_INFO = "changeLiveInfo";
        }
    }
}
