/*
 * Drives the Unity-facing calls of AndroidPlugin under Robolectric and checks what reaches the SDK
 * and Unity through the lines the Printed rule captures. Each test starts from a plugin launched
 * with GLES 3.0 by LaunchTest.start. Pending started activities and captured lines are then
 * cleared, so assertions see only what the test's own calls produce. Activity-result flows such as
 * taking or picking a photo are played by answer. It pops the next started-for-result intent,
 * writes a small PNG where the request wants it, feeds the result back and returns the request
 * code, so the order of requests can be checked.
 */
package com.netease.ntunisdk.unisdk4UnityPlugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import support.Printed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    /**
     * Collects the printed output the assertions read; it is cleared in setUp and again mid-test
     * wherever a test checks only what follows.
     */
    @Rule
    public final Printed printed = new Printed();

    /**
     * A fresh plugin for every test, set by setUp.
     */
    private AndroidPlugin plugin;

    @Before
    public void setUp() {
        // 0x30000 is the GLES version that lets the full start run; see LaunchTest.start.
        plugin = LaunchTest.start(0x30000).get();
        // Launch leaves started activities and printed lines behind; dropping them makes answer
        // pop the test's own request first and keeps start-up output out of has and count.
        shadowOf(plugin).clearNextStartedActivities();
        printed.clear();
    }

    /**
     * JSONObject.quote turns data into a JSON string literal, so empty data becomes two quote
     * marks and a JSON payload is compared in its escaped form.
     */
    private static String sdkMsg(String type, int code, String data) {
        return Printed.sdkMsg(type, code, JSONObject.quote(data));
    }

    /** Answers the last activity started for a result, writing a photo where it was asked. */
    private int answer(boolean ok) throws Exception {
        // Fails with a NullPointerException if nothing was started for a result, so every answer
        // must follow a call that starts one.
        ShadowActivity.IntentForResult started = shadowOf(plugin).getNextStartedActivityForResult();
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent data = new Intent();
        // A request with EXTRA_OUTPUT gets the PNG at that Uri and no data Uri; one without it
        // gets the PNG in the cache dir and learns its Uri from data.
        if (output == null) {
            output = Uri.fromFile(new File(plugin.getCacheDir(), "picked.png"));
            data.setData(output);
        }
        try (OutputStream os = plugin.getContentResolver().openOutputStream(output)) {
            // A real 40x40 PNG, so whatever step reads it next finds a non-empty image.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        // The PNG is written even when ok is false, so only the result code differs between the
        // two answers.
        shadowOf(plugin).receiveResult(started.intent, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        return started.requestCode;
    }

    @Test
    public void photoIsTakenCroppedAndSaved() throws Exception {
        // The photo flow starts request 900001 and, once that is answered OK, a second request
        // 900003; only after both does Unity get the saved path.
        plugin.TakePhoto();
        assertEquals(900001, answer(true));
        assertEquals(900003, answer(true));
        String path = "/mnt/sdcard/Android/data/" + plugin.getPackageName() + "/Image/image.png";
        assertTrue(printed.has(sdkMsg("PhotoOperationDone_Android", 900003, path)));
        assertTrue(new File(path).length() > 0);

        printed.clear();
        plugin.TakePhoto();
        // Cancelling the first request stops the flow: no second request and no message to Unity.
        assertEquals(900001, answer(false));
        assertNull(shadowOf(plugin).getNextStartedActivityForResult());
        assertFalse(printed.lines().toString().contains("PhotoOperationDone_Android"));

        // the PNG's place can't be opened: Unity hears nothing, and the game goes on
        File image = new File(path);
        image.delete();
        // A directory at the PNG's path makes opening it for writing fail.
        assertTrue(image.mkdir());
        try {
            plugin.TakePhoto();
            answer(true);
            answer(true);
        } finally {
            // Removing the directory even when an answer throws keeps later tests able to write
            // the PNG.
            image.delete();
        }
        assertFalse(printed.lines().toString().contains("PhotoOperationDone_Android"));
    }

    @Test
    public void albumNeedsStorageThenCrops() throws Exception {
        plugin.OpenAlbum();
        // Without storage permissions the album is not opened; granting read and write lets the
        // second call start request 900002.
        assertNull(shadowOf(plugin).getNextStartedActivityForResult());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        plugin.OpenAlbum();
        assertEquals(900002, answer(true));
        assertEquals(900003, answer(true));
        // Exactly one done message across both calls, so the refused first call reports nothing.
        assertEquals(1, printed.lines().stream().filter(l -> l.contains("PhotoOperationDone_Android")).count());
    }

    @Test
    public void sharesAnswerUnity() {
        // Channel 114 is printed as channel=111, and the image path is passed on although no file
        // exists there.
        AndroidPlugin._ShareImage(114, "/no/such/image.png", "text");
        assertTrue(printed.lines().toString().contains("channel=111 title= desc= text=text link=null image=/no/such/image.png"));
        assertTrue(printed.has(sdkMsg("OnShare", 0, "")));
        AndroidPlugin._ShareImage(1, "/no/such/image.png", "text");
        // Channel 114 answered OnShare with code 0, channel 1 answers with code 1.
        assertTrue(printed.has(sdkMsg("OnShare", 1, "")));
        AndroidPlugin._ShareLink(2, "/no/such/thumb.png", "https://example.com/p", "title", "text");
        assertTrue(printed.lines().toString().contains("type=TYPE_LINK channel=2 title=title desc=  text=text link=https://example.com/p image=null"));
        // The link share and the channel 114 share make two OnShare code 0 messages.
        assertEquals(2, printed.count(sdkMsg("OnShare", 0, "")));
    }

    @Test
    public void loginAndGmRequestsReachTheSdk() {
        // ntAutoLogin maps to LOGIN_TYPE=1 with no channel, ntLoginTargetChannel to LOGIN_TYPE=2
        // with the given channel.
        AndroidPlugin.ntAutoLogin();
        assertTrue(printed.has("UniSDK <- ntLogin LOGIN_TYPE=1 AUTH_CHANNEL=null"));
        AndroidPlugin.ntLoginTargetChannel("qq");
        assertTrue(printed.has("UniSDK <- ntLogin LOGIN_TYPE=2 AUTH_CHANNEL=qq"));
        AndroidPlugin.ntOpenGMView();
        AndroidPlugin.ntMakeGMSetting("role1");
        AndroidPlugin.ntSetGMSdkToken("tok");
        AndroidPlugin.onGmSdkDestroy();
        // Each GM call becomes an ntExtendFunc JSON with its own methodId, carrying the argument
        // under roleId or response.
        assertTrue(printed.has("UniSDK <- ntExtendFunc {\"methodId\":\"ntOpenGMPage\"}"));
        assertTrue(printed.has("UniSDK <- ntExtendFunc {\"methodId\":\"ntSetRoleId\",\"roleId\":\"role1\"}"));
        assertTrue(printed.has("UniSDK <- ntExtendFunc {\"methodId\":\"ntSetGenTokenResponse\",\"response\":\"tok\"}"));
        assertTrue(printed.has("UniSDK <- ntExtendFunc {\"methodId\":\"ntDestroy\"}"));
    }

    @Test
    public void extendFuncAnswersAreRouted() {
        // Known methodIds become their own Unity events: shouldAutoLogin with result false gives
        // OnAutoLogin code 1, genToken OnGmInvalidToken code 1, fromDeepLink OnWebUrlActiveGame
        // code 0.
        plugin.onExtendFuncCall("{\"methodId\":\"shouldAutoLogin\",\"result\":false}");
        plugin.onExtendFuncCall("{\"methodId\":\"genToken\"}");
        plugin.onExtendFuncCall("{\"methodId\":\"fromDeepLink\"}");
        assertTrue(printed.has(sdkMsg("OnAutoLogin", 1, "")));
        assertTrue(printed.has(sdkMsg("OnGmInvalidToken", 1, "")));
        assertTrue(printed.has(sdkMsg("OnWebUrlActiveGame", 0, "")));

        String ticket = "{\"methodId\":\"getUserTicket\",\"result\":\"T1\"}";
        // With no request pending, a getUserTicket answer goes to Unity as a plain
        // OnExtendFuncCall holding the whole JSON.
        plugin.onExtendFuncCall(ticket);
        assertTrue(printed.has(sdkMsg("OnExtendFuncCall", 0, ticket)));
        printed.clear();
        // A ticketExpiredEvent makes the plugin ask for getUserTicket itself; the next answer then
        // goes back as updateTicketInfo carrying T1 instead of reaching Unity.
        plugin.onExtendFuncCall("{\"methodId\":\"ccVideoLiveConvertor\",\"func\":\"ticketExpiredEvent\"}");
        assertTrue(printed.has("UniSDK <- ntExtendFunc {\"methodId\":\"getUserTicket\"}"));
        plugin.onExtendFuncCall(ticket);
        assertTrue(printed.lines().toString().contains("\"func\":\"updateTicketInfo\",\"unisdkTicket\":\"T1\"}"));
        assertFalse(printed.lines().toString().contains("OnExtendFuncCall"));
        String other = "{\"methodId\":\"other\"}";
        // Other methodIds still reach Unity unchanged.
        plugin.onExtendFuncCall(other);
        assertTrue(printed.has(sdkMsg("OnExtendFuncCall", 0, other)));
    }

    @Test
    public void webViewAdvertProbeAndProductCalls() throws Exception {
        // An empty URL opens nothing, so only one ntOpenWebView is printed.
        AndroidPlugin.OpenWebView("");
        AndroidPlugin.OpenWebView("https://example.com/survey");
        AndroidPlugin.OpenEchoes();
        assertEquals(1, printed.lines().stream().filter(l -> l.startsWith("UniSDK <- ntOpenWebView")).count());
        assertTrue(printed.has("UniSDK <- ntOpenEchoes"));
        // The action is added to the native call's JSON as an action field before OnSurveyDone is
        // sent.
        plugin.OnWebViewNativeCall("done", "{\"score\":5}");
        assertTrue(printed.has(sdkMsg("OnSurveyDone", 0, "{\"score\":5,\"action\":\"done\"}")));

        // An empty JSON argument still sends the event, with an empty appsflyer map.
        AndroidPlugin.AdvertisementTrace("purchase", "");
        assertTrue(printed.has("UniSDK <- AdvertMgr.trackEvent purchase {appsflyer={}}"));

        List<com.netease.ntunisdk.base.SkuDetailsInfo> skus = new ArrayList<>();
        for (String[] p : new String[][]{{"gem", "6"}, {"gem", "12"}}) {
            com.netease.ntunisdk.base.SkuDetailsInfo sku = new com.netease.ntunisdk.base.SkuDetailsInfo();
            // SkuDetailsInfo fields are set by reflection; both entries share the productId gem.
            org.robolectric.util.ReflectionHelpers.setField(sku, "productId", p[0]);
            org.robolectric.util.ReflectionHelpers.setField(sku, "price", p[1]);
            skus.add(sku);
        }
        plugin.querySkuDetailsFinished(skus);
        // With two prices for gem, the later one, 12, is kept, so entries are applied in list
        // order and keyed by productId.
        assertTrue(printed.has(sdkMsg("OnGetProductInfo", 0, "{\"gem\":\"12\"}")));
        assertFalse(AndroidPlugin._HasPlatformInstalled("no_such_channel"));
    }

    @Test
    public void godLogTokenIsTheLastRow() {
        // With no provider answering, the token is an empty string, not null.
        assertEquals("", AndroidPlugin.getGodLogToken());
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(java.util.Arrays.asList("logToken"));
        // Given the rows old then new, the last row is returned.
        cursor.setResults(new Object[][]{{"old"}, {"new"}});
        shadowOf(plugin.getContentResolver()).setCursor(Uri.parse("content://com.netease.gl.core.ipc.glprovider/logToken"), cursor);
        assertEquals("new", AndroidPlugin.getGodLogToken());
    }

    @Test
    public void filesAreScannedAndSaved() throws Exception {
        AndroidPlugin.scanFile("/sdcard/DCIM/shot.png");
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        // The broadcast carries a file Uri built from the plain path.
        assertEquals("file:///sdcard/DCIM/shot.png", scan.getData().toString());
        File saved = new File("/mnt/sdcard/DCIM/Ecplise/image.png");
        // SaveBitmap writes to a fixed path; deleting it first makes the length check prove that
        // this call wrote it.
        saved.delete();
        plugin.SaveBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        assertTrue(saved.length() > 0);
        // a place that can't be opened: the caller gets the open error
        saved.delete();
        assertTrue(saved.mkdir());
        try {
            // Unlike the photo flow, SaveBitmap lets the FileNotFoundException out to its caller.
            assertThrows(FileNotFoundException.class, () -> plugin.SaveBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        } finally {
            saved.delete();
        }
    }
}
