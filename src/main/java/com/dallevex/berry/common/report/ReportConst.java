/*
 * Defines string constants, most of them slash-separated paths such as "Click/Login/GetCode": a
 * first segment of PV, click or status in varying case, then a page or widget, then an action or
 * state. Constants are grouped under banner comments by page, and some keys have a sibling ending
 * in _DES whose value is a label partly in Chinese rather than the same path. The first three
 * values, startup, heartbeat and endup, are single words rather than paths. The set 800, 1200,
 * 2000, 3000, 4000 and Above4K recurs as a final segment under the fullscreen, home and live-start
 * groups. Nothing here holds state or has methods, so no call order applies.
 */
package com.dallevex.berry.common.report;

/**
 * Every field of an interface is implicitly public, static and final, and each one here is a
 * String literal, so each is a compile-time constant. Java inlines such constants into any class
 * that reads them, so changing a value takes effect there only once that class is recompiled. A
 * class that implements this interface can use the names unqualified.
 */
public interface ReportConst {
    /***************************** 启动上报的参数类型 *****************************/
    public static final String HuyaStartUp = "startup";
    /**
     * Sits between the startup and endup words under the same banner. All three are bare lowercase
     * words with no slashes, unlike every key below them.
     */
    public static final String HuyaHeartBeart = "heartbeat";
    /**
     * Completes the startup, heartbeat and endup trio, each a distinct single-word value.
     */
    public static final String HuyaEndUp = "endup";

    /*****************************页面name*****************************/
    /*PV/init*/
    public static final String PV_INIT = "PV/init";
    /*PV/Login*/
    public static final String PV_LOGIN = "PV/Login";
    /*PV/Home/NoLive*/
    public static final String PV_HOME_NOLIVE = "PV/Home/NoLive";
    /*PV/Home/WithLive*/
    public static final String PV_HOME_WITHLIVE = "PV/Home/WithLive";
    /*PV/End*/
    public static final String PV_END = "PV/End";
    /*PV/CERT/OpenAlipay*/
    public static final String PV_CERT_OPENALIPAY = "PV/CERT/OpenAlipay";
    /*PV/CERT/OpenWezhongH5*/
    public static final String PV_CERT_OPENWEZHONGH5 = "PV/CERT/OpenWezhongH5";
    /*PV/BeginLive/QQAuthPage*/
    public static final String PV_BEGINLIVE_QQAUTHPAGE = "PV/BeginLive/QQAuthPage";
    /*PV/BeginLive/QQAuthSucceed*/
    public static final String PV_BEGINLIVE_QQAUTHSUCCEED = "PV/BeginLive/QQAuthSucceed";
    /*pv/live/smallwindow*/
    public static final String LIVE_SMALLWINDOW = "pv/live/smallwindow";
    /*pv/live/fullscreen*/
    public static final String LIVE_FULLSCREEN = "pv/live/fullscreen";
    /*pv/live/backgroundpause*/
    public static final String LIVE_BACKGROUND_PAUSE = "pv/live/backgroundpause";
    /*Pv/直播间/后台暂停*/
    public static final String LIVE_BACKGROUND_PAUSE_DES = "Pv/直播间/后台暂停";




   /*****************************页面stat*****************************/
    /*status/live/fullscreen/sendmsg/fail*/
    public static final String LIVE_FULLSCREEN_SENDMSG_FAIL = "status/live/fullscreen/sendmsg/fail";
    /*status/live/fullscreen/sendmsg/success*/
    public static final String LIVE_FULLSCREEN_SENDMSG_SUCCESS = "status/live/fullscreen/sendmsg/success";
    /*status/live/fullscreen/quality/800*/
    public static final String LIVE_FULLSCREEN_QUALITY_800 = "status/live/fullscreen/quality/800";
    /*status/live/fullscreen/quality/1200*/
    public static final String LIVE_FULLSCREEN_QUALITY_1200 = "status/live/fullscreen/quality/1200";
    /*status/live/fullscreen/quality/2000*/
    public static final String LIVE_FULLSCREEN_QUALITY_2000 = "status/live/fullscreen/quality/2000";
    /*status/live/fullscreen/quality/3000*/
    public static final String LIVE_FULLSCREEN_QUALITY_3000 = "status/live/fullscreen/quality/3000";
    /*status/live/fullscreen/quality/4000*/
    public static final String LIVE_FULLSCREEN_QUALITY_4000 = "status/live/fullscreen/quality/4000";
    /*status/live/fullscreen/quality/Above4K*/
    public static final String LIVE_FULLSCREEN_QUALITY_ABOVE4K = "status/live/fullscreen/quality/Above4K";
    /*status/live/fullscreen/quality/*/
    public static final String LIVE_FULLSCREEN_QUALITY_RATE = "status/live/fullscreen/quality/";


