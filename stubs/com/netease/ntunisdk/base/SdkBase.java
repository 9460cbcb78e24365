/*
 * Stand-in for the host SDK UniSDK (not part of this project): the base of a channel plug-in. The
 * SDK creates each plug-in with the game's activity, hands it the game's extended functions, and
 * passes what the plug-in answers through extendFuncCall to the game's OnExtendFuncListener.
 */
package com.netease.ntunisdk.base;

import android.content.Context;
import android.content.Intent;

public abstract class SdkBase {
    protected Context myCtx;

    public SdkBase(Context ctx) {
        myCtx = ctx;
    }

    public void setFeature(String name, boolean value) {
    }

    public abstract void init(OnFinishInitListener listener);

    protected abstract String getUniSDKVersion();

    public abstract String getSDKVersion();

    public abstract String getChannel();

    public abstract String getLoginSession();

    public abstract String getLoginUid();

    public abstract void login();

    public abstract void logout();

    public abstract void upLoadUserInfo();

    public abstract void openManager();

    public abstract void checkOrder(OrderInfo orderInfo);

    public void sdkOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void extendFunc(String json) {
    }

    public void extendFuncCall(String json) {
        SdkMgr.getInst().extendFuncCall(json);
    }

    public void exit() {
    }
}
