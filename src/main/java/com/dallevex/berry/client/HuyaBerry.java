/*
 * Runs a game's live session from one shared instance. init builds and starts the login, anchor,
 * platform and signal modules, then registers the instance, so its @IASlot methods receive the
 * modules' replies. Most game requests keep their callback in a field, post an event through
 * ArkUtils, and answer when the matching slot fires, clearing the field after. A live starts
 * through login if needed, the screen capture permission, BeginLive and GetMediaAuthInfo, and only
 * then do the stream push and the heart beat begin; endLive undoes these and reports a summary.
 */
package com.dallevex.berry.client;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dallevex.berry.anchor.AnchorCallback;
import com.dallevex.berry.anchor.AnchorInterface;
import com.dallevex.berry.anchor.AnchorModule;
import com.dallevex.berry.client.customui.CustomUICallback;
import com.dallevex.berry.client.customui.model.AuthorInfo;
import com.dallevex.berry.client.customui.model.ErrorInfo;
import com.dallevex.berry.client.customui.model.LiveInfo;
import com.dallevex.berry.client.customui.model.LiveListInfo;
import com.dallevex.berry.client.customui.model.OptionalResolution;
import com.dallevex.berry.common.Properties;
import com.dallevex.berry.common.event.CommonCallBack;
import com.dallevex.berry.common.event.CommonEvent;
import com.dallevex.berry.common.event.Event_Biz;
import com.dallevex.berry.common.framework.BaseCallback;
import com.dallevex.berry.common.framework.BaseDialogFragment;
import com.dallevex.berry.common.module.HySignalServiceModule;
import com.dallevex.berry.common.module.PlayerHelper;
import com.dallevex.berry.common.util.PreferenceUtil;
import com.dallevex.berry.common.util.ResourceUtil;
import com.dallevex.berry.common.util.TaskExecutor;
import com.dallevex.berry.common.wup.GameLiveWupFunction;
import com.dallevex.berry.common.wup.WupConstants;
import com.dallevex.berry.live.core.LiveCallback;
import com.dallevex.berry.login.LoginCallback;
import com.dallevex.berry.login.LoginHelper;
import com.dallevex.berry.login.LoginInterface;
import com.dallevex.berry.login.LoginModule;
import com.dallevex.berry.login.wup.WupHelper;
import com.dallevex.berry.utils.crashreport.CrashReportHelper;
import com.dallevex.berry.webview.WebActivity;
import com.dallevex.hysignalwrapper.RegistResultInfo;
import com.dallevex.hysignalwrapper.RegisterPushMsgListener;
import com.duowan.HUYA.BeginLiveReq;
import com.duowan.HUYA.BeginLiveRsp;
import com.duowan.HUYA.EndLiveReq;
import com.duowan.HUYA.GetLiveSummaryReq;
import com.duowan.HUYA.GetLiveSummaryRsp;
import com.duowan.HUYA.GetMediaAuthInfoReq;
import com.duowan.HUYA.GetMediaAuthInfoRsp;
import com.duowan.HUYA.GetUserProfileReq;
import com.duowan.HUYA.GetUserProfileRsp;
import com.duowan.HUYA.PresentHeartBeatReq;
import com.duowan.HUYA.ScreenType;
import com.duowan.HUYA.SetLiveAttributeReq;
import com.duowan.HUYA.UserRecItem;
import com.duowan.HUYA.UserRecListReq;
import com.duowan.HUYA.UserRecListRsp;
import com.duowan.auk.ArkUtils;
import com.duowan.auk.ArkValue;
import com.duowan.auk.http.v2.wup.WupError;
import com.duowan.auk.module.ArkModule;
import com.duowan.auk.signal.IASlot;
import com.duowan.auk.util.L;
import com.duowan.auk.volley.VolleyError;
import com.duowan.huyasdk.HYSDKWupFunction;
import com.duowan.huyasdk.HYSdkPlatformModule;
import com.duowan.huyasdk.event.HuyaSdkCallback;
import com.duowan.huyasdk.event.HuyaSdkInterface;
import com.duowan.huyasdk.utils.Constants;
import com.duowan.networkmars.hysignal.HySignalProxy;
import com.duowan.networkmars.wup.KiwiWupFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StreamPusher;

/**
 * The live SDK's entry: it creates the SDK's modules, joins them, and answers the game, each
 * request through the callback it came with, and the SDK's own events through the BerryEvent
 * delegate as a map with "eventType" and "resultCode" ("0" for success).
 */
