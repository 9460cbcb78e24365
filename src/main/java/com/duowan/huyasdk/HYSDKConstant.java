/*
 * Holds the constants shared by the HYSDK code: the servant name for its wup calls, app keys (the
 * SDK key differs between debuggable and release builds), a retry limit, experiment keys, live
 * type codes and wup function names.
 */
package com.duowan.huyasdk;

import com.duowan.auk.ArkValue;

/**
 * Constant of HYSDK
 */
public interface HYSDKConstant {

    /**
     * HySDK Wup servant name
     */
    String LIVE_UI = "liveui";

    /**
     * AppKey of huya sdk
     */
    int HUYA_SDK_APP_KEY = ArkValue.debuggable() ? 67 : 66;
    int YY_HUYA_KEY = 10057;

    int MAX_VP_RETRY_TIME = 10;

    String KEY_EXP_UPLOAD_FRAMESEQ_CONTINUE = "exp_upload_frameseq_continue";
    String KEY_EXP_UPLOAD_NOT_USE_WEAKNET = "exp_upload_not_use_weaknet";

    interface LiveType {
        String COMMON_LIVE = "A";
        String VIDEO_LIVE = "C";
        String AUDIO_LIVE = "B";
        String LINK_LIVE = "D";
    }

    /**
     * Wup function names; GET_MEDIA_AUTH_INFO is the one returned by
     * HYSDKWupFunction.GetMediaAuthInfo.
     */
    interface FunctionName {
        String GET_MEDIA_AUTH_INFO = "getMediaAuthInfo";
    }

}