    /*status/live/smallwindow/sendmsg/fail*/
    public static final String LIVE_SMALLWINDOW_SENDMSG_FAIL = "status/live/smallwindow/sendmsg/fail";
    /*status/live/smallwindow/sendmsg/success*/
    public static final String LIVE_SMALLWINDOW_SENDMSG_SUCCESS = "status/live/smallwindow/sendmsg/success";


    /*click/live/fullscreen/mute*/
    public static final String LIVE_FULLSCREEN_MUTE = "click/live/fullscreen/mute";
    /*click/live/fullscreen/unmute*/
    public static final String LIVE_FULLSCREEN_UMUTE = "click/live/fullscreen/unmute";
    /*click/live/fullscreen/closemsg*/
    public static final String LIVE_FULLSCREEN_CLOSEMSG = "click/live/fullscreen/closemsg";
    /*click/live/fullscreen/openmsg*/
    public static final String LIVE_FULLSCREEN_OPENMSG = "click/live/fullscreen/openmsg";
    /*click/live/fullscreen/sendmsg*/
    public static final String LIVE_FULLSCREEN_SENDMSG = "click/live/fullscreen/sendmsg";
    /*click/live/fullscreen/back*/
    public static final String LIVE_FULLSCREEN_BACK = "click/live/fullscreen/back";

    /*click/live/fullscreen/quality*/
    public static final String LIVE_FULLSCREEN_QUALITY = "click/live/fullscreen/quality";


    /*click/live/smallwindow/mute*/
    public static final String LIVE_SMALLWINDOW_MUTE = "click/live/smallwindow/mute";
    /*click/live/smallwindow/unmute*/
    public static final String LIVE_SMALLWINDOW_UMUTE = "click/live/smallwindow/unmute";
    /*click/live/smallwindow/close*/
    public static final String LIVE_SMALLWINDOW_CLOSE = "click/live/smallwindow/close";
    /*click/live/smallwindow/closemsg*/
    public static final String LIVE_SMALLWINDOW_CLOSEMSG = "click/live/smallwindow/closemsg";
    /*click/live/smallwindow/openmsg*/
    public static final String LIVE_SMALLWINDOW_OPENMSG = "click/live/smallwindow/openmsg";
    /*click/live/smallwindow/sendmsg*/
    public static final String LIVE_SMALLWINDOW_SENDMSG = "click/live/smallwindow/sendmsg";
    /*click/live/smallwindow/fullscreen*/
    public static final String LIVE_SMALLWINDOW_FULLSCREEN = "click/live/smallwindow/fullscreen";


    /************************ UGC 首页上的事件 ************************/
    /*Pv/首页/动态组件*/
    public static final String PV_HOME_ACTIVITY = "Pv/home/activity";
    /*Pv/首页/动态组件*/
    public static final String PV_HOME_ACTIVITY_DES = "Pv/首页/动态组件";
    /*pv/home/topbar*/
    public static final String PV_HOME_TOPBAR = "pv/home/topbar";
    /*pv/首页/置顶条/动态组件*/
    public static final String PV_HOME_TOPBAR_ACTIVITY = "pv/home/topbar/activity";
    /*Pv/首页/置顶条/动态组件*/
    public static final String PV_HOME_TOPBAR_ACTIVITY_DES = "Pv/首页/置顶条/动态组件";
    /*点击/首页/动态组件*/
    public static final String CLICK_HOME_ACTIVITY = "click/home/activity";
    /*点击/首页/动态组件*/
    public static final String CLICK_HOME_ACTIVITY_DES = "点击/首页/动态组件";

    /*pv/home/topbar/zhaomu*/
    public static final String PV_HOME_TOPBAR_ZHAOMU = "pv/home/topbar/zhaomu";
    /*Click/Home/topbar/zhaomu*/
    public static final String CLICK_HOME_TOPBAR_ZHAOMU = "Click/Home/topbar/zhaomu";
    /*click/Home/topbar/beginlive*/
    public static final String CLICK_HOME_TOPBAR_BEGINLIVE = "click/Home/topbar/beginlive";
    /*PV/Home/Zhaomu*/
    public static final String PV_HOME_ZHAOMU = "PV/Home/Zhaomu";
    /*Click/Home/Zhaomu*/
    public static final String CLICK_HOME_ZHAOMU = "Click/Home/Zhaomu";
    /*点击/首页/置顶条/动态组件*/
    public static final String CLICK_HOME_TOPBAR_ACTIVITY = "Click/Home/topbar/activity";
    /*点击/首页/置顶条/动态组件*/
    public static final String CLICK_HOME_TOPBAR_ACTIVITY_DES = "点击/首页/置顶条/动态组件";

