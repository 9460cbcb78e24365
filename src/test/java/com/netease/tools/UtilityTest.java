/*
 * Checks Utility's static device queries against Robolectric's shadowed system services. For
 * hardware files it checks against this host's own files, which DeviceFiles passes through unless
 * a test has played its own. Each test sets a shadow's state, calls Utility, and compares the
 * result with a value worked out from that state. A fresh AndroidPlugin activity is set up before
 * each test.
 */
package com.netease.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.netease.ntunisdk.unisdk4UnityPlugin.AndroidPlugin;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.TimeZone;

import support.Printed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {
    @Rule
    public final Printed printed = new Printed();

    private AndroidPlugin plugin;

    @Before
    public void setUp() {
        AndroidPlugin.libLoaded = false;
        plugin = Robolectric.buildActivity(AndroidPlugin.class).setup().get();
    }

    private void copy(String asset, File dst) throws Exception {
        Utility.StartCopyProcess(new String[]{dst.getPath()}, new String[]{asset});
        // Polls for up to 200 rounds of 10 ms, about two seconds, until the copy reports full
        // progress or an error, draining the main looper each round. On timeout it returns quietly
        // and leaves the test's asserts to report the state.
        for (int i = 0; i < 200 && Utility.GetCopyFilesProgress() < 1 && Utility.GetCopyFilesErrorInfo().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void assetsAreCopiedWithProgressAndErrors() throws Exception {
        Utility.CopyTask = null;
        // With no copy task, progress is -1 and the error text says there is no task.
        assertEquals(-1f, Utility.GetCopyFilesProgress(), 0);
        assertEquals("No Copy Task!", Utility.GetCopyFilesErrorInfo());
        File dst = new File(plugin.getFilesDir(), "font.png");
        copy("images/clock_font.png", dst);
        assertEquals(1f, Utility.GetCopyFilesProgress(), 0);
        assertEquals("", Utility.GetCopyFilesErrorInfo());
        assertTrue(dst.length() > 0);
        copy("no/such/asset", new File(plugin.getFilesDir(), "none"));
        assertTrue(Utility.GetCopyFilesErrorInfo(), Utility.GetCopyFilesErrorInfo().contains("FileNotFoundException"));
        // A missing asset puts FileNotFoundException in the error text and leaves progress at 0.
        assertEquals(0f, Utility.GetCopyFilesProgress(), 0);
    }

    @Test
    public void networkTypesAndTexts() {
        ConnectivityManager cm = (ConnectivityManager) plugin.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager tm = (TelephonyManager) plugin.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // Connected mobile data without wifi reads as "gprs". LTE maps to the 4G type, while NR
        // maps to no network type at all.
        assertEquals("gprs", Utility.GetNetworkInfoText());
        assertEquals(Utility.NETWOKR_TYPE_MOBILE_4G, Utility.GetDetailNetworkInfo());
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_NR);
        assertEquals(Utility.NETWORK_TYPE_NONE, Utility.GetDetailNetworkInfo());
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A connected wifi takes precedence over mobile data.
        assertEquals("wifi", Utility.GetNetworkInfoText());
        assertEquals(Utility.NETWORK_TYPE_WIFI, Utility.GetDetailNetworkInfo());
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // With neither network, the text falls back to "other".
        assertEquals("other", Utility.GetNetworkInfoText());
    }

    @Test
    public void deviceFigures() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1610612736L;
        memory.totalMem = 3000000000L;
        shadowOf((ActivityManager) plugin.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // Available memory is expected in units of 1048576 bytes (1610612736 gives 1536MB), while
        // the total is expected in units of one million bytes (3000000000 gives 3000).
        assertEquals("1536MB", Utility.GetSystemAvailMemory());
        assertEquals(3000, Utility.getTotalSystemMem());
        assertTrue(Utility.GetUsedMemory().matches("[1-9]\\d*MB"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 300000, 250000, 250000);
        // With the shadow's 4096-byte blocks, 250000 available blocks are 1024000000 bytes, which
        // is 976.5625 MB. Storage that is not mounted gives -1.
        assertEquals(976.5625f, Utility.getAvailableExternalMemorySize(), 0.001);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(-1f, Utility.getAvailableExternalMemorySize(), 0);

        // Clearing the cached intent and level makes the first read come from the sticky
        // broadcast, where 45 of 100 gives 0.45. A later plain broadcast, delivered once the
        // looper idles, updates it to 0.5.
        Utility.batteryIntent = null;
        Utility.Level = -1;
        plugin.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100));
        assertEquals(0.45f, Utility.GetBatteryLevel(), 0.0001);
        plugin.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50).putExtra("scale", 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.5f, Utility.GetBatteryLevel(), 0.0001);

        WifiManager wifi = (WifiManager) plugin.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi.getConnectionInfo()).setMacAddress("11:22:33:44:55:66");
        assertEquals("11:22:33:44:55:66", Utility.GetMacAddress());
        shadowOf((TelephonyManager) plugin.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Carrier");
        assertEquals("Carrier", Utility.GetCarrierName());
    }

    @Test
    public void hardwareDumpsReadTheSystemFiles() throws Exception {
        // Each line of /proc/cpuinfo comes back followed by a newline, so this test needs a host
        // that has these /proc files.
        assertEquals(String.join("\n", Files.readAllLines(Paths.get("/proc/cpuinfo"))) + "\n", Utility.DumpCPUInfo());
        assertEquals(Files.readAllLines(Paths.get("/proc/net/dev")), Utility.GetNetInterfaceInfo());
        assertTrue(Utility.DumpNetInterfaceInfo().startsWith(Files.readAllLines(Paths.get("/proc/net/dev")).get(0)));
        assertTrue(Utility.GetCPU().endsWith("&" + Build.HARDWARE));
        // A missing file gives an empty list rather than null.
        assertTrue(Utility.GetFileLines("/no/such/file").isEmpty());
        // a host has no Adreno GPU's files
        assertEquals("-1 -1 -1 -1", Utility.GetUsedGPU());
        assertTrue(Utility.GetFileMessage().contains("\nfile4 not exists"));
        // The message starts with "exists" exactly when the host has /sys/devices/platform.
        assertEquals(new File("/sys/devices/platform").exists(), Utility.GetFileMessage().startsWith("exists"));
        assertTrue(Utility.GetFile8().startsWith("\npath:/sys/devices"));
        String thermal = Utility.getThermalInfo();
        assertTrue(thermal.isEmpty() || thermal.startsWith("\n"));
    }

    @Test
    public void clipboardKeyboardAndLocale() throws Exception {
        Utility.clipboard = null;
        // With no clipboard set up, the text is the string "null".
        assertEquals("null", Utility.getTextFromClipboard());
        Utility.copyTextToClipboard(plugin, "copied");
        assertEquals("copied", Utility.getTextFromClipboard());
        Utility.HideKeyboard();
        assertFalse(shadowOf((android.view.inputmethod.InputMethodManager) plugin.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());

        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
            Locale.setDefault(Locale.CHINA);
            // Shanghai's short zone name is "CST", and China's language code is "zh".
            assertEquals("CST", Utility.GetTimeZone());
            assertEquals("zh", Utility.GetSystemLanguage());
        } finally {
            // Restoring the JVM defaults keeps the changed zone and locale from reaching later
            // tests in the same sandbox.
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }

        Utility.ClearWebUrlProperty();
        // Clearing the web URL property sets type and pid to 0 and sId to empty, each through a
        // separate UniSDK call.
        assertTrue(printed.has("UniSDK <- setPropStr type 0"));
        assertTrue(printed.has("UniSDK <- setPropStr pid 0"));
        assertTrue(printed.has("UniSDK <- setPropStr sId "));
    }
}
