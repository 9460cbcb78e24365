/*
 * Bridges the host's JSON-based extendFunc channel to the HuyaBerry live-streaming library, as a
 * channel object built on SdkBase. A request is filtered by channel and methodId and rate-limited,
 * then stored in mJsonObject. It goes either to initLive or, once the library has reported a
 * successful init, to one of the wrapper methods. Those wrappers call HuyaBerry.instance() and
 * reply asynchronously through etfCallback or extendFuncCall, usually by echoing the stored
 * request JSON with result fields added. isHuyaInited and mHuyaBerryConfig hold the init state
 * shared between initLive, the library's event delegate and callFunctions.
 */
package com.netease.ntunisdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.dallevex.berry.client.HuyaBerry;
import com.dallevex.berry.client.HuyaBerryConfig;
import com.dallevex.berry.client.StartLiveConfig;
import com.dallevex.berry.client.customui.CustomUICallback;
import com.dallevex.berry.client.customui.model.AuthorInfo;
import com.dallevex.berry.client.customui.model.ErrorInfo;
import com.dallevex.berry.client.customui.model.LiveInfo;
import com.dallevex.berry.client.customui.model.LiveListInfo;
import com.dallevex.berry.client.customui.model.OptionalResolution;
import com.dallevex.berry.common.framework.BaseCallback;
import com.dallevex.berry.common.module.PlayerHelper;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkHuyaLive extends SdkBase {
    private static final String TAG = "SdkHuyaLive";
    private static final String VERSION = "2.0";
    private static final String CHANNEL = "huya_live";

    /**
     * Minimum gap in milliseconds between two accepted extendFunc requests, counted across all
     * methods rather than per method.
     */
    private static final long COOL_DOWN_TIME = 2000L;// 2s
    /**
     * Time of the last accepted request, in System.currentTimeMillis() units; zero means none yet,
     * so the first request always passes the cool-down check.
     */
    private long mPreExeTime = 0L;

    private static final String METHOD_INIT_LIVE = "initLive";
    private static final String METHOD_START_LIVE = "startLive";
    private static final String METHOD_STOP_LIVE = "stopLive";
    private static final String METHOD_SEND_DATA = "sendPlayerData";
    private static final String METHOD_SHOW_LOGIN = "showLoginView";
    private static final String METHOD_LOGOUT = "callLogout";
    private static final String METHOD_SHOW_NAME_VIEW = "showNicknameModifyView";
    private static final String METHOD_UPDATE_TITLE = "updateLiveTitle";
    private static final String METHOD_UPDATE_NOTICE = "updateLiveNotice";
    private static final String METHOD_GET_RES = "getResolution";
    private static final String METHOD_UPDATE_RES = "updateResolution";
    private static final String METHOD_CUSTOM_START = "customStartLive";
    private static final String METHOD_GET_ANCHOR = "getAuthorInfo";
    private static final String METHOD_GET_LIVE_LIST = "getLiveListData";
    private static final String METHOD_GET_LIVE = "getLiveData";
    private static final String METHOD_SEND_DANMU = "sendDanmu";
    private static final String METHOD_RECEIVE_DANMU = "receiveDanmu";

    /**
     * The most recently accepted request. Every reply path writes its result keys into it and
     * sends it back, so a callback fills whichever request is current when the callback fires.
     */
    private JSONObject mJsonObject;
    /**
     * Non-null once initLive has built a config and started init. It is reset to null only by an
     * init event whose result is a failure, which lets the next initLive start over.
     */
    private HuyaBerryConfig mHuyaBerryConfig;
    /**
     * Set only by the library's "init" event: true when its resultCode is "0". callFunctions
     * refuses every method except initLive until it is true.
     */
    private boolean isHuyaInited = false;
    /**
     * Whitelist of the methodIds accepted by extendFunc. It is filled in init, so extendFunc
     * relies on init having run first.
     */
    private HashSet<String> mMethodSet;
    /**
     * Cached targetSdkVersion of the host app; zero means not read yet, or the read failed.
     */
    private int mTargetSdkVersion = 0;

    public SdkHuyaLive(Context ctx) {
        super(ctx);
        // Feature flags are set on the base object at construction, before init runs.
        setFeature("INNER_MODE_NO_PAY", true);
        setFeature("INNER_MODE_SECOND_CHANNEL", true);
    }

    @Override
    public void init(OnFinishInitListener listener) {
        // Only the dispatch whitelist is built here. The live library itself is initialised later
        // by an initLive request, so finishInit(0) reports success without contacting it.
        mMethodSet = new HashSet<>();
        mMethodSet.add(METHOD_INIT_LIVE);
        mMethodSet.add(METHOD_START_LIVE);
        mMethodSet.add(METHOD_STOP_LIVE);
        mMethodSet.add(METHOD_SEND_DATA);
        mMethodSet.add(METHOD_SHOW_LOGIN);
        mMethodSet.add(METHOD_LOGOUT);
        mMethodSet.add(METHOD_SHOW_NAME_VIEW);
        mMethodSet.add(METHOD_UPDATE_TITLE);
        mMethodSet.add(METHOD_UPDATE_NOTICE);
        mMethodSet.add(METHOD_GET_RES);
        mMethodSet.add(METHOD_UPDATE_RES);
        mMethodSet.add(METHOD_CUSTOM_START);
        mMethodSet.add(METHOD_GET_ANCHOR);
        mMethodSet.add(METHOD_GET_LIVE_LIST);
        mMethodSet.add(METHOD_GET_LIVE);
        mMethodSet.add(METHOD_SEND_DANMU);
        mMethodSet.add(METHOD_RECEIVE_DANMU);

        if (listener != null) {
            listener.finishInit(0);
        }
    }

    /**
     * Reports the same constant as getSDKVersion.
     */
    @Override
    protected String getUniSDKVersion() {
        return getSDKVersion();
    }

    @Override
    public String getLoginSession() {
        return null;
    }

    @Override
    public String getLoginUid() {
        return null;
    }

    /**
     * The account, order and manager hooks from SdkBase are left empty. Login for the live service
     * is driven through the showLoginView and callLogout methodIds instead.
     */
    @Override
    public void login() {

    }

    @Override
    public void logout() {

    }

    @Override
    public void upLoadUserInfo() {

    }

    @Override
    public void openManager() {

    }

    @Override
    public void sdkOnActivityResult(int requestCode, int resultCode, Intent data) {
        UniSdkUtils.i(TAG, "sdkOnActivityResult:" + requestCode + "/" + resultCode + "/" + data);
        // Activity results are handed on unchanged so that screens opened by the library can
        // receive their results.
        HuyaBerry.instance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void checkOrder(OrderInfo orderInfo) {

    }

    @Override
    public void exit() {
        // The live session is stopped before the base exit runs.
        stopLive();
        super.exit();
    }

    @Override
    public String getChannel() {
        return CHANNEL;
    }

    /**
     * Entry point for every request. The JSON must carry "channel" equal to getChannel() and a
     * whitelisted "methodId"; anything else is logged and ignored without a reply. Malformed JSON
     * lands in the catch and is only logged.
     */
    @Override
    public void extendFunc(String paramsJsonStr) {
        UniSdkUtils.i(TAG, "extendFunc: " + paramsJsonStr);
        try {
            JSONObject jsonObject = new JSONObject(paramsJsonStr);
            String channel = jsonObject.optString("channel");
            String methodId = jsonObject.optString("methodId");
            if (!mMethodSet.contains(methodId) || !getChannel().equals(channel)) {
                UniSdkUtils.i(TAG, "not for this");
                return;
            }
            // 冷却时间内不重复执行
            long currentTime = System.currentTimeMillis();
            // Worked example: with an accepted call at 1000 ms, a call at 2500 ms gives 1500 <
            // 2000 and is dropped without any reply, while one at 3000 ms passes. The timestamp is
            // taken before dispatch, so a request later refused by the init check still starts a
            // new cool-down.
            if (currentTime - mPreExeTime < COOL_DOWN_TIME) {
                UniSdkUtils.w(TAG, "Action cd is " + COOL_DOWN_TIME + "ms.");
                return;
            }
            mPreExeTime = currentTime;
            // The request is stored before dispatch because initLive, the wrappers and their later
            // callbacks all read parameters from mJsonObject and write results into it.
            mJsonObject = jsonObject;
            if (METHOD_INIT_LIVE.equals(methodId)) {
                initLive();
            } else {
                callFunctions(methodId);
            }
        } catch (Exception e) {
            UniSdkUtils.w(TAG, "" + e.getMessage());
        }
    }

    /**
     * 调用功能
     * @param methodId methodId
     */
    private void callFunctions(String methodId) {
        // Any method other than initLive is refused until the library's init event has reported
        // "0"; the caller gets status -1 and result false.
        if (!isHuyaInited) {
            UniSdkUtils.e(TAG, "huya_live is not init yet.");
            etfCallback(-1);
            return;
        }
        if (METHOD_START_LIVE.equals(methodId)) {
            startLive();
        } else if (METHOD_STOP_LIVE.equals(methodId)) {
            stopLive();
        } else if (METHOD_SEND_DATA.equals(methodId)) {
            sendData();
        } else if (METHOD_SHOW_LOGIN.equals(methodId)) {
            showLoginView();
        } else if (METHOD_LOGOUT.equals(methodId)) {
            callCustomLogout();
        } else if (METHOD_SHOW_NAME_VIEW.equals(methodId)) {
            showNicknameModifyView();
        } else if (METHOD_UPDATE_TITLE.equals(methodId)) {
            updateLiveTitle();
        } else if (METHOD_UPDATE_NOTICE.equals(methodId)) {
            updateLiveNotice();
        } else if (METHOD_GET_RES.equals(methodId)) {
            getResolution();
        } else if (METHOD_UPDATE_RES.equals(methodId)) {
            setResolution();
        } else if (METHOD_CUSTOM_START.equals(methodId)) {
            customStartLive();
        } else if (METHOD_GET_ANCHOR.equals(methodId)) {
            getAuthorInfo();
        } else if (METHOD_GET_LIVE_LIST.equals(methodId)) {
            // List, live-info and danmu requests take their arguments from the stored request;
            // missing keys become false, 0 or "" through the opt* defaults.
            getLiveListData(mJsonObject.optBoolean("isRefresh"));
        } else if (METHOD_GET_LIVE.equals(methodId)) {
            getLiveData(mJsonObject.optLong("uid"));
        } else if (METHOD_SEND_DANMU.equals(methodId)) {
            sendDanmu(mJsonObject.optLong("channelId"), mJsonObject.optLong("subId"),
                    mJsonObject.optLong("uid"), mJsonObject.optString("text"));
        } else if (METHOD_RECEIVE_DANMU.equals(methodId)) {
            // receiveDanmu only toggles the library setting; this code sends no reply for it.
            HuyaBerry.instance().setReceiveDanmuData(mJsonObject.optBoolean("enable"),
                    mJsonObject.optLong("uid"));
        }
    }

    /**
     * 获取应用的 targetSdkVersion
     * @return targetSdkVersion
     */
    private int getTargetSdkVersion() {
        // The package lookup runs only while the cache is zero. After a NameNotFoundException the
        // value stays 0, so the lookup is retried on the next call, and a 0 result passes the
        // API-29 check in initLive.
        if (mTargetSdkVersion == 0) {
            try {
                PackageInfo packageInfo = myCtx.getPackageManager().getPackageInfo(myCtx.getPackageName(), 0);
                mTargetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return mTargetSdkVersion;
    }

    /**
     * 是否是横屏
     * @return true: landscape
     */
    private boolean isLandscapeMode() {
        // 默认按当前屏幕方向
        boolean isLandscape = Configuration.ORIENTATION_LANDSCAPE == myCtx.getResources().getConfiguration().orientation;
        // 可以通过参数指定方向
        return mJsonObject.optBoolean("landscapeMode", isLandscape);
    }

    /**
     * 初始化虎牙一键开播
     */
    private void initLive() {
        try {
            // Both the device and the app's targetSdkVersion must be at least Q (API 29) for this
            // refusal to apply. A device on Q with an older target still proceeds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && getTargetSdkVersion() >= Build.VERSION_CODES.Q) {
                mJsonObject.putOpt("result", false);
                mJsonObject.putOpt("errMsg", "虎牙一键开播暂不适配targetSdkVersion≥29");
                extendFuncCall(mJsonObject.toString());
                return;
            }
            // Devices below LOLLIPOP (API 21) are refused. Either refusal replies with result
            // false and an errMsg, and the library is not touched.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mJsonObject.putOpt("result", false);
                mJsonObject.putOpt("errMsg", "虎牙一键开播不支持Android 5以下的设备");
                extendFuncCall(mJsonObject.toString());
                return;
            }
        } catch (Exception ignored) {}

        // The config is built and init started once, and again after an init that failed. Other
        // initLive calls do not re-run init and reply status 0 straight away.
        if (mHuyaBerryConfig == null) {
            // Config values come from the first accepted initLive request; later initLive requests
            // do not change them while the config exists.
            int gameId = mJsonObject.optInt("gameId");
            String appId = mJsonObject.optString("appId");
            String appKey = mJsonObject.optString("appKey");
            // debugMode defaults to false when absent.
            boolean debugMode = mJsonObject.optBoolean("debugMode", false);

            // The orientation is fixed here from isLandscapeMode, meaning the request's
            // "landscapeMode" if present, otherwise the current screen orientation.
            mHuyaBerryConfig = new HuyaBerryConfig.Builder()
                    .gameId(gameId)
                    .appId(appId)
                    .appKey(appKey)
                    .landscapeMode(isLandscapeMode())
                    .isOpenBugly(false)
                    .debugMode(debugMode)
                    .build();

            // The delegate receives every asynchronous event from the library: the init result and
            // also events such as the end of a live session, each as a string map.
            HuyaBerry.instance().setBerryEventDelegate(new HuyaBerry.BerryEvent() {
                @Override
                public void onEventCallback(Map<String, String> data) {
                    UniSdkUtils.i(TAG, "onEventCallback: " + data);
                    // Events that are null or have no eventType are dropped without a reply.
                    if (data == null) {
                        return;
                    }
                    String eventType = data.get("eventType");
                    String resultCode = data.get("resultCode");
                    if (TextUtils.isEmpty(eventType)) {
                        return;
                    }

                    JSONObject extJsonObj = null;
                    try {
                        // Only an "init" event that carries a resultCode updates the init state.
                        // An "init" event with an empty resultCode falls to the else branch and is
                        // forwarded like any other event, with methodId "init".
                        if ("init".equals(eventType) && !TextUtils.isEmpty(resultCode)) {
                            // "0"统一表示调用成功，非"0"的值表示失败
                            isHuyaInited = "0".equals(resultCode);
                            if (!isHuyaInited) {
                                // Clearing the config on failure lets the next initLive rebuild it
                                // and call init again instead of replying 0.
                                mHuyaBerryConfig = null;
                            }
                            mJsonObject.put("result", isHuyaInited);

                            // optInt returns 0 for a missing or non-numeric "aid", which becomes
                            // the string "0" and selects the fallback: the USERINFO_AID property,
                            // or UIN when that is absent.
                            String gameAccountId = "" + mJsonObject.optInt("aid");
                            if ("0".equals(gameAccountId)) {
                                // 未传入 aid 时使用 USERINFO_AID，没有则使用 UIN
                                gameAccountId = SdkMgr.getInst().getPropStr("USERINFO_AID", SdkMgr.getInst().getPropStr("UIN"));
                            }
                            if (!TextUtils.isEmpty(gameAccountId)) {
                                HuyaBerry.instance().setGameAccountID(gameAccountId);
                            }
                        } else {
                            // Non-init events are turned into a new reply. Example:
                            // {"eventType":"endLive","resultCode":"0"} becomes
                            // {"methodId":"stopLive","resultCode":"0"}.
                            extJsonObj = new JSONObject();
                            extJsonObj.putOpt("methodId", getMethodId(eventType));
                            for (Map.Entry<String, String> entry : data.entrySet()) {
                                String key = entry.getKey();
                                // eventType is replaced by the mapped methodId, so it is not
                                // copied.
                                if ("eventType".equals(key)) {
                                    continue;
                                }
                                extJsonObj.putOpt(key, entry.getValue());
                            }
                        }
                        // The init event has no new object of its own, so its reply is the stored
                        // request with "result" set.
                        if (extJsonObj == null) {
                            extJsonObj = mJsonObject;
                        }
                        // Replies are posted to the UI thread, which needs myCtx to be an
                        // Activity, because the delegate may be called from the worker thread used
                        // for init.
                        if (myCtx != null) {
                            final JSONObject finalExtJsonObj = extJsonObj;
                            ((Activity) myCtx).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    extendFuncCall(finalExtJsonObj.toString());
                                }
                            });
                        }
                    } catch (Exception e) {
                        UniSdkUtils.w(TAG, "" + e.getMessage());
                    }
                }
            });
            // The library's player helper is given the host Activity before init is posted.
            PlayerHelper.mActivity = (Activity) myCtx;
            // 在工作线程中初始化
            new Handler(HandlerThreadUtil.getWorkerThread().getLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // init runs on the worker thread. Its outcome arrives later through the
                    // delegate above, not as a return value, and callFunctions stays closed until
                    // then.
                    HuyaBerry.instance().init(((Activity) myCtx).getApplication(), mHuyaBerryConfig);
                }
            });
        } else {
            // A config already exists, meaning init is under way or has succeeded, so the request
            // is answered at once.
            etfCallback(0);
        }
    }

    /**
     * 将服务异步返回的事件类型修改为原 methodId
     * @param eventType 事件类型
     * @return methodId
     */
    private String getMethodId(String eventType) {
        // Maps event names that differ from the request methodIds; only "endLive" is renamed, and
        // any other eventType is used as the methodId unchanged.
        switch (eventType) {
            case "endLive":
                return METHOD_STOP_LIVE;
            default:
                return eventType;
        }
    }

    // ======== 虎牙一键开播接口 ========

    /**
     * 开启虎牙一键开播
     */
    private void startLive() {
        // 开通流程是否需要推荐当前游戏
        boolean needRecommend = mJsonObject.optBoolean("needRecommend", false);
        // smallWindow defaults to the opposite of needRecommend. With needRecommend true and no
        // "smallWindow" key, the small window is off; with neither key present, it is on.
        boolean smallWindow = mJsonObject.optBoolean("smallWindow", !needRecommend);
        // 默认按当前屏幕方向
        StartLiveConfig startLiveConfig = new StartLiveConfig.Builder()
                .smallwindow(smallWindow)
                .landscapeMode(isLandscapeMode())
                .build();
        // No reply is sent here; the outcome of the session comes back through the event delegate.
        HuyaBerry.instance().startLive((Activity) myCtx, startLiveConfig);
    }

    /**
     * 停止并注销虎牙一键开播
     */
    private void stopLive() {
        // Called both by the stopLive request and by exit. isHuyaInited and mHuyaBerryConfig are
        // left as they are, so a later initLive replies status 0 without calling init again.
        HuyaBerry.instance().uninit();
        // 回调开播结束
        if (mJsonObject != null) {
            // The reply is the stored request echoed as is. During exit with no prior request,
            // mJsonObject is null and nothing is sent.
            extendFuncCall(mJsonObject.toString());
        }
    }

    /**
     * 上传角色数据到虎牙一键开播后台
     */
    private void sendData() {
        // Each field falls back to a host property when the request leaves it out, and no reply is
        // sent for this call.
        HuyaBerry.BerryPlayerDataHelper playerDataHelper = new HuyaBerry.BerryPlayerDataHelper();
        playerDataHelper.roleName = mJsonObject.optString("roleName", SdkMgr.getInst().getPropStr("USERINFO_NAME"));
        playerDataHelper.serverID = mJsonObject.optString("serverID", SdkMgr.getInst().getPropStr("USERINFO_HOSTNAME"));
        int role_level = mJsonObject.optInt("playerLevel");
        // A playerLevel of 0 or a missing key uses USERINFO_GRADE; for example, 35 is sent as
        // "35".
        playerDataHelper.playerLevel =  role_level != 0 ? "" + role_level : SdkMgr.getInst().getPropStr("USERINFO_GRADE");
        // customJson is passed as its JSON text.
        playerDataHelper.customJson = mJsonObject.optJSONObject("customJson").toString();

        HuyaBerry.instance().sendPlayerData(playerDataHelper);
    }

    /**
     * 更新调用状态
     * @param resultStatus 状态
     */
    private void etfCallback(int resultStatus) {
        // Shared reply for the wrappers. Example: status 0 gives status 0 and result true, while
        // status 3 gives status 3 and result false; any keys added earlier to mJsonObject go out
        // with it.
        try {
            mJsonObject.putOpt("status", resultStatus);
            mJsonObject.putOpt("result", 0 == resultStatus);
            extendFuncCall(mJsonObject.toString());
        } catch (JSONException e) {
            UniSdkUtils.w(TAG, "" + e.getMessage());
        }
    }

    /**
     * 显示登录框
     */
    private void showLoginView() {
        // The library shows its own login screen. Only the single-result callback replies, passing
        // the library's status code straight through.
        HuyaBerry.instance().customUILogin((Activity) myCtx, new CustomUICallback() {
            @Override
            public void onResultCallback(int statusCode, BaseCallback errMsg) {
                UniSdkUtils.i(TAG, "customUILogin - onResultCallback: " + statusCode + "/" + errMsg);
                etfCallback(statusCode);
            }

            @Override
            public void onResultListCallback(int statusCode, List errMsg) {
                // The list callback is only logged for this call, so it produces no reply.
                UniSdkUtils.i(TAG, "customUILogin - onResultListCallback: " + statusCode + "/" + errMsg);
            }
        });
    }

    /**
     * 注销自定义登录
     */
    private void callCustomLogout() {
        // The logout reply follows the same pattern as login: the status code goes to etfCallback
        // unchanged.
        HuyaBerry.instance().customUILogout((Activity) myCtx, new CustomUICallback() {
            @Override
            public void onResultCallback(int statusCode, BaseCallback errMsg) {
                UniSdkUtils.i(TAG, "customUILogout - onResultCallback: " + statusCode + "/" + errMsg);
                etfCallback(statusCode);
            }

            @Override
            public void onResultListCallback(int statusCode, List errMsg) {
                UniSdkUtils.i(TAG, "customUILogout - onResultListCallback: " + statusCode + "/" + errMsg);
            }
        });
    }

    /**
     * 显示主播昵称修改界面
     */
    private void showNicknameModifyView() {
        // The nickname screen replies with the library's status code when it closes or fails.
        HuyaBerry.instance().customUIModifyNickname((Activity) myCtx, new CustomUICallback() {
            @Override
            public void onResultCallback(int statusCode, BaseCallback errMsg) {
                UniSdkUtils.i(TAG, "customUIModifyNickname - onResultCallback: " + statusCode + "/" + errMsg);
                etfCallback(statusCode);
            }

            @Override
            public void onResultListCallback(int statusCode, List errMsg) {
                UniSdkUtils.i(TAG, "customUIModifyNickname - onResultListCallback: " + statusCode + "/" + errMsg);
            }
        });
    }

    /**
     * 更新直播标题
     */
    private void updateLiveTitle() {
        // The title comes from the request's "title"; when that is missing, the literal string
        // "null" is passed. A non-empty errorMsg from the library is added as "error" before the
        // reply.
        HuyaBerry.instance().customUIModifyTitle((Activity) myCtx, new CustomUICallback<ErrorInfo>() {
            @Override
            public void onResultCallback(int resultStatus, ErrorInfo errorInfo) {
                UniSdkUtils.i(TAG, "customUIModifyTitle - onResultCallback: " + resultStatus + "/" + errorInfo);
                if (errorInfo != null && !TextUtils.isEmpty(errorInfo.errorMsg)) {
                    try {
                        mJsonObject.putOpt("error", errorInfo.errorMsg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                etfCallback(resultStatus);
            }

            @Override
            public void onResultListCallback(int resultStatus, List errMsg) {
                UniSdkUtils.i(TAG, "onResultListCallback - onResultListCallback: " + resultStatus + "/" + errMsg);
            }
        }, mJsonObject.optString("title", "null"));
    }

    /**
     * 更新直播间公告
     */
    private void updateLiveNotice() {
        // Same flow as the title update, using the request's "notice" key, which falls back to the
        // literal string "null".
        HuyaBerry.instance().customUIModifyAnnouncement((Activity) myCtx, new CustomUICallback<ErrorInfo>() {
            @Override
            public void onResultCallback(int resultStatus, ErrorInfo errorInfo) {
                UniSdkUtils.i(TAG, "customUIModifyAnnouncement - onResultCallback: " + resultStatus + "/" + errorInfo);
                if (errorInfo != null && !TextUtils.isEmpty(errorInfo.errorMsg)) {
                    try {
                        mJsonObject.putOpt("error", errorInfo.errorMsg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                etfCallback(resultStatus);
            }

            @Override
            public void onResultListCallback(int resultStatus, List errMsg) {
                UniSdkUtils.i(TAG, "customUIModifyAnnouncement - onResultListCallback: " + resultStatus + "/" + errMsg);
            }
        }, mJsonObject.optString("notice", "null"));
    }

    /**
     * 获取推流画质
     */
    private void getResolution() {
        // Only the list callback produces a reply. A non-zero status is only logged, so the caller
        // then gets no reply at all.
        HuyaBerry.instance().customUIGetResolution((Activity) myCtx, new CustomUICallback<OptionalResolution>() {
            @Override
            public void onResultCallback(int resultStatus, OptionalResolution optionalResolution) {
                // The single-result callback is only logged.
                UniSdkUtils.i(TAG, "customUIGetResolution - onResultCallback: " + resultStatus + "/" + optionalResolution);
            }

            @Override
            public void onResultListCallback(int resultStatus, List<OptionalResolution> resolutions) {
                UniSdkUtils.i(TAG, "customUIGetResolution - onResultListCallback: " + resultStatus + "/" + resolutions);

                if (resultStatus == 0) {
                    try {
                        JSONArray array = new JSONArray();
                        for (OptionalResolution resolution : resolutions) {
                            JSONObject object = new JSONObject();
                            object.putOpt("resolution", resolution.resolution);
                            // Keys are written as the library's field names stand, including
                            // "desription".
                            object.putOpt("desription", resolution.desription);
                            array.put(object);
                        }
                        mJsonObject.putOpt("resolutions", array);
                        etfCallback(resultStatus);
                    } catch (Exception e) {
                        UniSdkUtils.w(TAG, "" + e);
                    }
                } else {
                    // No etfCallback here, so a failed resolution query leaves the request
                    // unanswered.
                    UniSdkUtils.w(TAG, "no results");
                }
            }
        });
    }

    /**
     * 设置推流画质
     */
    private void setResolution() {
        // The requested resolution is the request's integer "resolution", defaulting to 2 when the
        // key is missing.
        HuyaBerry.instance().customUISetResolution((Activity) myCtx, new CustomUICallback() {
            @Override
            public void onResultCallback(int statusCode, BaseCallback errMsg) {
                UniSdkUtils.i(TAG, "customUISetResolution - onResultCallback: " + statusCode + "/" + errMsg);
                etfCallback(statusCode);
            }

            @Override
            public void onResultListCallback(int statusCode, List errMsg) {
                UniSdkUtils.i(TAG, "customUISetResolution - onResultListCallback: " + statusCode + "/" + errMsg);
            }
        }, mJsonObject.optInt("resolution", 2));
    }

    /**
     * 自定义开播
     */
    private void customStartLive() {
        // Starts a session through the library's custom UI and replies with its status code. The
        // long-running session events still arrive through the event delegate.
        HuyaBerry.instance().customUIStartLive((Activity) myCtx, new CustomUICallback() {
            @Override
            public void onResultCallback(int statusCode, BaseCallback errMsg) {
                UniSdkUtils.i(TAG, "customUIStartLive - onResultCallback: " + statusCode + "/" + errMsg);
                etfCallback(statusCode);
            }

            @Override
            public void onResultListCallback(int statusCode, List errMsg) {
                UniSdkUtils.i(TAG, "customUIStartLive - onResultListCallback: " + statusCode + "/" + errMsg);
            }
        });
    }

    /**
     * 获取主播信息
     */
    private void getAuthorInfo() {
        // Author fields are added only when the library returns a non-null AuthorInfo; the status
        // is replied either way.
        HuyaBerry.instance().customUIGetAuthorInfo((Activity) myCtx, new CustomUICallback<AuthorInfo>() {

            @Override
            public void onResultCallback(int statusCode, AuthorInfo authorInfo) {
                try {
                    if (authorInfo != null) {
                        mJsonObject.putOpt("avatarUrl", authorInfo.avatarUrl);
                        mJsonObject.putOpt("nickname", authorInfo.nickname);
                        mJsonObject.putOpt("roomId", authorInfo.roomId);
                        mJsonObject.putOpt("fansCount", authorInfo.fansCount);
                    }
                    etfCallback(statusCode);
                } catch (JSONException e) {
                    UniSdkUtils.w(TAG, "" + e.getMessage());
                }
            }

            // The library is expected to answer through the single-result callback, so list
            // results are ignored.
            @Override
            public void onResultListCallback(int statusCode, List<AuthorInfo> authorInfos) {

            }
        });
    }

    /**
     * 获取开播列表
     * @param isRefresh 是否刷新列表
     */
    private void getLiveListData(boolean isRefresh) {
        // isRefresh comes from the request and defaults to false. The reply always goes out;
        // "list" is present only when the status is 0.
        HuyaBerry.instance().getLiveListData(isRefresh, new CustomUICallback<LiveListInfo>() {
            @Override
            public void onResultListCallback(int resultStatus, List<LiveListInfo> liveList) {
                UniSdkUtils.i(TAG, "getLiveListData-callback: " + resultStatus + "/" + liveList);
                try {
                    // Each entry is flattened into a JSON object with the library's field names,
                    // so the caller can use channelId, subId and uid from it for sendDanmu or
                    // getLiveData.
                    if (resultStatus == 0) {
                        JSONArray array = new JSONArray();
                        for (LiveListInfo liveListInfo : liveList) {
                            JSONObject object = new JSONObject();
                            object.putOpt("coverUrl", liveListInfo.coverUrl);
                            object.putOpt("title", liveListInfo.title);
                            object.putOpt("nickName", liveListInfo.nickName);
                            object.putOpt("avatar", liveListInfo.avatar);
                            object.putOpt("audienceCount", liveListInfo.audienceCount);
                            object.putOpt("channelId", liveListInfo.channelId);
                            object.putOpt("subId", liveListInfo.subId);
                            object.putOpt("gameId", liveListInfo.gameId);
                            object.putOpt("uid", liveListInfo.uid);
                            array.put(object);
                        }
                        mJsonObject.putOpt("list", array);
                    }
                    etfCallback(resultStatus);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The single-result callback is unused for list data.
            @Override
            public void onResultCallback(int resultStatus, LiveListInfo liveListInfo) {

            }
        });
    }

    /**
     * 获取指定主播的直播信息
     * @param uId 主播 uid
     */
    private void getLiveData(long uId) {
        // uId comes from the request's "uid", which is 0 when missing.
        HuyaBerry.instance().getLiveData(uId, new CustomUICallback<LiveInfo>() {

            @Override
            public void onResultListCallback(int resultStatus, List list) {

            }

            @Override
            public void onResultCallback(int resultStatus, LiveInfo liveInfo) {
                UniSdkUtils.i(TAG, "getLiveData-callback: " + resultStatus + "/" + liveInfo);
                try {
                    // Fields are copied only on status 0. The request's "uid" is then overwritten
                    // with the value from the returned live info.
                    if (resultStatus == 0) {
                        mJsonObject.putOpt("title", liveInfo.title);
                        mJsonObject.putOpt("nickName", liveInfo.nickName);
                        mJsonObject.putOpt("avatar", liveInfo.avatar);
                        mJsonObject.putOpt("audienceCount", liveInfo.audienceCount);
                        mJsonObject.putOpt("roomId", liveInfo.roomId);
                        mJsonObject.putOpt("gameName", liveInfo.gameName);
                        mJsonObject.putOpt("landType", liveInfo.landType);
                        mJsonObject.putOpt("uid", liveInfo.uid);
                    }
                    etfCallback(resultStatus);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 发送弹幕
     * @param channelID channelID
     * @param subID subID
     * @param uId 主播Id
     * @param message 弹幕内容
     */
    private void sendDanmu(long channelID, long subID, long uId, String message) {
        // The danmu text is posted against the given channel, sub-channel and author uid, and the
        // library's status is replied through etfCallback.
        HuyaBerry.instance().sendDanmu(channelID, subID, uId, (Activity) myCtx, message, new CustomUICallback() {

            @Override
            public void onResultCallback(int resultStatus, BaseCallback errMsg) {
                UniSdkUtils.i(TAG, "sendDanmu-callback: " + resultStatus + "/" + errMsg);
                etfCallback(resultStatus);
            }

            @Override
            public void onResultListCallback(int resultStatus, List list) {

            }
        });
    }

    /**
     * Also returned by getUniSDKVersion.
     */
    @Override
    public String getSDKVersion() {
        return VERSION;
    }

}