    /*************************** 改名页上的事件 ****************************/
    public static final String PV_NAMEEDIT = "PV/NameEdit";
    /**
     * Three save-success keys share the prefix "Click/NameEdit/SaveSuccess/" and differ only in
     * the last segment, Free, YD or JD. A test with startsWith on that prefix would match all
     * three but not the failure key.
     */
    public static final String CLICK_NAMEEDIT_SAVESUCCESS_FREE = "Click/NameEdit/SaveSuccess/Free";
    public static final String CLICK_NAMEEDIT_SAVESUCCESS_YD = "Click/NameEdit/SaveSuccess/YD";
    public static final String CLICK_NAMEEDIT_SAVESUCCESS_JD = "Click/NameEdit/SaveSuccess/JD";
    /**
     * The failure key has no variant segment, so one value covers every failed save, while success
     * is split three ways.
     */
    public static final String CLICK_NAMEEDIT_SAVEFAILED = "Click/NameEdit/SaveFailed";
    /*************************** 登录页上的事件 ****************************/
    public static final String CLICK_LOGIN_GETCODE = "Click/Login/GetCode";
    /**
     * The login page keys use a capitalized "Click/Login/" prefix. The protocol checkbox has
     * separate check and uncheck keys rather than one key with a state.
     */
    public static final String CLICK_LOGIN_LOGIN = "Click/Login/Login";
    public static final String CLICK_LOGIN_PROTOCOL = "Click/Login/Protocol";
    public static final String CLICK_LOGIN_CHECKPROTOCOL = "Click/Login/CheckProtocol";
    public static final String CLICK_LOGIN_UNCHECKPROTOCOL = "Click/Login/UncheckProtocol";
    public static final String CLICK_LOGIN_CLOSE = "Click/Login/Close";
    public static final String CLICK_LOGIN_BACK = "Click/Login/Back";
    /**
     * Outcomes on the login page use "Status/" instead of "Click/". Success and failure are two
     * separate constants.
     */
    public static final String STATUS_LOGIN_LOGINSUCCEED = "Status/Login/LoginSucceed";
    public static final String STATUS_LOGIN_LOGINFAIL = "Status/Login/LoginFail";

    /*************************** 无直播时页面 ****************************/

    public static final String CLICK_HOME_QUALITY = "Click/Home/Quality";
    /**
     * Six quality keys extend CLICK_HOME_QUALITY, "Click/Home/Quality", by one segment each. The
     * segments repeat the 800 to Above4K set used by the fullscreen and live-start groups. The
     * numbers stay text inside the path and are not parsed anywhere in this interface.
     */
    public static final String CLICK_HOME_QUALITY_800 = "Click/Home/Quality/800";
    public static final String CLICK_HOME_QUALITY_1200 = "Click/Home/Quality/1200";
    public static final String CLICK_HOME_QUALITY_2000 = "Click/Home/Quality/2000";
    public static final String CLICK_HOME_QUALITY_3000 = "Click/Home/Quality/3000";
    public static final String CLICK_HOME_QUALITY_4000 = "Click/Home/Quality/4000";
    /**
     * The top step is the word Above4K, not a number, so the suffixes can't all be produced by
     * formatting an integer.
     */
    public static final String CLICK_HOME_QUALITY_ABOVE4K = "Click/Home/Quality/Above4K";


    /**
     * These home keys are capitalized. The lowercase "click/home/..." and "pv/home/..." keys
     * elsewhere are different strings, since Java string equality is case-sensitive.
     */
    public static final String CLICK_HOME_LOGIN = "Click/Home/Login";
    public static final String CLICK_HOME_CLOSE = "Click/Home/Close";
    /**
     * Two status keys share "Status/Home/LivePreview/" and differ only in the ToH5 or ToAPP
     * ending.
     */
    public static final String STATUS_HOME_LIVEPREVIEW_TOH5 = "Status/Home/LivePreview/ToH5";
    public static final String STATUS_HOME_LIVEPREVIEW_TOAPP = "Status/Home/LivePreview/ToAPP";


