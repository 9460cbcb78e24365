/*
 * Result events that AnchorModule posts through ArkUtils.send once its server calls finish, each
 * carrying a status code and, where there is one, a message or a server response for listeners. A
 * status of 0 means success, and other values report failure.
 */
package com.dallevex.berry.anchor;

import com.duowan.HUYA.UserNickStatusRsp;
import com.dallevex.berry.common.framework.BaseCallback;

public class AnchorCallback extends BaseCallback {

    /**
     * result is 0 when the HTTP post succeeded and 1 when it failed; the response body is not
     * passed on.
     */
    public static class GetCertificateParams {
        public GetCertificateParams(int result) {
            this.result = result;
        }
        public int result;
    }

    public static class ModifyUserNickName {
        /**
         * Server codes a listener can compare status against. Besides these, status can be 0 for
         * success, or 1 when the error was not a WupError.
         */
        public static final int SYSTEM_ERROR = -1;
        public static final int MONEY_NOT_ENOUGH = 911;
        public static final int CONTENT_ILLEAGLE = 924;// 内容非法
        public static final int NEED_VERIFY = 925;

        /**
         * payType is copied back from the request, so the listener knows which payment the attempt
         * used even when it failed.
         */
        public ModifyUserNickName(int status, String verifyUrl, String message, int payType) {
            this.status = status;
            this.verifyUrl = verifyUrl;
            this.sMessage = message;
            this.payType = payType;
        }

        public int payType;
        public String sMessage;
        public int status;
        public String verifyUrl;
    }

    public static class GetUserNickNameStatus {
        /**
         * On failure rsp is null and status is 1; on success status is 0 and rsp is the server
         * response as received.
         */
        public GetUserNickNameStatus(UserNickStatusRsp rsp, int status){
            this.rsp = rsp;
            this.status = status;
        }

        public UserNickStatusRsp rsp;
        public int status;
    }

    public static class OnSaveUserNickName {
        public OnSaveUserNickName(String verifyCode) {
            this.verifyCode = verifyCode;
        }

        public final String verifyCode;
    }

    /**
     * On success the module sends an empty string here. On failure it sends the server's message,
     * or null when the error carries no ChangeLiveInfoRsp.
     */
    public static class ChangeLiveTitle {
        public String message;

        public ChangeLiveTitle(String message) {
            this.message = message;
        }
    }

    public static class ChangeLiveAnnouncement {
        public int status;
        public String message;

        /**
         * status is 0 when saved, 1 when the server rejected the change or the request failed, and
         * 2 when the response was null.
         */
        public ChangeLiveAnnouncement(int status, String message){
            this.status = status;
            this.message = message;
        }
    }

}
