/*
 * Drives AndroidPlugin's runtime permission flows through Utility's static checks under
 * Robolectric, and answers each request by hand the way the platform's permission screen would. A
 * test calls a Utility check, confirms the explanation or rationale AlertDialog the plugin shows,
 * and answers the recorded request with answer(). It then reads the Unity messages and UniSDK
 * calls that Printed kept. Answering does not grant anything in the shadow application, so a test
 * grants first whenever later checks must see the permission as held.
 */
package com.netease.ntunisdk.unisdk4UnityPlugin;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;

import com.netease.tools.Utility;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import support.Printed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
    @Rule
    public final Printed printed = new Printed();

    private ActivityController<AndroidPlugin> controller;
    private AndroidPlugin plugin;

    @Before
    public void setUp() {
        controller = LaunchTest.start(0x30000);
        plugin = controller.get();
        // The "permission_info" preferences are emptied before each test, so nothing one test
        // stored there can carry into the next test in the same sandbox.
        plugin.getSharedPreferences("permission_info", Activity.MODE_PRIVATE).edit().clear().commit();
    }

    /** Answers the last permission request as Android's permission screen does. */
    private ShadowActivity.PermissionsRequest answer(boolean... granted) {
        // Takes the request the plugin made most recently. If none was made, the request is null
        // and the next lines throw, so call this only after a check or a dialog has asked.
        ShadowActivity.PermissionsRequest request = shadowOf(plugin).getLastRequestedPermission();
        int[] results = new int[granted.length];
        for (int i = 0; i < granted.length; i++) {
            // 0 and -1 are the platform's PERMISSION_GRANTED and PERMISSION_DENIED. With no
            // arguments the result array is empty, as the dialog test uses.
            results[i] = granted[i] ? 0 : -1;
        }
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // The "@android:requestPermissions:" who makes Activity route this result to
        // onRequestPermissionsResult with the request's own code, so the plugin handles it as a
        // real answer.
        shadowOf(plugin).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data);
        return request;
    }

    private AlertDialog dialog(String title) {
        ShadowAlertDialog shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The title is compared with the string resource named by the key, so a test passes a key
        // such as "camera_title" rather than the text itself.
        assertEquals(LaunchTest.getString(title), shown.getTitle().toString());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted, such as the permission request, before the test
        // looks for it.
        LaunchTest.idle();
    }

    @Test
    public void locationIsCheckedRequestedAndAnswered() {
        // Argument 1 only checks: it returns false and asks nothing. Argument 0 also sends a
        // request, which is answered here as refused under LOCATION_CODE.
        assertFalse(Utility.CheckLocationPermission(1));
        assertNull(shadowOf(plugin).getLastRequestedPermission());
        assertFalse(Utility.CheckLocationPermission(0));
        assertEquals(AndroidPlugin.LOCATION_CODE, answer(false).requestCode);
        assertTrue(printed.has(Printed.sdkMsg("CheckLocationPermissionDone", 0, "\"\"")));
        assertTrue(AndroidPlugin.isPermissionApplied(plugin, AndroidPlugin.PERMISSION_LOCATION));

        // A refusal does not block a later request. Granting before answering keeps the shadow's
        // state in line with the answer, so the checks that follow return true.
        Utility.CheckLocationPermission(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        answer(true);
        assertEquals(1, printed.count(Printed.sdkMsg("CheckLocationPermissionDone", 1, "\"\"")));
        assertTrue(Utility.CheckLocationPermission(1));
        assertTrue(Utility.CheckLocationPermission(0));
        // With the permission held, the two checks together add exactly one more "done" message
        // with code 1.
        assertEquals(2, printed.count(Printed.sdkMsg("CheckLocationPermissionDone", 1, "\"\"")));
    }

    @Test
    public void micIsExplainedThenSentToTheSettings() {
        assertFalse(Utility.CheckMicPermission());
        click(dialog("record_audio_title"));
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), Arrays.asList(answer(false).requestedPermissions));
        // After a refusal this variant returns false without showing a dialog.
        assertFalse(Utility.CheckMicPermissionDontRequest());

        // refused once already: the rationale dialog leads to the app's settings
        assertFalse(Utility.CheckMicPermission());
        // After a refusal the rationale dialog appears, and its confirm opens the app's details
        // page in the system settings for a result instead of asking again.
        click(dialog("record_audio_rationale_title"));
        ShadowActivity.IntentForResult settings = shadowOf(plugin).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + plugin.getPackageName(), settings.intent.getData().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(Utility.CheckMicPermission());
        assertTrue(Utility.CheckMicPermissionDontRequest());
    }

    @Test
    public void grantedCameraStartsTheQrScanner() {
        assertFalse(Utility.CheckCameraPermission());
        click(dialog("camera_title"));
        assertFalse(Utility.CheckCameraPermissionDontRequest());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answer(true);
        // Granting the camera hands control to QrCodeManage.DoQrCodeScanner exactly once.
        assertEquals(1, printed.count("UniSDK <- QrCodeManage.DoQrCodeScanner"));
        assertTrue(Utility.CheckCameraPermission());
        assertTrue(Utility.CheckCameraPermissionDontRequest());
    }

    @Test
    public void explanationAndRationaleDialogsAskAndJump() {
        String[] names = {"location", "record_audio", "external_storage", "camera"};
        for (int i = 0; i < 4; i++) {
            // Codes 8001 to 8004 map in order to the location, audio, storage and camera dialogs.
            // Each explanation's confirm requests under that same code, and each rationale's
            // confirm opens the settings.
            int code = 8001 + i;
            Utility.showDialogTipUserRequestPermission(code);
            click(dialog(names[i] + "_title"));
            assertEquals(code, answer().requestCode);
            Utility.showDialogPermissionRationale(code);
            click(dialog(names[i] + "_rationale_title"));
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(plugin).getNextStartedActivityForResult().intent.getAction());
        }
        assertTrue(AndroidPlugin.isPermissionApplied(plugin, AndroidPlugin.PERMISSION_STORAGE));
    }

    @Test
    public void refusedStorageOffersARetryThenEndsTheGame() {
        assertFalse(Utility.CheckStoragePermission());
        Utility.showDialogTipUserRequestPermission(AndroidPlugin.EXTERNAL_STORAGE);
        click(dialog("external_storage_title"));
        // One storage permission granted and the other refused still counts as a refusal.
        answer(true, false);
        // the first refusal asks again on confirm
        AlertDialog retry = dialog("external_storage_title");
        assertEquals(LaunchTest.getString("external_storage"), shadowOf(retry).getMessage().toString());
        click(retry);
        assertEquals(AndroidPlugin.EXTERNAL_STORAGE, answer(false, false).requestCode);
        // a later refusal only ends the game
        AlertDialog last = dialog("external_storage_title");
        assertNotSame(retry, last);
        // The final dialog is a new one with no visible negative button, so confirming is the only
        // way on.
        assertFalse(last.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        click(last);
        // Confirming starts the plugin again with "isExit". Delivering that intent leads to
        // System.exit, which Printed turns into Exit.
        Intent exit = shadowOf(plugin).getNextStartedActivity();
        assertTrue(exit.getBooleanExtra("isExit", false));
        assertThrows(Printed.Exit.class, () -> controller.newIntent(exit));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The check passes only once both read and write storage are granted.
        assertTrue(Utility.CheckStoragePermission());
    }
}