    /*************************** 有直播时页面 ****************************/
    public static final String PV_HOME_TITLEINPUT = "PV/Home/TitleInput";
    /**
     * This value is a prefix of the next one, which adds "/DefaultTitle". A startsWith test
     * against this key would therefore also match the default-title key.
     */
    public static final String CLICK_HOME_TITLEINPUT_BEGINLIVE = "Click/Home/TitleInput/BeginLive";
    public static final String CLICK_HOME_TITLEINPUT_BEGINLIVE_DEFAULTTITLE = "Click/Home/TitleInput/BeginLive/DefaultTitle";

    /**
     * Nine keys share the "Click/Interface/" prefix, one per action: login, logout, name, title,
     * notice, user info, begin live, get quality and set quality.
     */
    public static final String CLICK_INTERFACE_LOGIN = "Click/Interface/Login";
    public static final String CLICK_INTERFACE_LOGOUT = "Click/Interface/Logout";
    public static final String CLICK_INTERFACE_NAMEEDIT = "Click/Interface/NameEdit";
    public static final String CLICK_INTERFACE_TITLEEDIT = "Click/Interface/TitleEdit";
    public static final String CLICK_INTERFACE_NOTICEEDIT = "Click/Interface/NoticeEdit";
    public static final String CLICK_INTERFACE_USERINFO = "Click/Interface/UserInfo";
    public static final String CLICK_INTERFACE_BEGINLIVE = "Click/Interface/BeginLive";
    /**
     * GetQuality and SetQuality are separate keys, so reading and changing the quality are told
     * apart by value alone.
     */
    public static final String CLICK_INTERFACE_GETQUALITY = "Click/Interface/GetQuality";
    public static final String CLICK_INTERFACE_SETQUALITY = "Click/Interface/SetQuality";


    /**
     * The network kind, WiFi or 4G, is the last segment under "Status/Live/LiveStart/". It is a
     * sibling of the Quality sub-path rather than part of it.
     */
    public static final String STATUS_LIVE_LIVESTART_WIFI = "Status/Live/LiveStart/WiFi";
    public static final String STATUS_LIVE_LIVESTART_4G = "Status/Live/LiveStart/4G";
    /**
     * The live-start quality keys repeat the same six suffixes as the home and fullscreen groups,
     * but under "Status/Live/LiveStart/Quality/". Adding a step means adding it to each group
     * separately.
     */
    public static final String STATUS_LIVE_LIVESTART_QUALITY_800 = "Status/Live/LiveStart/Quality/800";
    public static final String STATUS_LIVE_LIVESTART_QUALITY_1200 = "Status/Live/LiveStart/Quality/1200";
    public static final String STATUS_LIVE_LIVESTART_QUALITY_2000 = "Status/Live/LiveStart/Quality/2000";
    public static final String STATUS_LIVE_LIVESTART_QUALITY_3000 = "Status/Live/LiveStart/Quality/3000";
    public static final String STATUS_LIVE_LIVESTART_QUALITY_4000 = "Status/Live/LiveStart/Quality/4000";
    /**
     * Above4K again closes the ladder as a word rather than a number.
     */
    public static final String STATUS_LIVE_LIVESTART_QUALITY_ABOVE4K = "Status/Live/LiveStart/Quality/Above4K";
    /**
     * These two home click keys sit in the with-live group but share the "Click/Home/" prefix with
     * the no-live group above.
     */
    public static final String CLICK_HOME_USERINFO = "Click/Home/UserInfo";
    public static final String CLICK_HOME_LIVEPREVIEW = "Click/Home/LivePreview";

    /**
     * CLICK_HOME_BEGINLIVE is distinct from "click/Home/topbar/beginlive" and
     * "Click/Interface/BeginLive". The three differ in path and case.
     */
    public static final String CLICK_HOME_BEGINLIVE = "Click/Home/BeginLive";
    /**
     * The preview state at live start is split into two keys ending in PreviewOpen or
     * PreviewClose, under "Status/Live/LiveStart/SmallWindow/".
     */
    public static final String STATUS_LIVE_LIVESTART_SMALLWINDOW_PREVIEWOPEN = "Status/Live/LiveStart/SmallWindow/PreviewOpen";
    public static final String STATUS_LIVE_LIVESTART_SMALLWINDOW_PREVIEWCLOSE = "Status/Live/LiveStart/SmallWindow/PreviewClose";


