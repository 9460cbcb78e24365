/*
 * Sets up crash reporting for the process: it checks the package name, applies channel, version
 * and user id to the CrashReport library, optionally redirects reports, and installs CrashHandler.
 * setUserid has an effect only after init has completed.
 */
package com.dallevex.berry.utils.crashreport;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

public class CrashReportHelper {
    private static final String BUGLY_APPID = "YOUR_BUGLY_APP_ID";
    private static final String YY_CRASH_APPID = "YOUR_YY_CRASH_APP_ID";
    /**
     * Set only after every step of init has run, so an early return leaves a later init call free
     * to try again.
     */
    private static boolean mIsInit = false;
    public static void init(Context context, String packageName,
                            String versionName, long userid, String channelId) {

        if (true == mIsInit) {
            return;
        }

        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        // Init goes ahead only when the given name equals the context's package name.
        if (!packageName.equals(context.getPackageName())) {
            return;
        }

        // The server setting (system property server.url) also takes the crash reports.
        String server = System.getProperty("server.url");
        if (server != null) {
            // The path "/crashreport" is appended to the property value with no separator added.
            CrashReport.setServerUrl(server + "/crashreport");
        }
        CrashReport.UserStrategy bugStrategy = new CrashReport.UserStrategy(context);
        bugStrategy.setAppChannel(channelId);
        bugStrategy.setAppVersion(versionName);
        CrashReport.initCrashReport(context, BUGLY_APPID, false,bugStrategy);
        // The numeric id is stored as its decimal text, so 42 becomes "42".
        CrashReport.setUserId(String.valueOf(userid));
        CrashHandler.getInstance().init(context);
        mIsInit = true;

    }

    public static void setUserid(String userId) {
        // Before init the id is dropped rather than queued, so an id set too early is lost.
        if (false == mIsInit) {
            return;
        }

        CrashReport.setUserId(userId);
    }
}
