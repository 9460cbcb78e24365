/*
 * Assembles the UserId for WUP requests from several sources: the uid from Properties, the device
 * GUID from preferences, the user's credential from the sign-in SDK, a fixed token type, and a UA
 * string made from the package version and app id. Each getter reads its source again, so a UserId
 * is a snapshot of the moment getUserId is called and must be rebuilt after a login change.
 */
package com.dallevex.berry.login.wup;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dallevex.berry.common.Properties;
import com.dallevex.berry.common.util.PreferenceUtil;
import com.duowan.HUYA.UserId;
import com.duowan.auk.ArkValue;
import com.huyaudbunify.HuyaAuth;
import com.huyaudbunify.bean.ResGetCred;

/**
 * Who a WUP request is made for: the signed-in user, this device and this app.
 */
public class WupHelper {
    /** The token is the sign-in SDK's credential of the user. */
    private static final int TOKEN_TYPE_CRED = 1;

    public static UserId getUserId() {
        UserId userId = new UserId();
        userId.setLUid(Properties.uid.get());
        userId.setSGuid(getGUID());
        userId.setSToken(getYYToken());
        userId.setITokenType(getYYTokenType());
        userId.setSHuYaUA(getSHuYaUA());
        return userId;
    }

    public static String getGUID() {
        return PreferenceUtil.getGuid();
    }

    /** adr_hyberry&<app version>&<app id>. */
    public static String getSHuYaUA() {
        Context context = ArkValue.gContext;
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package is not found the version stays empty; for example, app id 5 then gives
        // adr_hyberry&&5.
        return "adr_hyberry&" + version + "&" + Properties.appId.get();
    }

    /** The signed-in user's credential, "" when nobody is signed in. */
    public static String getYYToken() {
        ResGetCred cred = HuyaAuth.getInstance().getCred(Properties.uid.get());
        return cred != null ? cred.getCred() : "";
    }

    public static int getYYTokenType() {
        return TOKEN_TYPE_CRED;
    }
}
