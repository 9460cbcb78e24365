/*
 * Tests the live player end to end. It covers fetching a room's living info into PlayerHelper's
 * static fields, the floating window and its controls, danmu pushed over HySignal into the
 * barrage, and the full-screen activity's rate list and message box. ROOM is a server answer
 * template whose %d sets the room's screen type: 0 in setUp, and 1 where a portrait room is
 * needed. Most tests first send GetLiveInfo so that PlayerHelper holds the room before any view is
 * shown, since the views display the values it holds. FloatingVideoMgr is a singleton, so tearDown
 * closes any floating window left open.
 */
package com.dallevex.berry.live;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallevex.berry.common.event.CommonEvent;
import com.dallevex.berry.common.module.HySignalServiceModule;
import com.dallevex.berry.common.module.PlayerHelper;
import com.dallevex.berry.common.util.ResourceUtil;
import com.dallevex.berry.common.wup.WupConstants;
import com.dallevex.berry.live.core.LiveCallback;
import com.dallevex.berry.live.floats.FloatingVideoMgr;
import com.dallevex.berry.live.floats.view.FloatingLayout;
import com.dallevex.berry.live.floats.view.HyberryVideoView;
import com.dallevex.berry.live.floats.view.PlayerActivity;
import com.dallevex.berry.live.floats.view.PortraitPlayerActivity;
import com.duowan.HUYA.MessageNotice;
import com.duowan.HUYA.ScreenType;
import com.duowan.auk.ArkUtils;
import com.duowan.auk.ArkValue;
import com.duowan.huyasdk.HYSdkPlatformModule;
import com.duowan.huyasdk.event.HuyaSdkCallback;
import com.duowan.huyasdk.event.HuyaSdkInterface;
import com.duowan.networkmars.hysignal.HySignalProxy;
import com.duowan.networkmars.wup.KiwiWupFunction;
import com.duowan.taf.jce.JceOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import support.Events;
import support.Printed;
import support.Server;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    @Rule
    public final Printed printed = new Printed();
    @Rule
    public final Events events = new Events();

    /**
     * Gives two stream lines, keyed by iLineIndex 3 (FLV) and 1 (HLS). It also gives two
     * multi-stream rates, the second with -1 bit rates.
     */
    private static final String ROOM = "{'wup':{'liveui.sendMessage':{'class':'com.duowan.HUYA.SendMessageRsp'},"
            + "'liveui.getLivingInfo':{'class':'com.duowan.HUYA.GetLivingInfoRsp','fields':{"
            + "'tStreamSettingNotice':{'iBitRate':2000},'tNotice':{'iRoomId':42,'lChannelId':11,'lSubChannelId':12,"
            + "'sNick':'anchor','sLiveDesc':'Live title','lAttendeeCount':99,'lPresenterUid':7,'iScreenType':%d,"
            + "'vMultiStreamInfo':[{'sDisplayName':'超清','iBitRate':2500},{'sDisplayName':'蓝光4M','iBitRate':-1,'iHEVCBitRate':-1}],"
            + "'vStreamInfo':[{'iLineIndex':3,'sStreamName':'s3','sFlvUrl':'http://cdn3','sFlvUrlSuffix':'flv','sFlvAntiCode':'a'},"
            + "{'iLineIndex':1,'sStreamName':'s1','sHlsUrl':'http://hls1','sHlsUrlSuffix':'m3u8','sHlsAntiCode':'b'}]}}}}}";

    private final HYSdkPlatformModule platform = new HYSdkPlatformModule();
    private final HySignalServiceModule signal = new HySignalServiceModule();

    @Before
    public void setUp() throws Exception {
        // Landscape room by default; tests that need a portrait room answer again with 1.
        Server.answer(String.format(ROOM, 0));
        ArkValue.gContext = RuntimeEnvironment.getApplication();
        KiwiWupFunction.setDefaultUrl(WupConstants.DEFAULT_URL);
        // PlayerHelper state is static and outlives a single test, so the fields the tests assert
        // on are reset before each one.
        PlayerHelper.line = 0;
        PlayerHelper.bitRate = 0;
        PlayerHelper.isOpenDanmu = false;
        platform.onStart();
        signal.onStart();
        // Overlay permission is granted by default so the floating window can open; the permission
        // test revokes it first.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        // The floating layout belongs to the singleton manager, so closing it here keeps a window
        // from one test out of the next.
        if (FloatingVideoMgr.getInstance().getFloatingLayout() != null) {
            FloatingVideoMgr.getInstance().getFloatingLayout().closeFloatingWindow();
        }
        platform.onStop();
        signal.onStop();
    }

    @Test
    public void roomInfoFillsThePlayer() throws Exception {
        Server.answer(String.format(ROOM, 1));
        // Game form of the request: the logged request must carry these values as lTopSid, lSubSid
        // and lPresenterUid.
        ArkUtils.send(new HuyaSdkInterface.GetLiveInfoByGame(11, 12, 7));
        events.await(HuyaSdkCallback.GetLiveInfo.class);
        assertTrue(printed.lines().stream().anyMatch(l -> l.startsWith("Server <- liveui.getLivingInfo") && l.contains("lTopSid=11, lSubSid=12, lPresenterUid=7")));
        assertEquals(42, PlayerHelper.roomId);
        assertEquals(11, PlayerHelper.sid);
        assertEquals(12, PlayerHelper.subSid);
        // iScreenType 1 in this answer is expected to map to ST_Vertical.
        assertEquals(ScreenType.ST_Vertical, PlayerHelper.mScreenType);
        assertEquals("anchor", PlayerHelper.liveAnchorName);
        assertEquals("Live title", PlayerHelper.title);
        assertEquals("99", PlayerHelper.audienceCount);
        assertEquals("http://cdn3/s3.flv?uid=7&uuid=0&a", PlayerHelper.FlvUrl.get(3));
        assertEquals("http://hls1/s1.m3u8?uid=7&uuid=0&b", PlayerHelper.HlsUrl.get(1));
        // The selected line comes out as 1, and the bit rate and display name come from the first
        // rate entry, 2500.
        assertEquals(1, PlayerHelper.line);
        assertEquals(2500, PlayerHelper.bitRate);
        assertEquals("超清", PlayerHelper.disPlayName);
        assertEquals(4500, PlayerHelper.singleStreamInfo.singleInfo.get(3).bitRateInfoList.get(1).H264BitRate);

        // An answer that carries only a title is expected to reset roomId to 0 but keep the
        // previous title.
        Server.answer("{'wup':{'liveui.getLivingInfo':{'class':'com.duowan.HUYA.GetLivingInfoRsp','fields':{'tNotice':{'sLiveDesc':'other'}}}}}");
        ArkUtils.send(new HuyaSdkInterface.GetLiveInfo());
        events.await(HuyaSdkCallback.GetLiveInfo.class);
        assertEquals(0, PlayerHelper.roomId);
        assertEquals("Live title", PlayerHelper.title);

        Server.answer("{'wup':{'liveui.getLivingInfo':{'status':500}}}");
        ArkUtils.send(new HuyaSdkInterface.GetLiveInfo());
        // After a transport failure the request is repeated on the main looper's timer. Looper
        // time is therefore advanced in 100 ms steps until 5 requests are logged, for at most 300
        // rounds.
        for (int i = 0; i < 300 && printed.lines().stream().filter(l -> l.startsWith("Server <- liveui.getLivingInfo")).count() < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(5, printed.lines().stream().filter(l -> l.startsWith("Server <- liveui.getLivingInfo")).count());
        // Once the server answers again, a further repeat within a second fills the room back in.
        Server.answer(String.format(ROOM, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        events.await(HuyaSdkCallback.GetLiveInfo.class);
        assertEquals(42, PlayerHelper.roomId);
    }

    /**
     * Looks up a view by the name of its id resource, resolved through ResourceUtil.
     */
    private <T extends View> T view(View root, String id) {
        return root.findViewById(ResourceUtil.getIdResIDByName(id));
    }

    /** Opens the floating player on the room, as it is opened once the room's info is known. */
    private FloatingLayout openFloating() throws Exception {
        // Fills PlayerHelper first. Opening the float then raises a second GetLiveInfo callback,
        // which is awaited before the looper is idled so the layout is ready.
        ArkUtils.send(new HuyaSdkInterface.GetLiveInfo());
        events.await(HuyaSdkCallback.GetLiveInfo.class);
        ArkUtils.send(new CommonEvent.OpenRealFloat());
        events.await(HuyaSdkCallback.GetLiveInfo.class);
        shadowOf(Looper.getMainLooper()).idle();
        return FloatingVideoMgr.getInstance().getFloatingLayout();
    }

    /**
     * A down and an up at the same point, 50 ms apart. Two of these, 100 ms apart, make the double
     * tap used below.
     */
    private static void tap(View v, long at) {
        v.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void floatingWindowPlaysWithItsControls() throws Exception {
        // With overlays refused, opening the float must ask for permission and start the overlay
        // settings screen instead.
        ShadowSettings.setCanDrawOverlays(false);
        ArkUtils.send(new CommonEvent.OpenRealFloat());
        events.await(LiveCallback.AlertWindowPermissionRequest.class);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(true);

        FloatingLayout floating = openFloating();
        assertEquals("anchor", ((TextView) view(floating, "tv_anchor_name")).getText().toString());
        assertEquals("99", ((TextView) view(floating, "tv_audience_count")).getText().toString());
        assertEquals("超清", ((TextView) view(floating, "tv_rate")).getText().toString());
        HyberryVideoView video = view(floating, "floating_video_playerView");
        assertEquals("http://hls1/s1.m3u8?uid=7&uuid=0&b&ratio=2500", shadowOf(video).getVideoPath());
        // Simulates the video becoming ready, which is expected to hide the loading view and send
        // the watch-live report.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, view(floating, "floating_loading").getVisibility());
        assertTrue(printed.lines().stream().anyMatch(l -> l.startsWith("Report <- Status/watchlive")));

        // Tapping the cover shows the control bar.
        view(floating, "floating_cover").performClick();
        assertEquals(View.VISIBLE, view(floating, "floating_left").getVisibility());
        // After this tap the button is selected, isOpenDanmu is true, the barrage is invisible and
        // a toast is shown. All of these are asserted together as the expected state.
        view(floating, "floating_danmu").performClick();
        assertTrue(view(floating, "floating_danmu").isSelected() && PlayerHelper.isOpenDanmu);
        assertEquals(View.INVISIBLE, view(floating, "gl_floating_barrage").getVisibility());
        assertEquals("已关闭弹幕", ShadowToast.getTextOfLatestToast());
        view(floating, "floating_voice_close").performClick();
        assertTrue(view(floating, "floating_voice_close").isSelected() && PlayerHelper.isOpenMute);
        assertTrue(printed.has("Report <- click/live/smallwindow/mute"));
        // Six seconds of looper time let the control bar hide itself again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, view(floating, "floating_left").getVisibility());

        int width = ((android.view.WindowManager.LayoutParams) floating.getLayoutParams()).width;
        long now = SystemClock.uptimeMillis();
        // A double tap on the touch layer is expected to widen the window.
        tap(view(floating, "floating_video_touch"), now);
        tap(view(floating, "floating_video_touch"), now + 100);
        assertTrue(((ViewGroup.LayoutParams) floating.getLayoutParams()).width > width);

        // Going full screen starts PlayerActivity and drops the floating layout.
        view(floating, "floating_fullScreen").performClick();
        Intent full = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), full.getComponent().getClassName());
        assertNull(FloatingVideoMgr.getInstance().getFloatingLayout());

        // Reopens the float. Closing it must then unregister the presenter's live group 7 from
        // HySignal.
        view(openFloating(), "floating_close").performClick();
        events.await(CommonEvent.CloseFloating.class);
        assertTrue(printed.has("HySignal <- unRegisterLiveGroups 7"));
        assertNull(FloatingVideoMgr.getInstance().getFloatingLayout());
    }

    @Test
    public void incomingDanmuShowsInTheBarrage() throws Exception {
        openFloating();
        for (String text : new String[]{"hello", "[smile] hi"}) {
            // Each notice is Jce-encoded and pushed as a public text message for group 7; push
            // returning true means it was accepted.
            MessageNotice notice = new MessageNotice();
            notice.sNickName = "fan";
            notice.sContent = text;
            JceOutputStream os = new JceOutputStream();
            notice.writeTo(os);
            assertTrue(HySignalProxy.getInstance().push(7, HySignalServiceModule.URI_PUB_TEXT, os.toByteArray()));
        }
        // Delivery is asynchronous, so the looper is idled until the face-text line appears, for
        // up to 100 rounds.
        for (int i = 0; i < 100 && !printed.lines().toString().contains("addBarrageWithFace"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Plain text goes through onPubText, while text with a face tag goes through
        // addBarrageWithFace. The barrage shows both lines joined by a newline.
        assertTrue(printed.has("Barrage <- onPubText fan: hello"));
        assertTrue(printed.has("Barrage <- addBarrageWithFace fan: [smile] hi"));
        assertEquals("fan: hello\nfan: [smile] hi", ((TextView) view(FloatingVideoMgr.getInstance().getFloatingLayout(), "gl_floating_barrage")).getText().toString());
    }

    /**
     * Runs posted work and pending fragment transactions, so that a fragment just requested can be
     * found by its tag.
     */
    private Fragment shown(PlayerActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.getFragmentManager().executePendingTransactions();
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void fullScreenLineListAndMessages() throws Exception {
        // Fills PlayerHelper before the activity starts. The activity then fetches again, and that
        // callback is awaited too.
        ArkUtils.send(new HuyaSdkInterface.GetLiveInfo());
        events.await(HuyaSdkCallback.GetLiveInfo.class);
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class).setup();
        PlayerActivity activity = controller.get();
        events.await(HuyaSdkCallback.GetLiveInfo.class);
        View root = activity.getWindow().getDecorView();
        assertEquals("Live title", ((TextView) view(root, "tv_title")).getText().toString());

        view(root, "tv_rate").performClick();
        Fragment lines = shown(activity, "LineListFragment");
        ViewGroup rates = view(lines.getView(), "line_list_rates");
        // Picks the second rate. Switching to it is expected to set bitRate to 4500, relabel the
        // rate and replay the stream with ratio=4500.
        rates.getChildAt(1).performClick();
        events.await(HuyaSdkInterface.SwitchRate.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4500, PlayerHelper.bitRate);
        assertEquals("蓝光4M", ((TextView) view(root, "tv_rate")).getText().toString());
        assertEquals("http://hls1/s1.m3u8?uid=7&uuid=0&b&ratio=4500", shadowOf((HyberryVideoView) view(root, "floating_video_playerView")).getVideoPath());

        view(root, "floating_input").performClick();
        Fragment edit = shown(activity, "FlotingEditFragment");
        TextView input = view(edit.getView(), "floating_edit_input");
        input.setText("hi all");
        // The watcher is added after setText, so it records only the change made when the box is
        // cleared after sending, along with the thread it ran on.
        List<Thread> clearedOn = new CopyOnWriteArrayList<>();
        input.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                clearedOn.add(Thread.currentThread());
            }
        });
        view(edit.getView(), "floating_edit_send").performClick();
        events.await(com.dallevex.berry.common.event.CommonCallBack.SendPubText.class);
        shadowOf(Looper.getMainLooper()).idle();
        // the edit box's slots run on the main thread, as its base class asks
        assertEquals(Collections.singletonList(Looper.getMainLooper().getThread()), clearedOn);
        assertTrue(printed.has("Barrage <- onTextAboutToSend : hi all"));
        // The sent message carries sid, subSid and the presenter uid as lTid, lSid and lPid.
        assertTrue(printed.lines().stream().anyMatch(l -> l.startsWith("Server <- liveui.sendMessage") && l.contains("lTid=11, lSid=12, lPid=7, sContent=hi all")));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(printed.has("Report <- status/live/fullscreen/sendmsg/success"));

        // Without an answer the send fails, a different toast is shown, and the typed text is kept
        // in lastInputText.
        Server.answer("{}");
        view(root, "floating_input").performClick();
        edit = shown(activity, "FlotingEditFragment");
        ((TextView) view(edit.getView(), "floating_edit_input")).setText("again");
        view(edit.getView(), "floating_edit_send").performClick();
        assertFalse(events.await(com.dallevex.berry.common.event.CommonCallBack.SendPubText.class).isSuccess);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
        assertEquals("again", PlayerHelper.lastInputText);

        // Back finishes the activity, and once the activity is destroyed the floating window is
        // expected to be open.
        view(root, "iv_back").performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertNotNull(FloatingVideoMgr.getInstance().getFloatingLayout());
    }

    @Test
    public void portraitRoomsGoToThePortraitPlayer() throws Exception {
        // Screen type 1 sends full screen to the portrait activity instead.
        Server.answer(String.format(ROOM, 1));
        view(openFloating(), "floating_fullScreen").performClick();
        assertEquals(PortraitPlayerActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