    /*************************** 结束页面 ****************************/
    public static final String CLICK_END_BACK = "click/end/back";
    /**
     * The end-page keys are all lowercase, unlike the capitalized groups around them, so they must
     * be written exactly in this case to match.
     */
    public static final String CLICK_END_CLOSE = "click/end/close";
    public static final String CLICK_END_EXIT = "click/end/exit";
    /**
     * Unlike the complete keys around it, this value ends with a slash, so it reads as a prefix
     * for a suffix to be appended. For example, adding "x" gives "Status/Error/NoEndData/x".
     */
    public static final String STATUS_ERROR_NOENDDATA_PRE = "Status/Error/NoEndData/";

      /*************************** 小窗页面 ****************************/
    /*Status/watchlive*/
    public static final String LIVE_STATUS_WATCHLIVE = "Status/watchlive";
    /*Status/watchlive*/
    public static final String LIVE_STATUS_WATCHLIVE_DES = "状态/观看";
    /*Status/livestart*/
    public static final String LIVE_STATUS_LIVESTART = "Status/livestart";
    /*Status/livestart*/
    public static final String LIVE_STATUS_LIVESTART_DES = "状态/开播成功";

    /**
     * The sixteen "Click/SmallWindow/" keys differ from the lowercase "click/live/smallwindow/"
     * keys higher up. For example, "Click/SmallWindow/Close" and "click/live/smallwindow/close"
     * are different strings.
     */
    public static final String CLICK_SMALLWINDOW_OPEN = "Click/SmallWindow/Open";
    public static final String CLICK_SMALLWINDOW_CLOSE = "Click/SmallWindow/Close";
    public static final String CLICK_SMALLWINDOW_STOP = "Click/SmallWindow/Stop";
    /**
     * Mute and UnMute are a pair of keys. In the lowercase small-window group the matching pair
     * ends in mute and unmute.
     */
    public static final String CLICK_SMALLWINDOW_MUTE = "Click/SmallWindow/Mute";
    public static final String CLICK_SMALLWINDOW_UNMUTE = "Click/SmallWindow/UnMute";
    /**
     * Pause and Continue are separate keys, as are Normal and Welt, so each direction of a toggle
     * has its own value.
     */
    public static final String CLICK_SMALLWINDOW_PAUSE = "Click/SmallWindow/Pause";
    public static final String CLICK_SMALLWINDOW_NORMAL = "Click/SmallWindow/Normal";
    public static final String CLICK_SMALLWINDOW_WELT = "Click/SmallWindow/Welt";
    public static final String CLICK_SMALLWINDOW_CONTINUE = "Click/SmallWindow/Continue";
    public static final String CLICK_SMALLWINDOW_INFO = "Click/SmallWindow/Info";
    /**
     * The preview controls come as an open and close pair. They differ from the
     * "Status/Live/LiveStart/SmallWindow/Preview..." keys, which use the Status prefix and a
     * different path.
     */
    public static final String CLICK_SMALLWINDOW_OPENPREVIEW = "Click/SmallWindow/OpenPreview";
    public static final String CLICK_SMALLWINDOW_CLOSEPREVIEW = "Click/SmallWindow/ClosePreview";
    /**
     * The microphone controls are an open and close pair. MIC is upper case in both values.
     */
    public static final String CLICK_SMALLWINDOW_OPENMIC = "Click/SmallWindow/OpenMIC";
    public static final String CLICK_SMALLWINDOW_CLOSEMIC = "Click/SmallWindow/CloseMIC";
    /**
     * CopyURL and PreviewGuide are single actions with no paired opposite key.
     */
    public static final String CLICK_SMALLWINDOW_COPYURL = "Click/SmallWindow/CopyURL";
    public static final String CLICK_SMALLWINDOW_PREVIEWGUIDE = "Click/SmallWindow/PreviewGuide";
    /*************************** 组队按钮 ****************************/
    /*点击/首页/关闭状态的组队按钮*/
    public static final String GANGUP_CLICK_ZUDUI_OFF = "click/home/zudui_off";
    /*点击/首页/关闭状态的组队按钮*/
    public static final String GANGUP_CLICK_ZUDUI_OFF_DES = "点击/首页/关闭状态的组队按钮";
    /*点击/首页/开启状态的组队按钮*/
    public static final String GANGUP_CLICK_ZUDUI_ON = "click/home/zudui_on";
    /*点击/首页/开启状态的组队按钮*/
    public static final String GANGUP_CLICK_ZUDUI_ON_DES = "点击/首页/开启状态的组队按钮";

    /**
     * The only lowercase key under "home/livepreview". It differs from the
     * "Status/Home/LivePreview/ToH5" and "ToAPP" keys in case and in its last segment, native.
     */
    public static final String LIVE_PREVIEW_NATIVE = "status/home/livepreview/native";


}