public class HuyaBerry {
    private static final String TAG = "HuyaBerry";
    /**
     * Created with the class, so instance() never returns null, and every caller shares the same
     * pending callbacks and live state.
     */
    private static final HuyaBerry sInstance = new HuyaBerry();
    /** The request code of the screen capture permission. */
    public static final int REQUEST_SCREEN_CAPTURE = 0x4859;
    /** How often a live tells the server that it still goes on. */
    private static final long HEART_BEAT_PERIOD = 30000;

    /** Hears the SDK's events. */
    public interface BerryEvent {
        /**
         * event() builds the map; with no delegate set it drops the map, so events raised before
         * setBerryEventDelegate are lost.
         */
        void onEventCallback(Map<String, String> data);
    }

    /** The game player that the live shows. */
    public static class BerryPlayerDataHelper {
        /**
         * sendPlayerData copies these four values unchanged into SetLiveAttributeReq.
         */
        public String roleName;
        public String serverID;
        public String playerLevel;
        public String customJson;
    }

    /**
     * Stays null until the game sets it; event() checks for null before each call.
     */
    private BerryEvent mDelegate;
    /**
     * Set by init; customUIStartLive reads landscapeMode from it, so init must come before that
     * call.
     */
    private HuyaBerryConfig mConfig;
    /**
     * Owned here: init fills it after stopModules has stopped and cleared the modules of an
     * earlier init.
     */
    private final List<ArkModule> mModules = new ArrayList<>();
    /**
     * Goes out with every sendPlayerData request, so the game sets it before sending player data.
     */
    private String mGameAccountId = "";

    /* requests waiting for their answer */
    private CustomUICallback mLoginCallback;
    private CustomUICallback mLogoutCallback;
    private CustomUICallback mNicknameCallback;
    private CustomUICallback<ErrorInfo> mTitleCallback;
    private CustomUICallback<ErrorInfo> mAnnouncementCallback;
    private CustomUICallback<LiveInfo> mLiveDataCallback;
    private CustomUICallback mDanmuCallback;
    private CustomUICallback mStartLiveCallback;

    /**
     * Non-null only while a login dialog is open and waiting; cleared before the dialog is
     * dismissed, so the dialog's close handler can tell a finished dialog from an abandoned one.
     */
    private LoginDialog mLoginDialog;
    private NicknameDialog mNicknameDialog;
    /**
     * Kept so that a verified retry in onSaveUserNickName can send the same name again.
     */
    private String mNickname;
    /**
     * Set by startLive or customUIStartLive; requestScreenCapture, onActivityResult and pushStream
     * read this activity and the config below.
     */
    private Activity mStartActivity;
    private StartLiveConfig mStartConfig;
    /**
     * True while a startLive waits for the login dialog; the login slots either go on to the
     * capture request or fail the start.
     */
    private boolean mStartAfterLogin;
    /**
     * The last page that loaded; 0 before any, so the first non-refresh call asks for page 1.
     */
    private int mListPage;
    /**
     * 0 means no danmu group is registered; otherwise the presenter uid whose public texts are
     * passed on.
     */
    private long mDanmuUid;
    /**
     * 0 means no live; set from BeginLiveRsp and zeroed by endLive.
     */
    private long mLiveId;

    /**
     * Posts itself again at the end of each run, so once pushStream posts it, it repeats every
     * HEART_BEAT_PERIOD until endLive removes it; each run reads the current mLiveId.
     */
    private final Runnable mHeartBeat = new Runnable() {
        @Override
        public void run() {
            PresentHeartBeatReq req = new PresentHeartBeatReq();
            req.tId = WupHelper.getUserId();
            req.lLiveId = mLiveId;
            new GameLiveWupFunction.HeartBeat(req) {
                @Override
                public void onError(VolleyError error) {
                    L.error(TAG, "heart beat error " + error);
                    // A failed beat is logged and broadcast as HeartBeatError, and the live goes
                    // on; the repost below does not depend on the answer.
                    ArkUtils.send(new LiveCallback.HeartBeatError());
                }
            }.execute();
            // The request runs asynchronously, so the next beat is scheduled at once, whether or
            // not this one succeeds.
            TaskExecutor.uiHandler().postDelayed(this, HEART_BEAT_PERIOD);
        }
    };

    public static HuyaBerry instance() {
        return sInstance;
    }

    public void setBerryEventDelegate(BerryEvent delegate) {
        mDelegate = delegate;
    }

    public void setGameAccountID(String gameAccountId) {
        mGameAccountId = gameAccountId;
    }

