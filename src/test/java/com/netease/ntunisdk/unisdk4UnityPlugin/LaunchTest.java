/*
 * Starts AndroidPlugin the way the device does and checks what start-up, the activity lifecycle
 * and the exit paths tell the SDK and Unity. start is shared with CallsTest. It sets the GLES
 * version the ActivityManager reports and clears the static libLoaded flag so the launcher acts as
 * in a new process. It then follows the intent StartAndroidPlugin opens into a fully set-up
 * AndroidPlugin. Fake device files played through DeviceFiles and overridden system properties
 * steer the emulator check. Static state a test changes is put back in finally blocks or the After
 * method, so the next test starts clean.
 */
package com.netease.ntunisdk.unisdk4UnityPlugin;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Looper;

import com.netease.tools.Utility;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import support.DeviceFiles;
import support.Printed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Captures SDK and Unity lines for has and count; lines from start are included unless a test
     * clears them.
     */
    @Rule
    public final Printed printed = new Printed();

    /** Launches the game as Android does: StartAndroidPlugin, then the AndroidPlugin it opens. */
    public static ActivityController<AndroidPlugin> start(int glesVersion) {
        ConfigurationInfo info = new ConfigurationInfo();
        // reqGlEsVersion holds the major version in the high 16 bits, so 0x30000 is GLES 3.0,
        // 0x20000 is GLES 2.0 and 0 is none.
        info.reqGlEsVersion = glesVersion;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
        // libLoaded is static and outlives a test; resetting it makes the launcher open
        // AndroidPlugin again instead of finishing with nothing started.
        AndroidPlugin.libLoaded = false;
        StartAndroidPlugin launcher = Robolectric.buildActivity(StartAndroidPlugin.class).setup().get();
        // The launcher always finishes, after opening AndroidPlugin with an intent that is then
        // handed to the built activity.
        assertTrue(launcher.isFinishing());
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AndroidPlugin.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(AndroidPlugin.class, opened).setup();
    }

    /**
     * Runs the main-looper tasks the plugin posts, such as dialog button handlers and broadcast
     * receivers.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchLoadsTheLibraryAndSetsUpTheSdk() {
        AndroidPlugin plugin = start(0x30000).get();
        assertTrue(AndroidPlugin.libLoaded);
        // start publishes the plugin as UnityPlayer.currentActivity, which getString below relies
        // on.
        assertSame(plugin, com.unity3d.player.UnityPlayer.currentActivity);
        assertTrue(printed.has("UniSDK <- AdvertMgr.init AndroidPlugin"));
        assertTrue(printed.has("UniSDK <- QrCodeManage.Init"));
        assertTrue(printed.has("UniSDK <- setPropInt ENABLE_UNISDK_PERMISSION_TIPS 0"));
        assertFalse(printed.lines().toString().contains("DRPF"));
        // once loaded, the launcher opens nothing
        StartAndroidPlugin again = Robolectric.buildActivity(StartAndroidPlugin.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(again.isFinishing());
        // the native library answers for the machine the tests run on
        String arch = System.getProperty("os.arch");
        // The expected answers come from the JVM's os.arch, so the assertions hold on any host.
        assertEquals(arch.contains("64"), AndroidPlugin.isAndroidRunning64bit());
        assertEquals(arch.matches("x86.*|amd64|i.86"), AndroidPlugin.isAndroidRunningX86());
        assertTrue(AndroidPlugin.isAndroidVersionPOrLater());
    }

    @After
    public void playNoFiles() {
        // DeviceFiles.played is static; clearing it keeps one test's fake proc files out of the
        // next.
        DeviceFiles.played.clear();
    }

    @Test
    public void withoutGles3TheDeviceIsReportedAndWarned() {
        // a phone: an Arm CPU, Wi-Fi but no eth0, and a phone's properties
        DeviceFiles.played.put("/proc/cpuinfo", Collections.singletonList("Hardware\t: Qualcomm Technologies, Inc SM8150"));
        DeviceFiles.played.put("/proc/net/dev", Collections.singletonList("  wlan0: 1000 10 0 0 0 0 0 0 2000 20 0 0 0 0 0 0"));
        // These properties make CheckIsInEmulator see a phone, so its later false answer comes
        // from them and not from the host.
        ShadowSystemProperties.override("gsm.version.baseband", "MPSS.HI.2.0");
        ShadowSystemProperties.override("ro.build.flavor", "phone-user");
        ShadowSystemProperties.override("ro.product.board", "msmnile");
        ShadowSystemProperties.override("ro.board.platform", "msmnile");
        // With version 0 the device is reported as unsupported with reason Android no gles3 and
        // the device_hint dialog is shown, yet the SDK start still runs.
        start(0);
        assertTrue(printed.lines().toString().contains("\"unsupported_reason\":\"Android no gles3\""));
        assertEquals(getString("device_hint"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(printed.has("UniSDK <- AdvertMgr.init AndroidPlugin"));

        // a GLES 2 phone stops there, and its dialog's button ends the game
        printed.clear();
        // Unlike version 0, version 0x20000 never reaches AdvertMgr.init.
        ActivityController<AndroidPlugin> controller = start(0x20000);
        assertFalse(CheckIsInEmulator.isInEmulator());
        assertFalse(printed.has("UniSDK <- AdvertMgr.init AndroidPlugin"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The button starts the plugin again with isExit set; delivering that intent ends the
        // process, seen as Printed.Exit.
        Intent exit = shadowOf(controller.get()).getNextStartedActivity();
        assertTrue(exit.getBooleanExtra("isExit", false));
        assertThrows(Printed.Exit.class, () -> controller.newIntent(exit));
    }

    @Test
    public void emulatorScoresTwoHits() {
        // Only these two properties are overridden here, and they are enough for isInEmulator to
        // return true.
        ShadowSystemProperties.override("gsm.version.baseband", "");
        ShadowSystemProperties.override("ro.build.flavor", "vbox86p-userdebug");
        assertTrue(CheckIsInEmulator.isInEmulator());
    }

    @Test
    public void theStartPlaysThisMachinesMemoryStorageAndBattery() throws Exception {
        File calls = File.createTempFile("device", ".calls");
        // Each line names a call to replay, and a line starting with ! sends a broadcast instead;
        // GetBatteryLevel runs once before and once after a BATTERY_CHANGED with level 37 of scale
        // 50.
        Files.write(calls.toPath(), Arrays.asList("Utility.getTotalSystemMem()", "Utility.GetSystemAvailMemory()",
                "Utility.getAvailableExternalMemorySize()", "Utility.GetBatteryLevel()",
                "!broadcast android.intent.action.BATTERY_CHANGED level=37 scale=50", "Utility.GetBatteryLevel()"));
        // server.url is saved and put back after the run, and calls is cleared even when the run
        // throws, so later tests see neither.
        String server = System.getProperty("server.url");
        System.setProperty("calls", calls.getPath());
        // a new process, as the start's is
        AndroidPlugin.libLoaded = false;
        // batteryIntent is static; clearing it means the first GetBatteryLevel has no battery
        // broadcast to read.
        Utility.batteryIntent = null;
        try {
            new Launcher().run();
        } finally {
            System.clearProperty("calls");
            if (server != null) {
                System.setProperty("server.url", server);
            }
        }
        // Answers come back as lines starting with "= ", in call order.
        List<String> answers = printed.lines().stream().filter(l -> l.startsWith("= ")).collect(Collectors.toList());
        // MemTotal is in kB; keeping only its digits, times 1024, divided by 1000000 gives the
        // expected whole number, e.g. 16000000 kB gives 16384.
        String memTotal = Files.readAllLines(Paths.get("/proc/meminfo")).get(0).replaceAll("\\D", "");
        assertEquals("= " + Long.parseLong(memTotal) * 1024 / 1000000, answers.get(0));
        assertTrue(answers.get(1).matches("= [1-9]\\d*MB"));
        float availableMb = Float.parseFloat(answers.get(2).substring(2));
        // Free space can change while the run writes, so a gap of up to 512 MB is allowed.
        assertEquals(Environment.getExternalStorageDirectory().getUsableSpace() / 1048576f, availableMb, 512);
        // Before the broadcast the level reads 1.0; after it, 37/50 gives 0.74.
        assertEquals(Arrays.asList("= 1.0", "= 0.74"), answers.subList(3, 5));
    }

    @Test
    public void initReplaysStartAndResumeOnce() {
        start(0x30000);
        // Forcing isFirstInit back to true makes the first init replay start and resume once; the
        // second init calls the SDK init again but replays nothing.
        ReflectionHelpers.setStaticField(AndroidPlugin.class, "isFirstInit", true);
        printed.clear();
        AndroidPlugin.init();
        AndroidPlugin.init();
        idle();
        assertEquals(2, printed.count("UniSDK <- init"));
        assertEquals(1, printed.count("UniSDK <- handleOnStart"));
        assertEquals(1, printed.count("UniSDK <- handleOnResume"));
    }

    @Test
    public void lifecycleTellsUnityAndTheSdk() {
        ActivityController<AndroidPlugin> controller = start(0x30000);
        // The hijack check is off so stopping runs no foreground-app check; finally switches it
        // back on.
        AndroidPlugin.SetHijackCheck(false);
        try {
            printed.clear();
            controller.pause().stop();
            assertTrue(printed.has("Unity <- UniSdkCallback.AudioInterruptionBegan()"));
            assertTrue(printed.has("Unity <- UniSdkCallback.AndroidActivityStop()"));
            assertTrue(printed.has("UniSDK <- handleOnStop"));
            controller.restart().resume();
            assertTrue(printed.has("Unity <- UniSdkCallback.AndroidActivityStart()"));
            // The always-on-resume switch is on by default, as the finally block restores, and its
            // effect is logged on start.
            assertEquals(1, ShadowLog.getLogsForTag("Unity").stream().filter(l -> l.msg.equals("onStart alwaysOnResumeWhenBacktround")).count());

            // With the switch off, the stop path logs instead.
            AndroidPlugin.SwitchAlwaysOnResumeWhenBackGround(false);
            controller.pause().stop().restart().resume();
            assertEquals(1, ShadowLog.getLogsForTag("Unity").stream().filter(l -> l.msg.equals("onStop alwaysOnResumeWhenBacktround")).count());
        } finally {
            AndroidPlugin.SwitchAlwaysOnResumeWhenBackGround(true);
            AndroidPlugin.SetHijackCheck(true);
        }
    }

    @Test
    public void anotherAppInFrontGetsTheHijackWarning() throws Exception {
        ActivityController<AndroidPlugin> controller = start(0x30000);
        ActivityManager am = (ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo front = new ActivityManager.RunningAppProcessInfo("com.other", 1, null);
        front.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // processState is not public, so it is set by reflection.
        ReflectionHelpers.setField(front, "processState", 2);
        shadowOf(am).setProcesses(Collections.singletonList(front));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.other", "Main");
        shadowOf(am).setTasks(Collections.singletonList(task));
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.launcher";
        // Another package is both the foreground process and the top task, and the home intent
        // resolves to a separate launcher package, so the app in front is neither the game nor
        // home.
        shadowOf(controller.get().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);

        controller.pause().stop();
        // The warning comes from another thread, so the main looper is idled in 20 ms steps for
        // about two seconds at most, until a toast appears.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(getString("activity_safe_warning"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void returnToLandscapeIsToldOnce() {
        ActivityController<AndroidPlugin> controller = start(0x30000);
        Configuration config = new Configuration(controller.get().getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // A change to landscape from the starting configuration is not told to Unity.
        controller.configurationChange(config);
        assertFalse(printed.has("Unity <- UniSdkCallback.AndroidConfigurationChanged(1)"));
        // Only a return to landscape after portrait is told; repeating the landscape change adds
        // nothing, so the count stays one.
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(config);
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(config);
        controller.configurationChange(config);
        assertEquals(1, printed.count("Unity <- UniSdkCallback.AndroidConfigurationChanged(1)"));
    }

    @Test
    public void screenOnAndUnlockAreTold() {
        start(0x30000);
        // SCREEN_ON tells Unity 0 and USER_PRESENT tells it 1; SCREEN_OFF tells nothing.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        assertEquals(1, printed.count("Unity <- UniSdkCallback.OnScreenTurnOnOrUnlock(0)"));
        assertEquals(1, printed.count("Unity <- UniSdkCallback.OnScreenTurnOnOrUnlock(1)"));
    }

    @Test
    public void exitPathsEndTheProcess() {
        ActivityController<AndroidPlugin> controller = start(0x30000);
        // Each of the three exit calls tells the SDK exit once before ending the process.
        assertThrows(Printed.Exit.class, () -> controller.get().exitApp());
        assertThrows(Printed.Exit.class, () -> controller.get().onOpenExitViewFailed());
        assertThrows(Printed.Exit.class, AndroidPlugin::exitUnityApp);
        assertEquals(3, printed.count("UniSDK <- exit"));
        // restartApp starts StartAndroidPlugin before ending the process, so a new launch follows.
        assertThrows(Printed.Exit.class, AndroidPlugin::restartApp);
        Intent restart = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(StartAndroidPlugin.class.getName(), restart.getComponent().getClassName());
        // a finishing activity tears the SDK down and ends the process
        controller.get().finish();
        assertThrows(Printed.Exit.class, () -> controller.pause().stop().destroy());
        assertTrue(printed.has("UniSDK <- destroyInst"));
    }

    /**
     * Reads a localized string through the plugin from the current activity, so it works only
     * after start has run.
     */
    static String getString(String name) {
        Activity a = com.unity3d.player.UnityPlayer.currentActivity;
        return AndroidPlugin.getLocalizeStrings(a, name);
    }
}
