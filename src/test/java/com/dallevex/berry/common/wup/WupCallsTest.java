package com.dallevex.berry.common.wup;

import android.os.Looper;

import com.duowan.HUYA.GetLivingInfoReq;
import com.duowan.HUYA.GetLivingInfoRsp;
import com.duowan.HUYA.GetMediaAuthInfoReq;
import com.duowan.HUYA.GetMobilePropsListReq;
import com.duowan.HUYA.ModifyUserNickReq;
import com.duowan.HUYA.ModifyUserNickRsp;
import com.duowan.HUYA.StreamInfo;
import com.duowan.HUYA.UserId;
import com.duowan.auk.http.v2.wup.WupError;
import com.duowan.auk.volley.VolleyError;
import com.duowan.huyasdk.HYSDKWupFunction;
import com.duowan.networkmars.wup.KiwiWupFunction;
import com.duowan.taf.jce.JceStruct;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import support.Printed;
import support.Server;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WupCallsTest {
    @Rule
    public final Printed printed = new Printed();

    @Before
    public void setUp() throws Exception {
        Server.answer("{}");
        // as the live SDK hands it at its start
        KiwiWupFunction.setDefaultUrl(WupConstants.DEFAULT_URL);
    }

    /** Waits for the answer of a call, which arrives on the main thread. */
    static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }

    @Test
    public void everyCallReachesItsServantAndFunction() throws Exception {
        Map<String, String> expected = new LinkedHashMap<>();
        String[] pairs = {"GetComponentDistribute", "liveui.getComList", "GetLivingInfo", "liveui.getLivingInfo",
                "GamePartyHeartbeat", "presenterui.gamePartyHeartbeat", "SetLiveAttribute", "wupui.setLiveTag",
                "sendMessage", "liveui.sendMessage", "GetInfoFromVG", "videogateway.GetInfoFromVG",
                "SwitchToGameTemplate", "presenterui.switchToGameTemplate", "GetActiveEventInfo", "liveui.getActiveEventInfo",
                "GetUserNickNameStatus", "huyauserui.getUserNickStatus", "ModifyUserNickname", "huyauserui.modifyUserNick",
                "GetConfig", "mobileui.getConfig", "TransMsgToViewer", "liveui.transMsgToViewer",
                "GetLiveSummary", "commui.getLiveSummary", "UserHeartBeat", "onlineui.OnUserHeartBeat",
                "MetricReport", "metric.report", "GetPresenterConfig", "liveui.getPresenterConfig",
                "GetMobilePresenterChannel", "mobileui.getMobilePresenterChannel", "GetMobilePropsItem", "PropsUIServer.getMobilePropsItem",
                "GetMobilePropsList", "PropsUIServer.getMobilePropsList", "HeartBeat", "onlineui.OnLiveHeartBeat",
                "EndLive", "liveui.endLive", "BeginLive", "liveui.beginLive",
                "GetMyLiveAnnouncement", "liveui.getPresenterLiveAnnouncement", "SetMyLiveAnnouncement", "liveui.setPresenterLiveAnnouncement",
                "ChangeLiveInfo", "liveui.changeLiveInfo", "GetUserProfile", "huyauserui.getUserProfile",
                "GetRecListByGame", "mobileui.getRecListByGame"};
        for (int i = 0; i < pairs.length; i += 2) {
            expected.put(GameLiveWupFunction.class.getName() + "$" + pairs[i], pairs[i + 1]);
        }
        expected.put(HYSDKWupFunction.GetMediaAuthInfo.class.getName(), "liveui.getMediaAuthInfo");
        for (Map.Entry<String, String> call : expected.entrySet()) {
            Class<?> cls = Class.forName(call.getKey());
            Class<?> request = cls.getConstructors()[0].getParameterTypes()[0];
            ((KiwiWupFunction<?, ?>) cls.getConstructors()[0].newInstance(request.getDeclaredConstructor().newInstance())).execute();
        }
        for (int i = 0; i < 500 && printed.lines().stream().filter(l -> l.startsWith("Server <- ")).count() < expected.size(); i++) {
            Thread.sleep(10);
        }
        for (String function : expected.values()) {
            assertTrue(function, printed.lines().stream().anyMatch(l -> l.startsWith("Server <- " + function + " {")));
        }
    }

    @Test
    public void theServersResponseComesBackTyped() throws Exception {
        Server.answer("{'wup':{'liveui.getLivingInfo':{'class':'com.duowan.HUYA.GetLivingInfoRsp','fields':{"
                + "'tNotice':{'iRoomId':42,'sNick':'anchor','vStreamInfo':[{'sStreamName':'s1','iLineIndex':3,'sFlvUrl':'http://flv'}]},"
                + "'tStreamSettingNotice':{'iBitRate':2000}}}}}");
        final AtomicReference<GetLivingInfoRsp> answer = new AtomicReference<>();
        GetLivingInfoReq req = new GetLivingInfoReq();
        req.setLPresenterUid(7);
        new GameLiveWupFunction.GetLivingInfo(req) {
            @Override
            public void onResponse(GetLivingInfoRsp response, boolean fromCache) {
                answer.set(response);
            }
        }.execute();
        GetLivingInfoRsp rsp = await(answer);
        assertEquals(42, rsp.getTNotice().iRoomId);
        assertEquals("anchor", rsp.getTNotice().sNick);
        StreamInfo line = rsp.getTNotice().getVStreamInfo().get(0);
        assertEquals(Arrays.asList("s1", 3, "http://flv"), Arrays.asList(line.getSStreamName(), line.getILineIndex(), line.getSFlvUrl()));
        assertEquals(2000, rsp.getTStreamSettingNotice().iBitRate);
        assertTrue(printed.lines().stream().anyMatch(l -> l.startsWith("Server <- liveui.getLivingInfo {tId={lUid=0") && l.contains("lPresenterUid=7")));

        final AtomicReference<JceStruct> auth = new AtomicReference<>();
        Server.answer("{'wup':{'liveui.getMediaAuthInfo':{'class':'com.duowan.HUYA.GetMediaAuthInfoRsp'}}}");
        new HYSDKWupFunction.GetMediaAuthInfo(new GetMediaAuthInfoReq()) {
            @Override
            public void onResponse(com.duowan.HUYA.GetMediaAuthInfoRsp response, boolean fromCache) {
                auth.set(response);
            }
        }.execute();
        assertNotNull(await(auth));
    }

    @Test
    public void aNonZeroCodeIsAWupErrorWithTheResponse() throws Exception {
        Server.answer("{'wup':{'huyauserui.modifyUserNick':{'code':925,'class':'com.duowan.HUYA.ModifyUserNickRsp',"
                + "'fields':{'sMessage':'verify first','sVerifyUrl':'http://verify'}}}}");
        final AtomicReference<VolleyError> error = new AtomicReference<>();
        ModifyUserNickReq req = new ModifyUserNickReq();
        req.tId = new UserId();
        new GameLiveWupFunction.ModifyUserNickname(req) {
            @Override
            public void onError(VolleyError e) {
                error.set(e);
            }
        }.execute();
        WupError wupError = (WupError) await(error);
        assertEquals(925, wupError.mCode);
        assertEquals("verify first", ((ModifyUserNickRsp) wupError.mResponse).sMessage);
        assertEquals("http://verify", ((ModifyUserNickRsp) wupError.mResponse).sVerifyUrl);
    }

    @Test
    public void transportFailuresAreTriedAgain() throws Exception {
        Server.answer("{'wup':{'PropsUIServer.getMobilePropsList':{'status':500},'liveui.getLivingInfo':{'status':500}}}");
        final AtomicReference<VolleyError> error = new AtomicReference<>();
        new GameLiveWupFunction.GetMobilePropsList(new GetMobilePropsListReq()) {
            @Override
            public void onError(VolleyError e) {
                error.set(e);
            }
        }.execute();
        assertFalse(await(error) instanceof WupError);
        assertEquals(4, printed.lines().stream().filter(l -> l.startsWith("Server <- PropsUIServer.getMobilePropsList")).count());

        error.set(null);
        new GameLiveWupFunction.GetLivingInfo(new GetLivingInfoReq()) {
            @Override
            public void onError(VolleyError e) {
                error.set(e);
            }
        }.execute();
        assertNotNull(await(error));
        assertEquals(1, printed.lines().stream().filter(l -> l.startsWith("Server <- liveui.getLivingInfo")).count());
    }

    @Test
    public void metricsGoToTheMetricUrl() throws Exception {
        KiwiWupFunction.setDefaultUrl("http://127.0.0.1:9/");
        new GameLiveWupFunction.MetricReport(new com.duowan.HUYA.MetricSet()).execute();
        for (int i = 0; i < 500 && !printed.lines().toString().contains("Server <- metric.report"); i++) {
            Thread.sleep(10);
        }
        assertTrue(printed.lines().toString().contains("Server <- metric.report"));
    }
}