    /** Starts the SDK with the game's config, signs the last user in again, and answers "init". */
    public void init(Application application, HuyaBerryConfig config) {
        // getPackageInfo throws a checked exception; any failure during setup ends in the catch
        // and answers "init" with "1".
        try {
            // Set first because getSchmeName, resolutions and rateOf all read this context.
            ArkValue.gContext = application;
            ArkValue.setDebuggable(config.debugMode);
            mConfig = config;
            Properties.appId.set(config.appId);
            Properties.gameId.set(config.gameId);
            KiwiWupFunction.setDefaultUrl(WupConstants.DEFAULT_URL);
            if (config.isOpenBugly) {
                CrashReportHelper.init(application, application.getPackageName(),
                        application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName, Properties.uid.get(), config.appId);
            }
            // Stops and drops the modules of an earlier init, so calling init twice does not leave
            // two of each running.
            stopModules();
            mModules.add(new LoginModule());
            mModules.add(new AnchorModule());
            mModules.add(new HYSdkPlatformModule());
            mModules.add(new HySignalServiceModule());
            // Started in list order, login module first.
            for (ArkModule module : mModules) {
                module.onStart();
            }
            // Registered after the modules start, so the slots of this class get the modules'
            // replies from here on.
            ArkUtils.register(this);
            // A remembered uid signs in again without the dialog; Login.phone is a static field
            // the dialog fills, so it is cleared here and no phone from an earlier dialog goes
            // with this request. The LoginFinished that follows reaches onLoginFinished with no
            // dialog open and is ignored there.
            long lastUid = LoginHelper.getLastLoginUid();
            if (lastUid != 0) {
                LoginInterface.Login.phone = null;
                ArkUtils.send(new LoginInterface.Login(lastUid));
            }
            // Answers once the relogin is sent, not once it finishes.
            event("init", "0");
        } catch (Exception e) {
            L.error(TAG, "init failed " + e);
            event("init", "1");
        }
    }

    /** Ends a live in progress; the SDK stays started, as the channel goes on using it. */
    public void uninit() {
        // Skipped when no live runs; endLive zeroes mLiveId, so a second uninit does nothing.
        if (mLiveId != 0) {
            endLive();
        }
    }

    /**
     * Stops every module, then empties the list so the next init starts from none.
     */
    private void stopModules() {
        for (ArkModule module : mModules) {
            module.onStop();
        }
        mModules.clear();
    }

    /**
     * Reads the shared login state that the login module keeps.
     */
    private static boolean signedIn() {
        return Properties.loginState.get() == Properties.LoginState.LoggedIn;
    }

    /**
     * keysAndValues are read as key, value pairs; an odd last key is dropped. With three values, i
     * = 0 puts the first pair, then 2 + 1 < 3 fails and the third value is ignored.
     */
    private void event(String eventType, String resultCode, String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        data.put("eventType", eventType);
        data.put("resultCode", resultCode);
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        if (mDelegate != null) {
            mDelegate.onEventCallback(data);
        }
    }

    /**
     * Skips a null callback; the raw CustomUICallback type is why the unchecked warning is
     * suppressed.
     */
    @SuppressWarnings("unchecked")
    private static void answer(CustomUICallback callback, int status, BaseCallback result) {
        if (callback != null) {
            callback.onResultCallback(status, result);
        }
    }

    /**
     * Wraps a message for the title and announcement answers.
     */
    private static ErrorInfo errorInfo(String message) {
        ErrorInfo info = new ErrorInfo();
        info.errorMsg = message;
        return info;
    }

    /** Answers 0 at once for a signed-in user; else the login dialog signs one in. */
    public void customUILogin(Activity activity, CustomUICallback callback) {
        if (signedIn()) {
            answer(callback, 0, null);
            return;
        }
        // Stored before the dialog opens, so onLoginFinished or onLoginDialogClosed can answer it.
        mLoginCallback = callback;
        showLoginDialog(activity);
    }

    /** A login dialog that shows already stays, and answers the newest request. */
    private void showLoginDialog(Activity activity) {
        if (mLoginDialog == null) {
            mLoginDialog = new LoginDialog();
            mLoginDialog.show(activity.getFragmentManager(), "HuyaBerryLogin");
        }
    }

    @IASlot(executorID = 1)
    public void onLoginFinished(LoginCallback.LoginFinished finished) {
        if (mLoginDialog == null) {
            return;
        }
        // A failed login keeps the dialog open with the reason, so the user can try again.
        if (!finished.success) {
            mLoginDialog.showMessage(finished.desc);
            return;
        }
        // The field is cleared before dismissing: dismissal runs onLoginDialogClosed, which then
        // sees another dialog and returns, so the request is not answered 1 after 0.
        LoginDialog dialog = mLoginDialog;
        mLoginDialog = null;
        dialog.dismissAllowingStateLoss();
        answer(mLoginCallback, 0, null);
        mLoginCallback = null;
        // A startLive that waited for this login goes on to the screen capture request.
        if (mStartAfterLogin) {
            mStartAfterLogin = false;
            requestScreenCapture();
        }
    }

