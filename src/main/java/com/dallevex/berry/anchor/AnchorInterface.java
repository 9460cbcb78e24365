/*
 * Request events that callers post to reach AnchorModule's @IASlot methods, which pick up an event
 * by its parameter type. Classes with fields carry the inputs for one request. The field-less
 * classes carry meaning only through their type. AnchorModule answers GetCertificateParams,
 * GetUserNickNameStatus, ModifyUserNickName, ChangeLiveTitle and ChangeLiveAnnouncement with the
 * AnchorCallback class of the same name.
 */
package com.dallevex.berry.anchor;

@SuppressWarnings("CanBeFinal")
public class AnchorInterface {
    public static class GetCertificateParams {
        /**
         * Sets params and sign, leaving biz_no null and isPass false. AnchorModule then sends type
         * "4" if params is non-empty and "passed" as "false".
         */
        public GetCertificateParams(String zmxyAppId, String appId, String appOrderId, String sourceType, String params, String sign) {
            this.zmxyAppId = zmxyAppId;
            this.appId = appId;
            this.appOrderId = appOrderId;
            this.sourceType = sourceType;
            this.params = params;
            this.sign = sign;
        }

        /**
         * Sets biz_no and isPass, leaving params and sign null, so AnchorModule sends type "0" and
         * omits those two keys from the JSON body.
         */
        public GetCertificateParams(String zmxyAppId, String appId, String appOrderId, String sourceType, String bizNo, boolean isPass) {
            this.zmxyAppId = zmxyAppId;
            this.appId = appId;
            this.appOrderId = appOrderId;
            this.sourceType = sourceType;
            this.biz_no = bizNo;
            this.isPass = isPass;
        }

        public String zmxyAppId;
        public String appId;
        public String appOrderId;
        public String sourceType;
        public String params; // 认证参数
        public String sign; // 认证签名

        public String biz_no; // 业务流水号
        public boolean isPass;
    }

    public static class CertificateFinish {
        public CertificateFinish(int resultCode, String message) {
            this.resultCode = resultCode;
            this.message = message;
        }

        public int resultCode;
        public String message;
    }

    public static class ShowSDKLoginView {

    }

    public static class ShowSDKModifyNicknameView {

    }

    public static class BindFinish {
        public BindFinish(String strH5Data) {
            this.strH5Data = strH5Data;
        }

        public String strH5Data;
    }

    public static class CloseLoading {

    }

    public static class ModifyUserNickName {
        /**
         * Pay type codes. All are nonzero, which matters because AnchorModule copies payType into
         * the request only when it is not 0; a 0 leaves the request's default.
         */
        public static final int PAY_TYPE_GOLD_BEAN = 1;
        public static final int PAY_TYPE_SLIVER_BEAN = 2;
        public static final int PAY_TYPE_FREE = 3;


        /**
         * Sent to the server only when non-empty; null or "" leaves the request's verify code
         * unset.
         */
        public final String verifyCode;
        public final String newNickName;
        public final int payType;

        public ModifyUserNickName(String verifyCode, String newNickName, int payType) {
            this.verifyCode = verifyCode;
            this.newNickName = newNickName;
            this.payType = payType;
        }
    }

    public static class ModifyUserNickNameSuccess {

    }

    public static class GetUserNickNameStatus {
    }

    // 开播校验
    public static class RequestPresenterVeriInfo {

    }

    // 修改当前直播标题
    public static class ChangeLiveTitle {
        /**
         * Package-private, so only AnchorModule in this package reads it. After the server
         * accepts, it becomes Properties.liveTitle.
         */
        String newTitle;
        public ChangeLiveTitle(String newTitle){
            this.newTitle = newTitle;
        }
    }

    // 设置当前开播公告
    public static class ChangeLiveAnnouncement {
        /**
         * Package-private. It becomes Properties.liveAnnouncement only when the server response
         * has an empty sMessage.
         */
        String newAnnouncement;
        public ChangeLiveAnnouncement(String newAnnouncement) {
            this.newAnnouncement = newAnnouncement;
        }
    }

}
