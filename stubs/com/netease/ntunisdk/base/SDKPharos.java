/*
 * Stand-in for the host SDK UniSDK's network probe (not part of this project). It prints each
 * request, and answers a JSON request by handing it back to the listener as the policy.
 */
package com.netease.ntunisdk.base;

import android.content.Context;

import com.netease.pharos.PharosListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKPharos {
    private static final SDKPharos sInstance = new SDKPharos();
    private PharosListener mListener;

    public static SDKPharos getInstance() {
        return sInstance;
    }

    public void setContext(Context context) {
        SdkMgr.log("SDKPharos.setContext", context.getClass().getSimpleName());
    }

    public void setPharosListener(PharosListener listener) {
        mListener = listener;
    }

    public void extendFunc(String data) {
        SdkMgr.log("SDKPharos.extendFunc", data);
        if (mListener == null) {
            return;
        }
        try {
            JSONObject answer = new JSONObject();
            answer.put("policy", new JSONObject(data));
            mListener.onPharosPolicy(answer);
        } catch (JSONException e) {
            SdkMgr.log("SDKPharos.extendFunc refused", e.getMessage());
        }
    }
}