    /** The login dialog closed before a user signed in. */
    void onLoginDialogClosed(LoginDialog dialog) {
        // A dialog that already finished through onLoginFinished ends here, because the field was
        // cleared before its dismissal.
        if (dialog != mLoginDialog) {
            return;
        }
        mLoginDialog = null;
        answer(mLoginCallback, 1, null);
        mLoginCallback = null;
        // A startLive that waited for the login fails with status 1.
        if (mStartAfterLogin) {
            mStartAfterLogin = false;
            liveStarted(1);
        }
    }

    public void customUILogout(Activity activity, CustomUICallback callback) {
        // Answered in onLogoutFinished; no sign-in check is made first.
        mLogoutCallback = callback;
        ArkUtils.send(new LoginInterface.Logout());
    }

    @IASlot(executorID = 1)
    public void onLogoutFinished(LoginCallback.LogoutFinished finished) {
        // Answers 0 whatever the finished event carries.
        answer(mLogoutCallback, 0, null);
        mLogoutCallback = null;
    }

    /** Answers 1 when nobody is signed in; else the nickname dialog changes the nickname. */
    public void customUIModifyNickname(Activity activity, CustomUICallback callback) {
        if (!signedIn()) {
            answer(callback, 1, null);
            return;
        }
        mNicknameCallback = callback;
        // An open dialog is reused; only the callback is replaced.
        if (mNicknameDialog == null) {
            mNicknameDialog = new NicknameDialog();
            mNicknameDialog.show(activity.getFragmentManager(), "HuyaBerryNickname");
        }
    }

    /**
     * The dialog sends an empty verify code on the first try; onSaveUserNickName sends the same
     * name again with the code from the verification page.
     */
    void saveNickname(String nickname, String verifyCode) {
        mNickname = nickname;
        ArkUtils.send(new AnchorInterface.ModifyUserNickName(verifyCode, nickname, 0));
    }

    @IASlot(executorID = 1)
    public void onModifyUserNickName(AnchorCallback.ModifyUserNickName result) {
        // With no dialog open, the result does not belong to this flow and is ignored.
        if (mNicknameDialog == null) {
            return;
        }
        if (result.status == 0) {
            // Same order as login: clear the field, then dismiss, so onNicknameDialogClosed does
            // not answer 1.
            NicknameDialog dialog = mNicknameDialog;
            mNicknameDialog = null;
            dialog.dismissAllowingStateLoss();
            answer(mNicknameCallback, 0, null);
            mNicknameCallback = null;
        } else if (result.status == AnchorCallback.ModifyUserNickName.NEED_VERIFY) {
            Activity activity = mNicknameDialog.getActivity();
            activity.startActivity(new Intent(activity, WebActivity.class).putExtra(WebActivity.EXTRA_URL, result.verifyUrl));
        } else {
            mNicknameDialog.showMessage(result.sMessage);
        }
    }

    /** The verification page gave its code: the change goes again with it. */
    @IASlot(executorID = 1)
    public void onSaveUserNickName(AnchorCallback.OnSaveUserNickName verified) {
        if (mNicknameDialog != null && mNickname != null) {
            saveNickname(mNickname, verified.verifyCode);
        }
    }

    void onNicknameDialogClosed(NicknameDialog dialog) {
        // Ignores a dialog that already finished with success, since its field was cleared first.
        if (dialog == mNicknameDialog) {
            mNicknameDialog = null;
            answer(mNicknameCallback, 1, null);
            mNicknameCallback = null;
        }
    }

    public void customUIModifyTitle(Activity activity, CustomUICallback<ErrorInfo> callback, String title) {
        // Answered in onChangeLiveTitle.
        mTitleCallback = callback;
        ArkUtils.send(new AnchorInterface.ChangeLiveTitle(title));
    }

    /** Only an empty message is a success; a refusal or a failure carries another. */
    @IASlot(executorID = 1)
    public void onChangeLiveTitle(AnchorCallback.ChangeLiveTitle result) {
        // "".equals also treats a null message as a failure, which then answers 1 with a null
        // errorMsg.
        boolean success = "".equals(result.message);
        answer(mTitleCallback, success ? 0 : 1, errorInfo(success ? "" : result.message));
        mTitleCallback = null;
    }

