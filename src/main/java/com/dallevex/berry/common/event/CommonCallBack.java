/*
 * Holder classes for results passed back after a request: a component-distribution response, and
 * whether sending a public text succeeded.
 */
package com.dallevex.berry.common.event;

import com.duowan.HUYA.ComponentDistributeRsp;

public class CommonCallBack {
    public static class ComponentDistributeRes {
        public ComponentDistributeRes(ComponentDistributeRsp rsp) {
            this.rsp = rsp;
        }

        public ComponentDistributeRsp rsp;
    }

    public static class SendPubText {

        public SendPubText(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }

        public boolean isSuccess;
    }


}
