package com.dallevex.berry.webview;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.dallevex.berry.anchor.AnchorCallback;
import com.dallevex.berry.common.Properties;
import com.dallevex.berry.common.module.PlayerHelper;
import com.dallevex.berry.login.LoginCallback;
import com.dallevex.berry.login.LoginModule;
import com.duowan.auk.ArkValue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import support.Events;
import support.Printed;
import support.Server;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    @Rule
    public final Printed printed = new Printed();
    @Rule
    public final Events events = new Events();

    private WebActivity activity;
    private TbsWebView web;
    private WebViewClient client;

    @Before
    public void setUp() throws Exception {
        Server.answer("{}");
        ArkValue.gContext = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(ArkValue.gContext, WebActivity.class).putExtra(WebActivity.EXTRA_URL, "https://page.example/p");
        activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The web view is the first child of the activity's content view.
        web = (TbsWebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The activity loads the path /p from the test server's base URL instead of from the given
        // host.
        assertEquals(System.getProperty("server.url") + "/p", shadowOf(web).getLastLoadedUrl());
        client = shadowOf(web).getWebViewClient();
        // the page loads: the bridge is made, its script asked for and given, and the page told
        client.onPageStarted(web, "https://page.example/p", null);
        client.onPageFinished(web, "https://page.example/p");
        // After the page finishes, the view has been told to load the init script by its URL.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("_kiwi_init_sdk.js"));
        // A hand-built request for that script, answering as a plain GET for a sub-resource with
        // no headers.
        WebResourceRequest script = new WebResourceRequest() {
            public android.net.Uri getUrl() {
                return android.net.Uri.parse("https://page.example/_kiwi_init_sdk.js");
            }

            public boolean isForMainFrame() {
                return false;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public java.util.Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
        String js = new String(client.shouldInterceptRequest(web, script).getData().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(js.contains("window.KiwiJSBridge = {"));
        // The init call runs only after the main looper is idled, and it is the last URL the view
        // loads.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:KiwiJSBridge._hasInit=true", shadowOf(web).getLastLoadedUrl());
    }

    /** Plays the page's call as kwbridge does, and gives the app's answer to it, or null. */
    private JSONObject call(String func, String params) throws Exception {
        // The page signals that a message is waiting, and the app must return true and answer by
        // asking the page for its queue.
        assertTrue(client.shouldOverrideUrlLoading(web, "kiwi://dispatch_message/"));
        assertEquals("javascript:KiwiJSBridge._fetchQueue()", shadowOf(web).getLastLoadedUrl());
        // A null func builds an "on" event message with event id e1 instead of a "call" naming
        // func. Both kinds use callback id cb_1.
        String message = "{\"__msg_type\":\"" + (func == null ? "on\",\"__event_id\":\"e1" : "call\",\"func\":\"" + func)
                + "\",\"__callback_id\":\"cb_1\",\"params\":" + params + "}";
        String queue = com.alibaba.fastjson.JSON.toJSONString(Collections.singletonList(message));
        // The queue is a JSON list of message strings, Base64-encoded without line breaks, placed
        // after the SCENE_FETCHQUEUE& marker.
        client.shouldOverrideUrlLoading(web, "kiwi://private/setresult/SCENE_FETCHQUEUE&"
                + Base64.encodeToString(queue.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        String prefix = "javascript:KiwiJSBridge._handleMessageFromKiwi(";
        // Handlers can answer later, so this polls up to 50 rounds of 10 ms, idling the main
        // looper each round.
        for (int i = 0; i < 50 && !shadowOf(web).getLastLoadedUrl().startsWith(prefix); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String answer = shadowOf(web).getLastLoadedUrl();
        // When no callback comes, the app resumes the page with _continueSetResult and the helper
        // returns null. An unknown function and an event message both end this way.
        if (!answer.startsWith(prefix)) {
            assertEquals("javascript:KiwiJSBridge._continueSetResult()", answer);
            return null;
        }
        // Cuts off the prefix and the closing parenthesis, leaving the JSON argument.
        JSONObject event = JSONObject.parseObject(answer.substring(prefix.length(), answer.length() - 1));
        assertEquals("callback", event.getString("__msg_type"));
        assertEquals("cb_1", event.getString("__callback_id"));
        return event.getJSONObject("__params");
    }

    @Test
    public void handlersAnswerThePage() throws Exception {
        Properties.appId.set("app1");
        Properties.uid.set(31L);
        Properties.loginState.set(Properties.LoginState.LoggedIn);
        // Properties and PlayerHelper.sid are static and are set before the calls that read them.
        PlayerHelper.sid = 11;
        assertEquals(activity.getPackageName(), call("getAppInfo", "{}").getString("packageName"));
        assertEquals("app1", call("getAppInfo", "{}").getString("appId"));
        JSONObject user = call("getCurrentUserInfo", "{}");
        assertEquals(31, user.getLongValue("uid"));
        assertTrue(user.getBooleanValue("isLogin"));
        assertEquals(11, call("currentChannelInfo", "{}").getLongValue("sid"));
        assertNull(call("noSuchFunction", "{}"));
        assertNull(call(null, "{}"));
        // The verify action answers result 0 and also posts its code on the bus as
        // OnSaveUserNickName.
        assertEquals(0, call("hyUdbSdkCommon", "{\"action\":\"verify\",\"verifyCode\":\"4321\"}").getIntValue("result"));
        assertEquals("4321", events.await(AnchorCallback.OnSaveUserNickName.class).verifyCode);
        // quit answers with an empty object and then finishes the activity, which may take several
        // looper rounds.
        assertEquals(0, call("quit", "{}").size());
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void h5BindLogsTheUserIn() throws Exception {
        // The login module is started only here, because only the bind needs it. Personal info is
        // reset after the start, so the uid check begins from logged out.
        LoginModule login = new LoginModule();
        login.onStart();
        Properties.resetPersonalInfo();
        // h5Data is a JSON string inside JSON, so its quotes are escaped once for JSON and once
        // for Java.
        call("hyUdbSdkCommon", "{\"action\":\"bind\",\"h5Data\":\"{\\\"uid\\\":808,\\\"passport\\\":\\\"h5\\\"}\"}");
        assertEquals(0, events.await(LoginCallback.ThirdLoginFinished.class).code);
        assertEquals(808L, (long) Properties.uid.get());
        login.onStop();
    }
}