    public void customUIModifyAnnouncement(Activity activity, CustomUICallback<ErrorInfo> callback, String announcement) {
        mAnnouncementCallback = callback;
        ArkUtils.send(new AnchorInterface.ChangeLiveAnnouncement(announcement));
    }

    @IASlot(executorID = 1)
    public void onChangeLiveAnnouncement(AnchorCallback.ChangeLiveAnnouncement result) {
        // The status passes through unchanged; the message goes with it only when the status is
        // non-zero.
        answer(mAnnouncementCallback, result.status, errorInfo(result.status == 0 ? "" : result.message));
        mAnnouncementCallback = null;
    }

    /** The stream resolutions to choose from, levels 1 up, from the app's resources. */
    private static List<OptionalResolution> resolutions() {
        // Read from resources on every call, so init must have set gContext.
        String[] names = ArkValue.gContext.getResources().getStringArray(ResourceUtil.getArrayResIDByName("hyberry_resolutions"));
        List<OptionalResolution> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            OptionalResolution resolution = new OptionalResolution();
            // The level is the index plus one: a three-entry array gives levels 1, 2 and 3.
            resolution.resolution = i + 1;
            resolution.desription = names[i];
            list.add(resolution);
        }
        return list;
    }

    /** The bit rate of a resolution level. */
    private static int rateOf(int level) {
        int[] rates = ArkValue.gContext.getResources().getIntArray(ResourceUtil.getArrayResIDByName("hyberry_resolution_rates"));
        // The level is clamped to the array: with three rates, level 2 reads rates[1], level 5
        // becomes min(5, 3) - 1 = 2 and reads rates[2], and level 0 becomes max(0, -1) = 0 and
        // reads rates[0].
        return rates[Math.max(0, Math.min(level, rates.length) - 1)];
    }

    @SuppressWarnings("unchecked")
    public void customUIGetResolution(Activity activity, CustomUICallback<OptionalResolution> callback) {
        // Always status 0; the list comes straight from resources.
        callback.onResultListCallback(0, resolutions());
    }

    /** Keeps a level of the list for the signed-in user; any other level answers 1. */
    public void customUISetResolution(Activity activity, CustomUICallback callback, int level) {
        // The list is read again to get its size, so the valid range follows the resources.
        if (level < 1 || level > resolutions().size()) {
            answer(callback, 1, null);
            return;
        }
        // Set for the current session and stored under the user's uid, so each user keeps a level.
        Properties.resolution.set(level);
        PreferenceUtil.setResolution(Properties.uid.get(), level);
        answer(callback, 0, null);
    }

    public void customUIGetAuthorInfo(Activity activity, final CustomUICallback<AuthorInfo> callback) {
        if (!signedIn()) {
            // No sign-in answers 1 with no info and sends no request.
            callback.onResultCallback(1, null);
            return;
        }
        GetUserProfileReq req = new GetUserProfileReq();
        req.tId = WupHelper.getUserId();
        // Asks for the signed-in user's own profile.
        req.lUid = Properties.uid.get();
        new GameLiveWupFunction.GetUserProfile(req) {
            @Override
            public void onResponse(GetUserProfileRsp response, boolean fromCache) {
                AuthorInfo info = new AuthorInfo();
                info.avatarUrl = response.sAvatarUrl;
                info.nickname = response.sNickName;
                info.roomId = response.lRoomId;
                info.fansCount = response.iFansCount;
                callback.onResultCallback(0, info);
            }

            @Override
            public void onError(VolleyError error) {
                L.error(TAG, "getUserProfile error " + error);
                callback.onResultCallback(1, null);
            }
        }.execute();
    }

    /** The game's lives, the first page on refresh and the next one otherwise; a failed page is asked again. */
    public void getLiveListData(boolean isRefresh, final CustomUICallback<LiveListInfo> callback) {
        // A refresh asks for page 1; otherwise the page after the last loaded one, e.g. mListPage
        // 2 gives page 3.
        final int page = isRefresh ? 1 : mListPage + 1;
        UserRecListReq req = new UserRecListReq();
        req.tId = WupHelper.getUserId();
        req.iGameId = Properties.gameId.get();
        req.iPage = page;
        new GameLiveWupFunction.GetRecListByGame(req) {
            @Override
            public void onResponse(UserRecListRsp response, boolean fromCache) {
                // The page advances only on success, so after a failed page 3 the next call asks
                // for page 3 again.
                mListPage = page;
                List<LiveListInfo> list = new ArrayList<>();
                for (UserRecItem item : response.vItems) {
                    LiveListInfo info = new LiveListInfo();
                    info.coverUrl = item.sCoverUrl;
                    info.title = item.sTitle;
                    info.nickName = item.sNick;
                    info.avatar = item.sAvatarUrl;
                    info.audienceCount = item.lAudienceCount;
                    info.channelId = item.lChannelId;
                    info.subId = item.lSubChannelId;
                    info.gameId = item.iGameId;
                    info.uid = item.lUid;
                    list.add(info);
                }
                callback.onResultListCallback(0, list);
            }

            @Override
            public void onError(VolleyError error) {
                L.error(TAG, "getRecListByGame error " + error);
                // A WupError passes its own code; any other error answers 1.
                callback.onResultListCallback(error instanceof WupError ? ((WupError) error).mCode : 1, null);
            }
        }.execute();
    }

    public void getLiveData(long uid, CustomUICallback<LiveInfo> callback) {
        // Answered in onGetLiveInfo.
        mLiveDataCallback = callback;
        ArkUtils.send(new HuyaSdkInterface.GetLiveInfoByGame(0, 0, uid));
    }

    /** The room's info arrived; a room id of 0 is no live. */
    @IASlot(executorID = 1)
    public void onGetLiveInfo(HuyaSdkCallback.GetLiveInfo event) {
        // Without a pending request the event is not for this class and is ignored.
        if (mLiveDataCallback == null) {
            return;
        }
        // Cleared before answering, so a later event is not answered twice.
        CustomUICallback<LiveInfo> callback = mLiveDataCallback;
        mLiveDataCallback = null;
        // The room's data comes from PlayerHelper's static fields, not from the event object.
        if (PlayerHelper.roomId <= 0) {
            callback.onResultCallback(1, null);
            return;
        }
        LiveInfo info = new LiveInfo();
        info.title = PlayerHelper.title;
        info.nickName = PlayerHelper.liveAnchorName;
        info.avatar = PlayerHelper.liveAnchorAvatar;
        info.audienceCount = PlayerHelper.audienceCount;
        info.roomId = PlayerHelper.roomId;
        info.gameName = PlayerHelper.gameName;
        // landType is the ScreenType's int value.
        info.landType = PlayerHelper.mScreenType.value();
        info.uid = PlayerHelper.presenterUid;
        callback.onResultCallback(0, info);
    }

    public void sendDanmu(long channelId, long subId, long uid, Activity activity, String text, CustomUICallback callback) {
        // Answered in onSendPubText from the event's isSuccess.
        mDanmuCallback = callback;
        ArkUtils.send(new CommonEvent.SendPubText(text, uid, channelId, subId));
    }

    @IASlot(executorID = 1)
    public void onSendPubText(CommonCallBack.SendPubText result) {
        answer(mDanmuCallback, result.isSuccess ? 0 : 1, null);
        mDanmuCallback = null;
    }

    /** On, the public texts of the anchor's live go to the game as "receiveDanmu"; off, they stop. */
    public void setReceiveDanmuData(boolean enable, long uid) {
        // Any earlier group is always unregistered first, so at most one anchor's texts come
        // through; enable false only does this step.
        if (mDanmuUid != 0) {
            HySignalProxy.getInstance().unRegisterLiveGroups(mDanmuUid);
            mDanmuUid = 0;
        }
        if (!enable) {
            return;
        }
        // Set before registering, so onPubText filters by this uid even before the registration
        // answers.
        mDanmuUid = uid;
        // The listener only logs; the registration result is not passed to the game.
        HySignalProxy.getInstance().registerLiveGroups(uid, new RegisterPushMsgListener() {
            @Override
            public void onRegisterSucceed(RegistResultInfo info) {
                L.info(TAG, "danmu group registered");
            }

            @Override
            public void onRegisterFailed(RegistResultInfo info) {
                L.error(TAG, "danmu group failed %d", info.getStatus());
            }
        });
    }

    @IASlot(executorID = 1)
    public void onPubText(Event_Biz.SendPublicText text) {
        // Texts of other presenters, and all texts when no group is set, are dropped.
        if (mDanmuUid != 0 && text.presenterUid == mDanmuUid) {
            event("receiveDanmu", "0", "uid", String.valueOf(text.ct.uid), "nickname", text.ct.nickname, "text", text.ct.text);
        }
    }

    /**
     * Fire and forget: no callback and no answer to the game.
     */
    public void sendPlayerData(BerryPlayerDataHelper data) {
        SetLiveAttributeReq req = new SetLiveAttributeReq();
        req.tId = WupHelper.getUserId();
        req.sRoleName = data.roleName;
        req.sServerId = data.serverID;
        req.sLevel = data.playerLevel;
        req.sCustomJson = data.customJson;
        req.sGameAccountId = mGameAccountId;
        new GameLiveWupFunction.SetLiveAttribute(req).execute();
    }

    /** Signs a user in first when needed, then asks for the screen capture; answers "startLive". */
    public void startLive(Activity activity, StartLiveConfig config) {
        mStartActivity = activity;
        mStartConfig = config;
        // Cleared so that liveStarted reports through the "startLive" event rather than an old
        // callback.
        mStartLiveCallback = null;
        if (signedIn()) {
            requestScreenCapture();
        } else {
            // onLoginFinished continues the start, or onLoginDialogClosed fails it.
            mStartAfterLogin = true;
            showLoginDialog(activity);
        }
    }

    /** Answers 1 when nobody is signed in; else asks for the screen capture. */
    public void customUIStartLive(Activity activity, CustomUICallback callback) {
        if (!signedIn()) {
            answer(callback, 1, null);
            return;
        }
        mStartActivity = activity;
        // This route has no config of its own, so orientation comes from init's config.
        mStartConfig = new StartLiveConfig.Builder().landscapeMode(mConfig.landscapeMode).build();
        mStartLiveCallback = callback;
        requestScreenCapture();
    }

    private void requestScreenCapture() {
        // The result comes back to mStartActivity's onActivityResult, which must hand it on to
        // onActivityResult here.
        MediaProjectionManager manager = (MediaProjectionManager) mStartActivity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        mStartActivity.startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_SCREEN_CAPTURE);
    }

    /** The screen capture's answer, as the host SDK hands it on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so the host can pass on all its results.
        if (requestCode != REQUEST_SCREEN_CAPTURE) {
            return;
        }
        // A refused or cancelled capture fails the start with status 1.
        if (resultCode != Activity.RESULT_OK) {
            liveStarted(1);
            return;
        }
        BeginLiveReq req = new BeginLiveReq();
        req.tId = WupHelper.getUserId();
        req.iGameId = Properties.gameId.get();
        req.sLiveDesc = Properties.liveTitle.get();
        req.iScreenType = (mStartConfig.landscapeMode ? ScreenType.ST_Horizonal : ScreenType.ST_Vertical).value();
        // The bit rate follows the current resolution level through rateOf.
        req.iBitRate = rateOf(Properties.resolution.get());
        new GameLiveWupFunction.BeginLive(req) {
            @Override
            public void onResponse(BeginLiveRsp response, boolean fromCache) {
                // mLiveId is set before the push, so a failure in pushStream can end this live on
                // the server.
                mLiveId = response.lLiveId;
                pushStream(response);
            }

            @Override
            public void onError(VolleyError error) {
                L.error(TAG, "beginLive error " + error);
                liveStarted(1);
            }
        }.execute();
    }

    private void pushStream(final BeginLiveRsp live) {
        GetMediaAuthInfoReq req = new GetMediaAuthInfoReq();
        req.tId = WupHelper.getUserId();
        req.lLiveId = live.lLiveId;
        new HYSDKWupFunction.GetMediaAuthInfo(req) {
            @Override
            public void onResponse(GetMediaAuthInfoRsp response, boolean fromCache) {
                // The encode type is derived from the same bit rate the server was given.
                StreamPusher.start(response.sPushUrl, Constants.videoEncodeType(rateOf(Properties.resolution.get())), mStartConfig.landscapeMode);
                // The first beat comes one period after the push starts, then mHeartBeat repeats
                // itself.
                TaskExecutor.uiHandler().postDelayed(mHeartBeat, HEART_BEAT_PERIOD);
                // Order: push, heart beat, StartLive broadcast, and only then the success answer.
                ArkUtils.send(new LiveCallback.StartLive(live));
                liveStarted(0);
            }

            @Override
            public void onError(VolleyError error) {
                L.error(TAG, "getMediaAuthInfo error " + error);
                // The live already began on the server, so it is ended, which also sends an
                // "endLive" event, before the start fails with 1.
                endLive();
                liveStarted(1);
            }
        }.execute();
    }

    private void liveStarted(int status) {
        // Exactly one of the two is answered: the callback when customUIStartLive set one, else
        // the event.
        if (mStartLiveCallback != null) {
            answer(mStartLiveCallback, status, null);
            mStartLiveCallback = null;
        } else {
            event("startLive", String.valueOf(status));
        }
    }

    /** Ends the live: the server is told, the push stops, and its summary goes to the game as "endLive". */
    private void endLive() {
        // The heart beat is removed first, so no beat goes out after mLiveId is zeroed.
        TaskExecutor.uiHandler().removeCallbacks(mHeartBeat);
        EndLiveReq req = new EndLiveReq();
        req.tId = WupHelper.getUserId();
        req.lLiveId = mLiveId;
        new GameLiveWupFunction.EndLive(req).execute();
        StreamPusher.stop();
        // The summary request copies the live id before it is zeroed below.
        GetLiveSummaryReq summaryReq = new GetLiveSummaryReq();
        summaryReq.tId = req.tId;
        summaryReq.lLiveId = mLiveId;
        // Zero marks that no live runs, so uninit does not end it again.
        mLiveId = 0;
        new GameLiveWupFunction.GetLiveSummary(summaryReq) {
            @Override
            public void onResponse(GetLiveSummaryRsp response, boolean fromCache) {
                summary(0, response);
            }

            @Override
            public void onError(VolleyError error) {
                summary(1, null);
            }
        }.execute();
    }

    private void summary(int status, GetLiveSummaryRsp rsp) {
        // The event's values are read from this GetLiveSummary, built with a null response when
        // the request failed.
        LiveCallback.GetLiveSummary s = new LiveCallback.GetLiveSummary(true, status, rsp);
        ArkUtils.send(s);
        event("endLive", String.valueOf(status), "duration", "" + s.iDuration, "peakViewer", "" + s.iPeakViewer,
                "giftCount", "" + s.iGiftCount, "newFans", "" + s.iNewFans, "liveShare", "" + s.iLiveShare,
                "videoShare", "" + s.iVideoShare, "gameName", s.sGameName, "influenceValue", "" + s.iInfluenceValue,
                "text", s.sText, "jumpUrl", s.sJumpUrl);
    }

    /** A dialog of the SDK: its layout, and a line for messages. */
    public abstract static class SdkDialog extends BaseDialogFragment {
        /**
         * Set in onCreateView; text, onClick and showMessage all need the view to exist.
         */
        protected View mView;

        protected abstract String layout();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The layout is found by the name each subclass gives.
            mView = inflater.inflate(ResourceUtil.getLayoutResIDByName(layout()), container, false);
            return mView;
        }

        protected String text(String id) {
            // The id must name an EditText in this layout.
            return ((EditText) mView.findViewById(ResourceUtil.getIdResIDByName(id))).getText().toString();
        }

        protected void onClick(String id, View.OnClickListener listener) {
            mView.findViewById(ResourceUtil.getIdResIDByName(id)).setOnClickListener(listener);
        }

        /**
         * The message view's id is the layout name plus "_message", e.g.
         * "hyberry_dialog_login_message".
         */
        void showMessage(String message) {
            ((TextView) mView.findViewById(ResourceUtil.getIdResIDByName(layout() + "_message"))).setText(message);
        }
    }

    /** Phone and SMS code login. */
    public static class LoginDialog extends SdkDialog {
        @Override
        protected String layout() {
            return "hyberry_dialog_login";
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            onClick("hyberry_login_send_code", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The phone goes through a static field, set before the request is sent.
                    LoginInterface.GetVerifyCode.phone = text("hyberry_login_phone");
                    ArkUtils.send(new LoginInterface.GetVerifyCode());
                }
            });
            onClick("hyberry_login_submit", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginInterface.Login.phone = text("hyberry_login_phone");
                    LoginInterface.Login.sms = text("hyberry_login_code");
                    // 0 as uid, so this login relies on the phone and SMS code set just above.
                    ArkUtils.send(new LoginInterface.Login(0));
                }
            });
        }

        /** A code that was not sent shows the answer's description, as a wrong code does. */
        @IASlot
        public void onGetVerifyCode(LoginCallback.GetVerifyCode sent) {
            // A null answer shows nothing; a non-zero ret shows the header's description.
            if (sent.res != null && sent.res.getHeader().getRet() != 0) {
                showMessage(sent.res.getHeader().getDescription());
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Runs on every dismissal, including the one after a successful login;
            // onLoginDialogClosed filters that case out.
            super.onDismiss(dialog);
            instance().onLoginDialogClosed(this);
        }
    }

    /** The new nickname. */
    public static class NicknameDialog extends SdkDialog {
        @Override
        protected String layout() {
            return "hyberry_dialog_nickname";
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            onClick("hyberry_nickname_save", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first save sends an empty verify code.
                    instance().saveNickname(text("hyberry_nickname_input"), "");
                }
            });
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // Runs on every dismissal; onNicknameDialogClosed ignores a dialog that already
            // finished with success.
            instance().onNicknameDialogClosed(this);
        }
    }
}
