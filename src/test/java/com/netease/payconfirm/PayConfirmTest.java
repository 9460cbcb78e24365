/*
 * Tests the pay confirmation library end to end. ConfirmApi posts to the confirm API,
 * support.Server answers each path under /pc-order/ with a canned body, and every request shows up
 * as a printed "Server <- POST" line that requests() counts. Push broadcasts, foreground pulls and
 * direct calls all lead to a qrcode/info request, whose answer either opens a confirm dialog
 * through EventManager or goes to the game's callback. ConfirmApi, EventManager, Config and the
 * lifecycle counters are shared statics that outlive a test, so setUp resets them and installs
 * answers for every path before each test.
 */
package com.netease.payconfirm;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.netease.payconfirm.api.response.QrCodeInfoResponse;
import com.netease.payconfirm.app.AppEventHelper;
import com.netease.payconfirm.lifecycle.AppLifecycleRegistry;
import com.netease.payconfirm.push.PushTokenHelper;
import com.netease.payconfirm.widget.net.NameValuePair;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import support.Printed;
import support.Server;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayConfirmTest {
    @Rule
    public final Printed printed = new Printed();

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> pending = new ArrayList<>();
    /**
     * Gives every request app_id "game" and role "r1", and records the code of each order handed
     * to the game. The token test shows role arriving as r1 while app_id carries init's value
     * "app".
     */
    private final ConfirmCallback callback = new ConfirmCallback() {
        public List<NameValuePair> getCommonParams() {
            return Arrays.asList(new NameValuePair("app_id", "game"), new NameValuePair("role", "r1"));
        }

        public void onPcOrderPending(QrCodeInfoResponse.Info info) {
            pending.add(info.codeId);
        }
    };

    /** The confirm API's answers: path under /pc-order/, then its JSON body (' for "). */
    private static void answer(String... pathsAndBodies) throws Exception {
        // Arguments come in path and body pairs, and an odd count throws on the missing body.
        // Writing ' for " keeps bodies readable inside Java strings: "{'success':true}" is sent as
        // {"success":true}.
        JSONObject http = new JSONObject();
        for (int i = 0; i < pathsAndBodies.length; i += 2) {
            http.put("/pc-order/" + pathsAndBodies[i], new JSONObject().put("body", pathsAndBodies[i + 1].replace('\'', '"')));
        }
        Server.answer(new JSONObject().put("http", http).toString());
    }

    /**
     * A successful info answer with status 0, code C1 and token K1. The tests expect the confirm
     * request and the game callback to carry these values.
     */
    private static final String ORDER = "{'success':true,'data':{'status':0,'info':{'codeId':'C1','codeToken':'K1'}}}";

    @Before
    public void setUp() throws Exception {
        answer("ngpush/token", "{'success':true,'data':{}}", "ngpush/status", "{'success':true,'data':{'enabled':true,'pushToken':'PT'}}",
                "qrcode/info", ORDER, "qrcode/confirm", "{'success':true}", "qrcode/cancel", "{'success':true}");
        // The lifecycle counters, the push receiver and the open dialog are static or singleton
        // state that would otherwise carry one test's activities and broadcasts into the next.
        ReflectionHelpers.setStaticField(AppLifecycleRegistry.class, "created", 0);
        ReflectionHelpers.setStaticField(AppLifecycleRegistry.class, "started", 0);
        ReflectionHelpers.setStaticField(AppEventHelper.class, "receiver", null);
        ReflectionHelpers.setField(EventManager.getInstance(), "dialog", null);
        Config.getInstance().setNgPushEnabled(true);
        Config.getInstance().setNotifyGameMode(false);
        Config.getInstance().setAccountList(Collections.<String>emptyList());
        Config.getInstance().setNgToken(null);
        PushTokenHelper.clearPushState();
    }

    private void process(String name) {
        // ActivityManager then reports a single process with this pid and the given name, which
        // places the library either in the main process or in another one such as ":push".
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(name, Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    private int requests(String path) throws InterruptedException {
        // About 300 ms of sleeping and draining the main looper lets the HTTP threads get their
        // answers and their posted callbacks run.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The count covers everything printed since the test began and matches by prefix. A test
        // therefore checks that nothing new was sent by seeing the same number again.
        return (int) printed.lines().stream().filter(l -> l.startsWith("Server <- POST /pc-order/" + path)).count();
    }

    private ActivityController<Activity> startGame() {
        ConfirmApi.onAppCreate(app);
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).create();
        // init runs after create and before start, so the start and resume callbacks already find
        // an initialised ConfirmApi.
        ConfirmApi.getInstance().init(game.get(), "app", "secret", "dev", callback);
        return game.start().resume().visible();
    }

    @Test
    public void onlyTheMainProcessListensForPushes() throws Exception {
        // A null application is accepted without failing.
        ConfirmApi.onAppCreate(null);
        process(app.getPackageName() + ":push");
        ConfirmApi.onAppCreate(app);
        app.sendBroadcast(new Intent(AppEventHelper.ACTION_PUSH).putExtra(AppEventHelper.EXTRA_PUSH_TOKEN, "PT"));
        // In a process whose name ends in ":push", no receiver answers the broadcast, so no info
        // request goes out.
        assertEquals(0, requests("qrcode/info"));
        process(app.getPackageName());
        ConfirmApi.onAppCreate(app);
        app.sendBroadcast(new Intent(AppEventHelper.ACTION_PUSH).putExtra(AppEventHelper.EXTRA_PUSH_TOKEN, "PT"));
        assertEquals(1, requests("qrcode/info"));
        // A pushed token is looked up as the order code, with source 3.
        assertTrue(printed.lines().stream().anyMatch(l -> l.contains("code_id=PT") && l.contains("source=3")));
    }

    @Test
    public void thePushTokenIsSyncedUntilTheServerTakesIt() throws Exception {
        ConfirmApi api = ConfirmApi.getInstance();
        Activity game = startGame().get();
        api.updateNgToken("T1");
        assertEquals(1, requests("ngpush/token"));
        assertTrue(printed.lines().stream().anyMatch(l -> l.contains("ng_token=T1") && l.contains("role=r1") && l.contains("app_id=app&")));
        PushTokenHelper.clearPushState();
        // The registration is still reported after clearPushState, so initialising again with the
        // same token sends nothing new.
        assertTrue(PushTokenHelper.isPushRegistered(game));
        api.init(game, "app", "secret", "dev", callback);
        api.updateNgToken("T1");
        assertEquals(1, requests("ngpush/token"));

        answer("ngpush/token", "{'success':false,'errorCode':7}");
        // A changed device id sends the token again, and the failing answer with errorCode 7
        // leaves the push unregistered.
        api.updateDeviceId("dev2");
        assertEquals(2, requests("ngpush/token"));
        assertFalse(PushTokenHelper.isPushRegistered(game));
        api.updateDeviceId("dev2");
        api.setNgPushEnabled(false);
        api.updateNgToken("T2");
        // None of the last three calls sends a token request, and the push switch is off
        // afterwards.
        assertEquals(2, requests("ngpush/token"));
        assertFalse(Config.getInstance().isNgPushEnabled());
    }

    @Test
    public void theForegroundPullsAPushIntoTheConfirmDialog() throws Exception {
        List<String> accounts = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            accounts.add("a" + i);
        }
        ConfirmApi.getInstance().updateAccountList(accounts);
        // Of 60 accounts, only the first 50 are kept.
        assertEquals(accounts.subList(0, 50), Config.getInstance().getAccountList());
        startGame();
        // Coming to the foreground pulls the status once. Its pushToken PT leads to an info
        // request and, with ORDER, to the confirm dialog.
        assertEquals(1, requests("ngpush/status"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.netease_push_manage__please_confirm_with_correct_client), shadowOf(dialog).getMessage().toString());
        assertTrue(EventManager.getInstance().isDialogShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(1, requests("qrcode/confirm"));
        // Confirming posts the order's code and token with confirm_type 2.
        assertTrue(printed.lines().stream().anyMatch(l -> l.contains("code_id=C1&code_token=K1&confirm_type=2")));

        EventManager.getInstance().handlePush("PT", "4");
        // This second info request comes from the push; the first came from the foreground pull.
        assertEquals(2, requests("qrcode/info"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(1, requests("qrcode/cancel"));

        answer("qrcode/info", "{'success':false}");
        EventManager.getInstance().handlePush("PT", "4");
        requests("qrcode/info");
        // A failed info answer still shows a dialog, this time with the server error text.
        assertEquals(app.getString(R.string.netease_push_manage__server_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // an answer without data leaves the push switch as it was
        answer("ngpush/status", "{'success':true}");
        ConfirmApi.getInstance().doPullEvent();
        requests("ngpush/status");
        assertTrue(Config.getInstance().isNgPushEnabled());
        answer("ngpush/status", "{'success':true,'data':{'enabled':false}}");
        ConfirmApi.getInstance().doPullEvent();
        requests("ngpush/status");
        assertFalse(Config.getInstance().isNgPushEnabled());
    }

    @Test
    public void qrCodeInfoAnswersByItsStatus() throws Exception {
        final List<String> heard = new ArrayList<>();
        ConfirmApiCallback api = new ConfirmApiCallback() {
            public void onSuccess(QrCodeInfoResponse.Info info) {
                heard.add("ok " + info.codeToken);
            }

            public void onFailed(int code, String message) {
                heard.add("failed " + code);
            }
        };
        String[] answers = {ORDER, "{'success':true,'data':{'status':1}}", "{'success':false,'errorCode':9}",
                "{'success':true,'errorCode':8}", "{'success':true,'data':{'status':2}}"};
        for (String body : answers) {
            answer("qrcode/info", body);
            ConfirmApi.getInstance().getQrCodeInfo("C1", api);
            requests("qrcode/info");
        }
        // Status 1 fails with 0, a failed answer passes on its errorCode 9, a success with
        // errorCode 8 and no data fails with 8, and status 2 reaches neither callback. That is why
        // five answers give four entries.
        assertEquals(Arrays.asList("ok K1", "failed 0", "failed 9", "failed 8"), heard);
        assertTrue(printed.lines().stream().anyMatch(l -> l.contains("code_id=C1") && l.contains("source=1")));

        ConfirmApi.getInstance().confirmQrCodePay("", "K1");
        ConfirmApi.getInstance().cancelQrCodePay("C1", null);
        // An empty code id for the confirm and a null second argument for the cancel send nothing.
        assertEquals(0, requests("qrcode/confirm") + requests("qrcode/cancel"));
    }

    @Test
    public void theGameShowsKeptOrdersInNotifyMode() throws Exception {
        startGame();
        List<NameValuePair> params = new ArrayList<>(Collections.singletonList(new NameValuePair("role", "mine")));
        ConfirmApi.getInstance().addCommonParams(params);
        // The caller's own role keeps the first place and its value "mine", and app_id follows it.
        assertEquals("mine", params.get(0).getValue());
        assertEquals("app_id", params.get(1).getName());

        ConfirmApi.getInstance().disableAutoPcOrderConfirmAlert(true);
        EventManager.getInstance().handlePush("PT", "4");
        requests("qrcode/info");
        // In notify mode the order goes to onPcOrderPending, and no dialog opens until the game
        // asks for one.
        assertEquals(Collections.singletonList("C1"), pending);
        assertFalse(EventManager.getInstance().isDialogShowing());
        ConfirmApi.getInstance().showPcOrderConfirmAlert();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown.isShowing());
        ConfirmApi.getInstance().showPcOrderConfirmAlert();
        // Asking again while the dialog is showing does not open a second one.
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
        ConfirmApi.getInstance().disableAutoPcOrderConfirmAlert(false);
        shown.dismiss();
        EventManager.getInstance().handlePush("PT", "4");
        requests("qrcode/info");
        ConfirmApi.getInstance().disableAutoPcOrderConfirmAlert(true);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ConfirmApi.getInstance().showPcOrderConfirmAlert();
        // An order that was already shown automatically and then dismissed is not kept for a later
        // request.
        assertFalse(EventManager.getInstance().isDialogShowing());
    }

    @Test
    public void theLastActivityDestroyedResetsTheLibrary() throws Exception {
        ConfirmApi.getInstance().updateAccountList(Collections.singletonList("a"));
        ActivityController<Activity> game = startGame();
        assertEquals(1, requests("ngpush/status"));
        // Destroying the last activity resets the library. A new activity pulls no status and a
        // push broadcast asks for no order, so both counts stay at the 1 from the first game.
        game.pause().stop().destroy();
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(1, requests("ngpush/status"));
        app.sendBroadcast(new Intent(AppEventHelper.ACTION_PUSH).putExtra(AppEventHelper.EXTRA_PUSH_TOKEN, "PT"));
        assertEquals(1, requests("qrcode/info"));
    }
}
