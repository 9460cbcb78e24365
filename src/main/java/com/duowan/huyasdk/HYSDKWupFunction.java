/*
 * Binds a JCE request and response pair to a KiwiWupFunction call and gives it empty response and
 * error callbacks, so subclasses override only what they need. GetMediaAuthInfo names the servant
 * and function from HYSDKConstant and supplies the response object.
 */
package com.duowan.huyasdk;

import com.duowan.HUYA.GetMediaAuthInfoReq;
import com.duowan.HUYA.GetMediaAuthInfoRsp;
import com.duowan.auk.volley.VolleyError;
import com.duowan.networkmars.wup.KiwiWupFunction;
import com.duowan.taf.jce.JceStruct;

/**
 * Basic Wup function of Huya sdk.
 */
public abstract class HYSDKWupFunction<Req extends JceStruct, Rsp extends JceStruct> extends KiwiWupFunction<Req, Rsp> {

    public HYSDKWupFunction(Req reqContent) {
        super(reqContent);
    }

    /**
     * Ignores the result by default; anonymous subclasses override this to consume the response.
     */
    @Override
    public void onResponse(Rsp response, boolean fromCache) {

    }

    @Override
    public void onError(VolleyError error) {

    }

    /**
     * Requests media auth info from the servant and function named in HYSDKConstant.
     */
    public static class GetMediaAuthInfo extends HYSDKWupFunction<GetMediaAuthInfoReq, GetMediaAuthInfoRsp> {
        public GetMediaAuthInfo(GetMediaAuthInfoReq reqContent) {
            super(reqContent);
        }

        @Override
        public GetMediaAuthInfoRsp getRspProxy() {
            // A new empty response is built on each call, so no response object is shared between
            // requests.
            return new GetMediaAuthInfoRsp();
        }

        @Override
        public String getFuncName() {
            return HYSDKConstant.FunctionName.GET_MEDIA_AUTH_INFO;
        }

        @Override
        public String getServantName() {
            return HYSDKConstant.LIVE_UI;
        }
    }
}
