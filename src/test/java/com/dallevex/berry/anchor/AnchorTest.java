/*
 * Drives the anchor module only through bus events and checks what it sends to the test server and
 * which callback it raises. Each test first sets the server's canned answers with Server.answer,
 * keyed by HTTP path or by WUP function name. It then sends an AnchorInterface event and blocks on
 * the matching AnchorCallback through the Events rule. Request bodies are read back from the
 * Printed rule, where lines starting with "Server <- " record what reached the server. An answer
 * of "{}" leaves every call unanswered, which is how the tests reach the failure branches.
 */
package com.dallevex.berry.anchor;

import android.content.Context;

import com.dallevex.berry.common.Properties;
import com.dallevex.berry.common.wup.WupConstants;
import com.duowan.auk.ArkUtils;
import com.duowan.auk.ArkValue;
import com.duowan.networkmars.wup.KiwiWupFunction;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.Events;
import support.Printed;
import support.Server;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AnchorTest {
    @Rule
    public final Printed printed = new Printed();
    @Rule
    public final Events events = new Events();

    /**
     * One module instance per test: setUp starts it and tearDown stops it, so its handlers are
     * active only between the two.
     */
    private final AnchorModule anchor = new AnchorModule();

    @Before
    public void setUp() throws Exception {
        // Starts from an empty answer set, so a test gets only the answers it configures itself.
        Server.answer("{}");
        // Set before onStart, so the global application context is already in place when the
        // module starts.
        ArkValue.gContext = RuntimeEnvironment.getApplication();
        KiwiWupFunction.setDefaultUrl(WupConstants.DEFAULT_URL);
        anchor.onStart();
    }

    @After
    public void tearDown() {
        anchor.onStop();
    }

    /**
     * Builds one WUP answer entry keyed by function name. With cls null only the return code is
     * given, so no response object is decoded. For example, wup("f", 0, null, null) yields
     * 'f':{'code':0}. A class name is prefixed with com.duowan.HUYA. and paired with its fields.
     */
    private static String wup(String function, int code, String cls, String fields) {
        return "'" + function + "':{'code':" + code + (cls == null ? "" : ",'class':'com.duowan.HUYA." + cls + "','fields':" + fields) + "}";
    }

    @Test
    public void certificateParamsAreReported() throws Exception {
        Server.answer("{'http':{'/web/rname/reportStatus':{'body':'ok'}}}");
        Properties.uid.set(77L);
        ArkUtils.send(new AnchorInterface.GetCertificateParams("z", "app", "order", "src", "p", "sign"));
        // With the report path answered, the expected result code is 0.
        assertEquals(0, events.await(AnchorCallback.GetCertificateParams.class).result);
        String line = printed.lines().stream().filter(l -> l.startsWith("Server <- POST /web/rname/reportStatus ")).findFirst().get();
        // The JSON body starts at the first brace of the logged line, after the method and path.
        JSONObject body = new JSONObject(line.substring(line.indexOf('{')));
        assertEquals(77, body.getLong("uid"));
        assertEquals("4", body.getString("type"));
        assertEquals("unisdkhuyalive", body.getString("schema"));
        assertEquals("sign", body.getString("sign"));
        // wupData is itself a JSON string nested in the body, and it must carry the same uid.
        assertEquals(77, new JSONObject(body.getString("wupData")).getLong("uid"));

        // With no answer configured the report fails, so the second call expects result 1.
        Server.answer("{}");
        // The other constructor, ending in a boolean, should produce type "0" with passed and
        // biz_no fields and no sign field.
        ArkUtils.send(new AnchorInterface.GetCertificateParams("", "app", "order", "src", "biz", true));
        assertEquals(1, events.await(AnchorCallback.GetCertificateParams.class).result);
        assertTrue(printed.lines().stream().anyMatch(l -> l.contains("\"type\":\"0\"") && l.contains("\"passed\":\"true\"") && l.contains("\"biz_no\":\"biz\"") && !l.contains("\"sign\"")));
    }

    @Test
    public void nicknameStatusAndChange() throws Exception {
        // Both nickname functions are answered with code 0 and empty responses.
        Server.answer("{'wup':{" + wup("huyauserui.getUserNickStatus", 0, "UserNickStatusRsp", "{}") + ","
                + wup("huyauserui.modifyUserNick", 0, "ModifyUserNickRsp", "{}") + "}}");
        ArkUtils.send(new AnchorInterface.GetUserNickNameStatus());
        AnchorCallback.GetUserNickNameStatus status = events.await(AnchorCallback.GetUserNickNameStatus.class);
        assertEquals(0, status.status);
        assertNotNull(status.rsp);
        ArkUtils.send(new AnchorInterface.ModifyUserNickName("", "new", AnchorInterface.ModifyUserNickName.PAY_TYPE_FREE));
        AnchorCallback.ModifyUserNickName changed = events.await(AnchorCallback.ModifyUserNickName.class);
        assertEquals(0, changed.status);
        assertEquals(AnchorInterface.ModifyUserNickName.PAY_TYPE_FREE, changed.payType);

        // The test expects return code 925 to map to NEED_VERIFY, with the response's sMessage and
        // sVerifyUrl copied onto the callback.
        Server.answer("{'wup':{" + wup("huyauserui.modifyUserNick", 925, "ModifyUserNickRsp", "{'sMessage':'verify','sVerifyUrl':'http://v'}") + "}}");
        ArkUtils.send(new AnchorInterface.ModifyUserNickName("123456", "new", 0));
        changed = events.await(AnchorCallback.ModifyUserNickName.class);
        assertEquals(AnchorCallback.ModifyUserNickName.NEED_VERIFY, changed.status);
        assertEquals("verify", changed.sMessage);
        assertEquals("http://v", changed.verifyUrl);
        // The logged request shows that the nickname, the verify code and the pay type are all
        // passed through.
        assertTrue(printed.lines().stream().anyMatch(l -> l.contains("sNick=new, sVerifyCode=123456, iPayType=0")));

        // With no answers both calls fail: status 1, and the status callback carries no response.
        Server.answer("{}");
        ArkUtils.send(new AnchorInterface.ModifyUserNickName("", "new", 0));
        assertEquals(1, events.await(AnchorCallback.ModifyUserNickName.class).status);
        ArkUtils.send(new AnchorInterface.GetUserNickNameStatus());
        status = events.await(AnchorCallback.GetUserNickNameStatus.class);
        assertEquals(1, status.status);
        assertNull(status.rsp);
    }

    @Test
    public void liveTitleChange() throws Exception {
        Server.answer("{'wup':{" + wup("liveui.changeLiveInfo", 0, "ChangeLiveInfoRsp", "{}") + "}}");
        ArkUtils.send(new AnchorInterface.ChangeLiveTitle("My live"));
        // A successful change reports an empty message and stores the title both in Properties and
        // in the "hyberry" preferences under "live_title".
        assertEquals("", events.await(AnchorCallback.ChangeLiveTitle.class).message);
        assertEquals("My live", Properties.liveTitle.get());
        assertEquals("My live", RuntimeEnvironment.getApplication().getSharedPreferences("hyberry", Context.MODE_PRIVATE).getString("live_title", null));

        // A non-zero code passes the response's sMessage back as the message.
        Server.answer("{'wup':{" + wup("liveui.changeLiveInfo", 1, "ChangeLiveInfoRsp", "{'sMessage':'not allowed'}") + "}}");
        ArkUtils.send(new AnchorInterface.ChangeLiveTitle("Bad"));
        assertEquals("not allowed", events.await(AnchorCallback.ChangeLiveTitle.class).message);
        // A transport failure gives a null message and leaves the stored title at the last
        // successful value.
        Server.answer("{'wup':{'liveui.changeLiveInfo':{'status':500}}}");
        ArkUtils.send(new AnchorInterface.ChangeLiveTitle("Later"));
        assertNull(events.await(AnchorCallback.ChangeLiveTitle.class).message);
        assertEquals("My live", Properties.liveTitle.get());
    }

    @Test
    public void liveAnnouncement() throws Exception {
        // Each row pairs a server answer with the expected outcome. Code 0 with no message gives
        // 0, and code 0 with a message gives 1 and that message. Code 0 without a response object
        // gives 2, any other code gives 1 with its message, and an HTTP 500 gives 1 with a null
        // message.
        String[][] cases = {
                {wup("liveui.setPresenterLiveAnnouncement", 0, "LiveAnnouncementSettingRsp", "{}"), "0"},
                {wup("liveui.setPresenterLiveAnnouncement", 0, "LiveAnnouncementSettingRsp", "{'sMessage':'too long'}"), "1 too long"},
                {wup("liveui.setPresenterLiveAnnouncement", 0, null, null), "2"},
                {wup("liveui.setPresenterLiveAnnouncement", 3, "LiveAnnouncementSettingRsp", "{'sMessage':'banned'}"), "1 banned"},
                {"'liveui.setPresenterLiveAnnouncement':{'status':500}", "1 null"}};
        for (String[] c : cases) {
            Server.answer("{'wup':{" + c[0] + "}}");
            ArkUtils.send(new AnchorInterface.ChangeLiveAnnouncement("Welcome"));
            AnchorCallback.ChangeLiveAnnouncement answer = events.await(AnchorCallback.ChangeLiveAnnouncement.class);
            // Statuses 0 and 2 are compared alone and the others together with the message, so one
            // string per row covers both fields.
            assertEquals(c[1], answer.status == 0 || answer.status == 2 ? "" + answer.status : answer.status + " " + answer.message);
        }
        // Every row sends the same text, so this shows only that the first success stored it.
        assertEquals("Welcome", Properties.liveAnnouncement.get());
    }
}
