/*
 * Thin wrappers over PreferenceUtil for the last signed-in uid, plus a JSON summary of the current
 * user built from WupHelper's UserId.
 */
package com.dallevex.berry.login;

import com.dallevex.berry.common.util.PreferenceUtil;
import com.dallevex.berry.login.wup.WupHelper;
import com.duowan.HUYA.UserId;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The last signed-in user, kept across starts, and the user's data for the service's pages.
 */
public class LoginHelper {

    public static void setLastLoginUid(long uid) {
        PreferenceUtil.setLastLoginUid(uid);
    }

    public static long getLastLoginUid() {
        return PreferenceUtil.getLastLoginUid();
    }

    /** The signed-in user's request data: uid, token and its type, GUID and UA, as JSON. */
    public static String getH5Info() {
        // A new UserId is built on each call, so the JSON holds the uid and credential of that
        // moment.
        UserId userId = WupHelper.getUserId();
        JSONObject info = new JSONObject();
        try {
            info.put("uid", userId.lUid);
            info.put("token", userId.sToken);
            info.put("tokenType", userId.iTokenType);
            info.put("guid", userId.sGuid);
            info.put("ua", userId.sHuYaUA);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }
}
