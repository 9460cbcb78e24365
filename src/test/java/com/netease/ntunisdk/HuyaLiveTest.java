/*
 * Tests the live-streaming channel end to end under Robolectric, as a game would use it. Requests
 * go in as the JSON strings the Unity plugin sends through SdkU3d.ntExtendFunc, and answers come
 * back as printed calls to Unity's callback, which answer() parses. setUp primes the test server
 * with DATA, launches the game activity and runs plugin init, requiring the channel to report
 * finishInit 0 and to be installed. The tests then cover init and its guards, login through the
 * SDK's dialog, profile and nickname, live lists and danmu, the floating window, and starting,
 * beating and ending a live. The seen field makes answers be consumed in order.
 */
package com.netease.ntunisdk;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dallevex.berry.anchor.AnchorCallback;
import com.dallevex.berry.client.HuyaBerry;
import com.dallevex.berry.common.event.CommonEvent;
import com.dallevex.berry.common.module.HySignalServiceModule;
import com.dallevex.berry.common.util.ResourceUtil;
import com.dallevex.berry.live.core.LiveCallback;
import com.dallevex.berry.live.floats.FloatingVideoMgr;
import com.dallevex.berry.live.floats.view.FlotingEditFragment;
import com.dallevex.berry.live.floats.view.PlayerActivity;
import com.dallevex.berry.webview.WebActivity;
import com.duowan.HUYA.MessageNotice;
import com.duowan.auk.ArkUtils;
import com.duowan.networkmars.hysignal.HySignalProxy;
import com.duowan.taf.jce.JceOutputStream;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.SdkU3d;
import com.netease.ntunisdk.unisdk4UnityPlugin.AndroidPlugin;
import com.netease.ntunisdk.unisdk4UnityPlugin.LaunchTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import support.Events;
import support.Printed;
import support.Server;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HuyaLiveTest {
    @Rule
    public final Printed printed = new Printed();
    @Rule
    public final Events events = new Events();

    /**
     * The test server's answer for each WUP function: a response class with its fields, a non-zero
     * code (925 on modifyUserNick), or an HTTP status (500 on the heartbeat).
     */
    private static final String DATA = "{'wup':{"
            + "'liveui.getLivingInfo':{'class':'com.duowan.HUYA.GetLivingInfoRsp','fields':{'tNotice':{'iRoomId':520,'sNick':'A','sLiveDesc':'T','lPresenterUid':7001}}},"
            + "'huyauserui.getUserProfile':{'class':'com.duowan.HUYA.GetUserProfileRsp','fields':{'sNickName':'Me','lRoomId':9001,'iFansCount':42}},"
            + "'huyauserui.modifyUserNick':{'code':925,'class':'com.duowan.HUYA.ModifyUserNickRsp','fields':{'sVerifyUrl':'https://verify.example/v'}},"
            + "'mobileui.getRecListByGame':{'class':'com.duowan.HUYA.UserRecListRsp','fields':{'vItems':[{'sTitle':'L1','lUid':7001,'iGameId':1001}]}},"
            + "'liveui.changeLiveInfo':{'class':'com.duowan.HUYA.ChangeLiveInfoRsp'},"
            + "'liveui.setPresenterLiveAnnouncement':{'class':'com.duowan.HUYA.LiveAnnouncementSettingRsp','fields':{'sMessage':'refused'}},"
            + "'liveui.sendMessage':{'class':'com.duowan.HUYA.SendMessageRsp'},'wupui.setLiveTag':{},"
            + "'liveui.beginLive':{'class':'com.duowan.HUYA.BeginLiveRsp','fields':{'lLiveId':88}},"
            + "'liveui.getMediaAuthInfo':{'class':'com.duowan.HUYA.GetMediaAuthInfoRsp','fields':{'sPushUrl':'rtmp://push/88'}},"
            + "'onlineui.OnLiveHeartBeat':{'status':500},'liveui.endLive':{},"
            + "'commui.getLiveSummary':{'class':'com.duowan.HUYA.GetLiveSummaryRsp','fields':{'iDuration':60,'sText':'bye'}}}}";

    private ActivityController<AndroidPlugin> game;
    /**
     * Index of the first printed line that answer() has not yet examined. It only grows, so each
     * answer is returned once and earlier ones never match again.
     */
    private int seen;

    @Before
    public void setUp() throws Exception {
        Server.answer(DATA);
        game = LaunchTest.start(0x30000);
        AndroidPlugin.init();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(printed.has("UniSDK <- finishInit huya_live 0"));
        assertTrue(AndroidPlugin._HasPlatformInstalled("huya_live"));
    }

    private static void idle() throws InterruptedException {
        // The short sleep lets background threads progress before the main looper runs what they
        // posted.
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The game's request as Unity's C# sends it, past the channel's 2-second cool-down. */
    private void send(String method, String params) throws Exception {
        // The channel ignores calls made within its cool-down, so the last-run time of the first
        // platform in mPlatforms is set to 0 by reflection before each send.
        List<?> platforms = ReflectionHelpers.getField(SdkMgr.getInst(), "mPlatforms");
        ReflectionHelpers.setField(platforms.get(0), "mPreExeTime", 0L);
        SdkU3d.getInst().ntExtendFunc("{\"channel\":\"huya_live\",\"methodId\":\"" + method + "\"" + params + "}");
    }

    private JSONObject call(String method, String params) throws Exception {
        send(method, params);
        return answer(method);
    }

    /** The next answer for the method that reaches Unity. */
    private JSONObject answer(String method) throws Exception {
        // Polls up to 500 rounds of about 10 ms each, scanning only new lines, and returns null if
        // no answer for the method arrived.
        for (int i = 0; i < 500; i++) {
            List<String> lines = printed.lines();
            for (; seen < lines.size(); seen++) {
                String line = lines.get(seen);
                if (line.startsWith("Unity <- UniSdkCallback.OnSdkMsgCallback(") && line.contains("OnExtendFuncCall")) {
                    // 41 is the length of the "Unity <- UniSdkCallback.OnSdkMsgCallback(" prefix,
                    // and the last character is the closing parenthesis. The message's data field
                    // is itself JSON text, so it is parsed a second time.
                    JSONObject data = new JSONObject(new JSONObject(line.substring(41, line.length() - 1)).getString("data"));
                    if (method.equals(data.optString("methodId"))) {
                        // The line index is advanced here too, because returning skips the loop's
                        // own increment.
                        seen++;
                        return data;
                    }
                }
            }
            idle();
        }
        return null;
    }

    private void initLive() throws Exception {
        // Passes the game id, app id and aid; result true means init went through.
        assertTrue(call("initLive", ",\"gameId\":1001,\"appId\":\"app1\",\"aid\":5566").getBoolean("result"));
    }

    private View view(String id) {
        // Views are found by resource name in the newest dialog, so the helpers act on whichever
        // dialog opened last.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(ResourceUtil.getIdResIDByName(id));
    }

    private void type(String id, String text) {
        // A null text means a click; any other text is typed into the field.
        if (text == null) {
            view(id).performClick();
        } else {
            ((TextView) view(id)).setText(text);
        }
    }

    /** Signs in through the SDK's login dialog, reading the SMS the phone got. */
    private JSONObject login() throws Exception {
        // Logs out first, which answers status 0, so the dialog opens for a new sign-in.
        assertEquals(0, call("callLogout", "").getInt("status"));
        // a second request while the dialog shows keeps that dialog, which answers it
        send("showLoginView", "");
        idle();
        send("showLoginView", "");
        // no phone: the dialog shows why no code was sent
        type("hyberry_login_send_code", null);
        TextView message = (TextView) view("hyberry_dialog_login_message");
        for (int i = 0; i < 100 && message.length() == 0; i++) {
            idle();
        }
        assertEquals("phone is empty", message.getText().toString());
        type("hyberry_login_phone", "13900000000");
        type("hyberry_login_send_code", null);
        // Waits up to 100 rounds for the SMS line, because the code arrives asynchronously.
        for (int i = 0; i < 100 && !printed.lines().toString().contains("SMS to 13900000000"); i++) {
            idle();
        }
        String sms = printed.lines().stream().filter(l -> l.startsWith("SMS to 13900000000: ")).reduce((a, b) -> b).get();
        // The code is the last six characters of the latest SMS line.
        type("hyberry_login_code", sms.substring(sms.length() - 6));
        type("hyberry_login_submit", null);
        // The dialog answers the showLoginView request that was left pending.
        return answer("showLoginView");
    }

    @Test
    public void initAndItsGuards() throws Exception {
        // Before any initLive, getResolution answers status -1.
        assertEquals(-1, call("getResolution", "").getInt("status"));
        // A different channel and an unknown method get no answer. answer() reads only answers for
        // its own method, so nothing from these can satisfy a later call.
        SdkU3d.getInst().ntExtendFunc("{\"channel\":\"other\",\"methodId\":\"getResolution\"}");
        SdkU3d.getInst().ntExtendFunc("{\"channel\":\"huya_live\",\"methodId\":\"noSuchMethod\"}");
        // initLive here passes no aid, so it comes from this property; it shows up later in the
        // setLiveTag request as sGameAccountId=77.
        SdkMgr.getInst().setPropStr("USERINFO_AID", "77");
        assertTrue(call("initLive", ",\"gameId\":1001").getBoolean("result"));
        // A repeat initLive answers with status 0.
        assertEquals(0, call("initLive", "").getInt("status"));
        // an init that the SDK answers as failed is started again by the next initLive
        Map<String, String> failed = new HashMap<>();
        failed.put("eventType", "init");
        failed.put("resultCode", "1");
        ((HuyaBerry.BerryEvent) ReflectionHelpers.getField(HuyaBerry.instance(), "mDelegate")).onEventCallback(failed);
        assertFalse(answer("initLive").getBoolean("result"));
        assertTrue(call("initLive", "").getBoolean("result"));
        assertEquals(0, call("getResolution", "").getInt("status"));
        SdkU3d.getInst().ntExtendFunc("{\"channel\":\"huya_live\",\"methodId\":\"getResolution\"}");
        // This request skips the reset of mPreExeTime done by send(), so it falls within the
        // cool-down after the previous call and gets no answer.
        assertNull(answer("getResolution"));
        call("sendPlayerData", ",\"roleName\":\"Hero\",\"customJson\":{\"a\":1}");
        for (int i = 0; i < 100 && !printed.lines().toString().contains("sGameAccountId=77"); i++) {
            idle();
        }
        // The role name and the custom JSON both travel in the setLiveTag request.
        assertTrue(printed.lines().stream().anyMatch(l -> l.startsWith("Server <- wupui.setLiveTag") && l.contains("sRoleName=Hero") && l.contains("sCustomJson={\"a\":1}")));

        // an app that targets API 29 is refused on such a device
        shadowOf(game.get().getPackageManager()).getInternalMutablePackageInfo(game.get().getPackageName()).applicationInfo.targetSdkVersion = 29;
        // Robolectric's package info now says the app targets API 29, and init is run again.
        // initLive then refuses with an errMsg naming targetSdkVersion.
        AndroidPlugin.init();
        JSONObject refused = call("initLive", "");
        assertFalse(refused.getBoolean("result"));
        assertTrue(refused.getString("errMsg").contains("targetSdkVersion"));
    }

    @Test
    public void signInOutProfileAndNickname() throws Exception {
        initLive();
        call("callLogout", "");
        // While logged out, both the nickname change and author info answer status 1.
        assertEquals(1, call("showNicknameModifyView", "").getInt("status"));
        assertEquals(1, call("getAuthorInfo", "").getInt("status"));
        call("showLoginView", "");
        // Dismissing the dialog answers the pending login request with status 1.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(1, answer("showLoginView").getInt("status"));
        assertEquals(0, login().getInt("status"));
        // Once signed in, showLoginView answers 0 straight away.
        assertEquals(0, call("showLoginView", "").getInt("status"));
        // a new start signs the last user in again
        AndroidPlugin.init();
        initLive();
        for (int i = 0; i < 100 && !printed.lines().toString().contains("HuyaAuth <- loginCred"); i++) {
            idle();
        }
        assertTrue(printed.lines().stream().anyMatch(l -> l.startsWith("HuyaAuth <- loginCred ")));
        JSONObject me = call("getAuthorInfo", "");
        // These values come from the getUserProfile answer in DATA.
        assertEquals("Me", me.getString("nickname"));
        assertEquals(9001, me.getLong("roomId"));
        assertEquals(42, me.getInt("fansCount"));

        // the server asks to verify the new nickname: its page gives the code, and the change goes again
        send("showNicknameModifyView", "");
        idle();
        // The same double send as in login(): the first request opens the dialog, and the second,
        // sent while it shows, is answered by it.
        send("showNicknameModifyView", "");
        type("hyberry_nickname_input", "New name");
        type("hyberry_nickname_save", null);
        Intent verify = null;
        // The code 925 on modifyUserNick makes the SDK start WebActivity on the returned
        // sVerifyUrl, which this loop waits for.
        for (int i = 0; i < 100 && verify == null; i++) {
            idle();
            verify = shadowOf(game.get()).getNextStartedActivity();
        }
        assertEquals(WebActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("https://verify.example/v", verify.getStringExtra(WebActivity.EXTRA_URL));
        // The server stops answering 925 before the code arrives, so the retried change succeeds.
        Server.answer(DATA.replace("'code':925,", ""));
        // The verify page's result is played as the bus event that the web bridge posts for a
        // verify action.
        ArkUtils.send(new AnchorCallback.OnSaveUserNickName("6543"));
        assertEquals(0, answer("showNicknameModifyView").getInt("status"));
        // The retry carries both the new nickname and the verify code.
        assertTrue(printed.lines().stream().anyMatch(l -> l.contains("sNick=New name, sVerifyCode=6543")));
    }

    @Test
    public void titleNoticeAndResolution() throws Exception {
        initLive();
        assertEquals(0, call("updateLiveTitle", ",\"title\":\"T2\"").getInt("status"));
        JSONObject notice = call("updateLiveNotice", ",\"notice\":\"N\"");
        // The announcement answer carries a message, which the SDK reports as status 1 with that
        // message as the error.
        assertEquals(1, notice.getInt("status"));
        assertEquals("refused", notice.getString("error"));
        JSONObject resolutions = call("getResolution", "");
        // Four resolutions are offered, and the third one's text is read under the key
        // "desription".
        assertEquals(4, resolutions.getJSONArray("resolutions").length());
        assertEquals("超清", resolutions.getJSONArray("resolutions").getJSONObject(2).getString("desription"));
        // Resolution 3 is accepted; 9 is refused with status 1.
        assertEquals(0, call("updateResolution", ",\"resolution\":3").getInt("status"));
        assertEquals(1, call("updateResolution", ",\"resolution\":9").getInt("status"));
    }

    @Test
    public void livesToWatchAndTheirDanmu() throws Exception {
        initLive();
        assertEquals("L1", call("getLiveListData", ",\"isRefresh\":true").getJSONArray("list").getJSONObject(0).getString("title"));
        call("getLiveListData", "");
        // A call without isRefresh asks for the next page, which is page 2 after the first
        // refresh.
        assertTrue(printed.lines().stream().anyMatch(l -> l.startsWith("Server <- mobileui.getRecListByGame") && l.endsWith("iPage=2}")));
        JSONObject live = call("getLiveData", ",\"uid\":7001");
        assertEquals(520, live.getInt("roomId"));
        assertEquals("A", live.getString("nickName"));
        assertEquals(0, call("sendDanmu", ",\"channelId\":1,\"subId\":2,\"uid\":7001,\"text\":\"hi\"").getInt("status"));

        call("receiveDanmu", ",\"enable\":true,\"uid\":7001");
        MessageNotice notice = new MessageNotice();
        notice.lUid = 5;
        notice.sNickName = "fan";
        notice.sContent = "hello";
        JceOutputStream os = new JceOutputStream();
        notice.writeTo(os);
        // push returns true here and the danmu reaches the game. After receiveDanmu is disabled
        // for that uid, the same push returns false.
        assertTrue(HySignalProxy.getInstance().push(7001, HySignalServiceModule.URI_PUB_TEXT, os.toByteArray()));
        JSONObject danmu = answer("receiveDanmu");
        assertEquals("hello", danmu.getString("text"));
        // The uid comes back as a string.
        assertEquals("5", danmu.getString("uid"));
        call("receiveDanmu", ",\"enable\":false,\"uid\":7001");
        assertFalse(HySignalProxy.getInstance().push(7001, HySignalServiceModule.URI_PUB_TEXT, os.toByteArray()));

        // While the server answers code 5, both a refresh and a next page answer status 5. Neither
        // moves the page, so the recovered next-page call asks for page 3 once more, giving two
        // page-3 requests.
        Server.answer("{'wup':{'mobileui.getRecListByGame':{'code':5},'liveui.getLivingInfo':{'class':'com.duowan.HUYA.GetLivingInfoRsp'}}}");
        assertEquals(5, call("getLiveListData", ",\"isRefresh\":true").getInt("status"));
        assertEquals(5, call("getLiveListData", "").getInt("status"));
        Server.answer(DATA);
        call("getLiveListData", "");
        assertEquals(2, printed.lines().stream().filter(l -> l.startsWith("Server <- mobileui.getRecListByGame") && l.endsWith("iPage=3}")).count());
        Server.answer("{'wup':{'liveui.getLivingInfo':{'class':'com.duowan.HUYA.GetLivingInfoRsp'}}}");
        // A living-info answer with no fields gives status 1, and sendDanmu without channel ids
        // answers status 1.
        assertEquals(1, call("getLiveData", ",\"uid\":7002").getInt("status"));
        assertEquals(1, call("sendDanmu", ",\"text\":\"hi\"").getInt("status"));
    }

    /** The floating window's send button; whether the edit box shows on the game's activity. */
    private boolean editShowsOverTheGame() throws Exception {
        // Waits for the floating window's layout to exist before clicking in it.
        for (int i = 0; i < 100 && FloatingVideoMgr.getInstance().getFloatingLayout() == null; i++) {
            idle();
        }
        FloatingVideoMgr.getInstance().getFloatingLayout().findViewById(ResourceUtil.getIdResIDByName("floating_send_msg")).performClick();
        idle();
        // Runs pending fragment transactions so the edit box's fragment can be found by its tag at
        // once.
        game.get().getFragmentManager().executePendingTransactions();
        return game.get().getFragmentManager().findFragmentByTag(FlotingEditFragment.TAG) != null;
    }

    @Test
    public void floatingEditBoxShowsOverTheGame() throws Exception {
        initLive();
        // Overlay permission is granted so the floating window can open.
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(520, call("getLiveData", ",\"uid\":7001").getInt("roomId"));
        ArkUtils.send(new CommonEvent.OpenRealFloat());
        assertTrue(editShowsOverTheGame());
        // after a full screen has closed, too
        ((DialogFragment) game.get().getFragmentManager().findFragmentByTag(FlotingEditFragment.TAG)).dismiss();
        FloatingVideoMgr.getInstance().getFloatingLayout().findViewById(ResourceUtil.getIdResIDByName("floating_fullScreen")).performClick();
        // The full-screen player activity is run through to its destroy; after that the edit box
        // must still attach to the game's activity.
        Robolectric.buildActivity(PlayerActivity.class, shadowOf(game.get()).getNextStartedActivity()).setup().pause().stop().destroy();
        assertTrue(editShowsOverTheGame());
        FloatingVideoMgr.getInstance().getFloatingLayout().closeFloatingWindow();
    }

    /** The live's summary, which comes as stopLive after the request's own echo. */
    private JSONObject summary() throws Exception {
        JSONObject summary = answer("stopLive");
        // The first stopLive answer can be the request's echo, which has no duration, so this
        // keeps reading, up to 100 more, until one has it.
        for (int i = 0; i < 100 && !summary.has("duration"); i++) {
            summary = answer("stopLive");
        }
        return summary;
    }

    private void grantScreenCapture(boolean granted) throws Exception {
        ShadowActivity.IntentForResult capture = null;
        for (int i = 0; i < 100 && capture == null; i++) {
            idle();
            capture = shadowOf(game.get()).getNextStartedActivityForResult();
        }
        // The screen-capture request must carry HuyaBerry's request code. It is answered OK or
        // CANCELED with an empty intent.
        assertEquals(HuyaBerry.REQUEST_SCREEN_CAPTURE, capture.requestCode);
        shadowOf(game.get()).receiveResult(capture.intent, granted ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent());
    }

    @Test
    public void liveStartsBeatsAndEnds() throws Exception {
        initLive();
        call("callLogout", "");
        // While logged out, customStartLive answers status 1.
        assertEquals(1, call("customStartLive", "").getInt("status"));
        assertEquals(0, login().getInt("status"));
        call("updateResolution", ",\"resolution\":3");
        call("customStartLive", "");
        // Refusing screen capture answers customStartLive with status 1.
        grantScreenCapture(false);
        assertEquals(1, answer("customStartLive").getInt("status"));

        send("startLive", ",\"landscapeMode\":false");
        grantScreenCapture(true);
        assertEquals("0", answer("startLive").getString("resultCode"));
        assertNotNull(events.await(LiveCallback.StartLive.class));
        // With resolution 3 and landscapeMode false, beginLive carries iScreenType=1 and
        // iBitRate=2000, and the pusher starts in portrait on the URL from getMediaAuthInfo.
        assertTrue(printed.lines().stream().anyMatch(l -> l.startsWith("Server <- liveui.beginLive") && l.contains("iGameId=1001") && l.contains("iScreenType=1, iBitRate=2000")));
        assertTrue(printed.has("Pusher <- start rtmp://push/88 encode=420 portrait"));
        // Moving the looper's clock 30 seconds makes heartbeats due; the 500 status configured for
        // the heartbeat surfaces as a HeartBeatError event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        events.await(LiveCallback.HeartBeatError.class);
        assertTrue(printed.lines().stream().anyMatch(l -> l.startsWith("Server <- onlineui.OnLiveHeartBeat") && l.contains("lLiveId=88")));

        // stopLive ends the live, and the SDK goes on answering: a title, a second live
        send("stopLive", "");
        // The duration 60 is getLiveSummary's iDuration.
        assertEquals("60", summary().getString("duration"));
        assertTrue(printed.has("Pusher <- stop"));
        assertEquals(0, call("updateLiveTitle", ",\"title\":\"T3\"").getInt("status"));
        send("startLive", ",\"landscapeMode\":false");
        grantScreenCapture(true);
        assertEquals("0", answer("startLive").getString("resultCode"));

        // the game exits: the live ends and its summary comes as stopLive
        assertThrows(Printed.Exit.class, () -> game.get().exitApp());
        // exitApp throws Printed.Exit here. Before it does, the running second live is ended, so
        // the pusher has now stopped twice.
        assertEquals(2, printed.count("Pusher <- stop"));
        JSONObject summary = summary();
        assertEquals("60", summary.getString("duration"));
        assertEquals("bye", summary.getString("text"));
        assertTrue(printed.lines().stream().anyMatch(l -> l.startsWith("Server <- liveui.endLive") && l.contains("lLiveId=88")));
    }
}
