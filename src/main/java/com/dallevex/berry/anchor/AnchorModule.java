/*
 * Turns anchor request events into server calls and reports each outcome as an event. Each @IASlot
 * method receives an AnchorInterface class and sends a request for the current user. The
 * certificate report goes as a JSON HTTP post, and the others go as WUP functions run with
 * execute(). Their response and error callbacks post the matching AnchorCallback class through
 * ArkUtils.send. Local state, namely Properties.liveTitle, the title saved through PreferenceUtil,
 * and Properties.liveAnnouncement, changes only after the server accepts.
 */
package com.dallevex.berry.anchor;

import android.text.TextUtils;

import com.duowan.HUYA.ChangeLiveInfoReq;
import com.duowan.HUYA.ChangeLiveInfoRsp;
import com.duowan.HUYA.LiveAnnouncementSettingReq;
import com.duowan.HUYA.LiveAnnouncementSettingRsp;
import com.duowan.HUYA.ModifyUserNickReq;
import com.duowan.HUYA.ModifyUserNickRsp;
import com.duowan.HUYA.UserNickStatusReq;
import com.duowan.HUYA.UserNickStatusRsp;
import com.duowan.auk.ArkUtils;
import com.duowan.auk.ArkValue;
import com.duowan.auk.http.HttpClient;
import com.duowan.auk.http.v2.wup.WupError;
import com.duowan.auk.signal.IASlot;
import com.duowan.auk.util.L;
import com.duowan.auk.util.StringUtils;
import com.duowan.auk.volley.VolleyError;
import com.dallevex.berry.certicate.CerticateHelper;
import com.dallevex.berry.common.Properties;
import com.dallevex.berry.common.framework.BaseModule;
import com.dallevex.berry.common.util.PreferenceUtil;
import com.dallevex.berry.common.wup.GameLiveWupFunction;
import com.dallevex.berry.common.wup.WupConstants;
import com.dallevex.berry.login.LoginHelper;
import com.dallevex.berry.login.wup.WupHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnchorModule extends BaseModule {

    private final static String TAG = "AnchorMudole";

    public AnchorModule(){

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @IASlot
    public void getCertificateParams(AnchorInterface.GetCertificateParams param){
        // ArkValue.debuggable() picks the test host for debuggable builds and the production host
        // otherwise.
        final String URL_CERTIFICATE_PARAM = ArkValue.debuggable() ?
                "https://auth-test.example/web/rname/reportStatus"
                : "https://auth.example/web/rname/reportStatus";

        // When zmxyAppId is null or empty, the fixed default id is sent instead.
        String zmxyAppId = !StringUtils.isNullOrEmpty(param.zmxyAppId) ? param.zmxyAppId : "YOUR_ZMXY_APP_ID";
        // For example, params "abc" gives "4", while null or "" gives "0".
        String type = TextUtils.isEmpty(param.params) ? "0" : "4";
        String wupData = LoginHelper.getH5Info();
        String scheme = CerticateHelper.getSchmeName();

        JSONObject jsonObject = new JSONObject();
        // With org.json, putting a null value removes the key, so fields the chosen constructor
        // left null are omitted. If a put throws, the keys added so far are still posted.
        try {
            jsonObject.put("uid", Properties.uid.get());
            jsonObject.put("type", type);
            jsonObject.put("wupData", wupData);
            // Sent as the string "true" or "false", not a JSON boolean.
            jsonObject.put("passed", String.valueOf(param.isPass)); // 标识zim是否通过
            jsonObject.put("schema", scheme);
            jsonObject.put("zmxyAppId", zmxyAppId);
            jsonObject.put("appId", param.appId);
            jsonObject.put("appOrderId", param.appOrderId);
            jsonObject.put("sourceType", param.sourceType);
            jsonObject.put("params", param.params);
            jsonObject.put("sign", param.sign);
            jsonObject.put("biz_no", param.biz_no);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.RequestParams requestParams = new HttpClient.RequestParams();
        requestParams.putBody(jsonObject.toString().getBytes());
        requestParams.setBodyContentType("application/json;charset=utf-8");
        // 请求体含登录数据和签名，不写入日志
        L.info(TAG, "getCertificateParams, type " + type);
        HttpClient.post(WupConstants.toServer(URL_CERTIFICATE_PARAM), requestParams, new HttpClient.HttpHandler() {
            @Override
            public void onSuccess(int statusCode, Map<String, List<String>> headers, byte[] body) {
                L.info(TAG, "getCertificateParams success %d, %s", statusCode, new String(body));
                // The body is logged but not parsed, so any response that HttpClient treats as
                // success yields 0.
                ArkUtils.send(new AnchorCallback.GetCertificateParams(0));
            }

            @Override
            public void onFailure(int statusCode, Map<String, List<String>> headers, byte[] body, Exception error) {
                L.info(TAG, "getCertificateParams onFailure %d", statusCode);
                ArkUtils.send(new AnchorCallback.GetCertificateParams(1));
            }
        });
    }

    @IASlot
    public void onGetUserNickNameStatus(AnchorInterface.GetUserNickNameStatus param){
        // Asks for the current user's nickname status. The response goes to listeners unchanged.
        UserNickStatusReq req = new UserNickStatusReq();
        req.tId = WupHelper.getUserId();
        new GameLiveWupFunction.GetUserNickNameStatus(req){
            @Override
            public void onResponse(UserNickStatusRsp rsp, boolean fromCache) {
                // The base function's own response handling runs before the event is posted.
                super.onResponse(rsp, fromCache);
                L.info(TAG, "onGetUserNickNameStatus success " + rsp);
                ArkUtils.send(new AnchorCallback.GetUserNickNameStatus(rsp, 0));
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                L.error(TAG, "onGetUserNickNameStatus error " + error);
                ArkUtils.send(new AnchorCallback.GetUserNickNameStatus(null, 1));
            }
        }.execute();
    }

    @IASlot
    public void onModifyUserNickname(final AnchorInterface.ModifyUserNickName param){
        // Builds the rename request for the current user. Optional fields are set only when the
        // caller supplied them.
        ModifyUserNickReq req = new ModifyUserNickReq();
        req.tId = WupHelper.getUserId();
        req.sNick = param.newNickName;
        if (!TextUtils.isEmpty(param.verifyCode)) {
            req.sVerifyCode = param.verifyCode;
        }
        // For example, a payType of 0 leaves iPayType at the request's default.
        if (param.payType != 0) {
            req.iPayType = param.payType;
        }
        new GameLiveWupFunction.ModifyUserNickname(req){
            @Override
            public void onResponse(ModifyUserNickRsp rsp, boolean fromCache) {
                super.onResponse(rsp, fromCache);
                L.info(TAG, "OnModifyUserNickname success " + rsp);
                // Success carries status 0 with a null verify URL and message.
                ArkUtils.send(new AnchorCallback.ModifyUserNickName(0, null, null, param.payType));
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                L.error(TAG, "OnModifyUserNickname error " + error);
                ModifyUserNickRsp rsp = null;
                // Starts at 1 for errors that are not WupError, such as network failures. A
                // WupError replaces it with the server code, for example 924, which matches
                // CONTENT_ILLEAGLE. A WupError whose response is not a ModifyUserNickRsp still
                // gives its code, but message and verifyUrl stay null.
                int status = 1;
                String message = null;
                String verifyUrl = null;
                if (error instanceof WupError){
                    WupError wupError = (WupError)error;
                    if (wupError.mResponse instanceof ModifyUserNickRsp) {
                        rsp = (ModifyUserNickRsp)wupError.mResponse;
                        message = rsp.sMessage;
                    }
                    status = wupError.mCode;
                }
                if (rsp != null) {
                    verifyUrl = rsp.sVerifyUrl;
                }
                ArkUtils.send(new AnchorCallback.ModifyUserNickName(status, verifyUrl, message, param.payType));
            }
        }.execute();
    }

    // 开播后修改当前直播标题
    @IASlot
    public void onChangeLiveTitle(final AnchorInterface.ChangeLiveTitle param){
        // Only the description field is filled, and it carries the new title.
        ChangeLiveInfoReq req = new ChangeLiveInfoReq();
        req.tId = WupHelper.getUserId();
        req.sLiveDesc = param.newTitle;

        new GameLiveWupFunction.ChangeLiveInfo(req) {
            @Override
            public void onResponse(ChangeLiveInfoRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                // Both the in-memory title and the PreferenceUtil copy change only after success,
                // so a failed request leaves both at the old title.
                Properties.liveTitle.set(param.newTitle);
                PreferenceUtil.setLiveTitle(param.newTitle);
                // The empty string is the success signal for listeners.
                ArkUtils.send(new AnchorCallback.ChangeLiveTitle(""));
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                L.error(TAG, "ChangeLiveInfo error " + error);
                String message = null;
                // message stays null unless the error carries a ChangeLiveInfoRsp.
                if (error instanceof WupError && ((WupError) error).mResponse instanceof ChangeLiveInfoRsp) {
                    message = ((ChangeLiveInfoRsp) ((WupError) error).mResponse).sMessage;
                }
                ArkUtils.send(new AnchorCallback.ChangeLiveTitle(message));
            }
        }.execute();
    }

    // 设置直播公告
    @IASlot
    public void onChangeLiveAnnouncement(final AnchorInterface.ChangeLiveAnnouncement param){
        // Local state changes only when the server reports no message.
        LiveAnnouncementSettingReq req = new LiveAnnouncementSettingReq();
        req.tId = WupHelper.getUserId();
        req.sLiveAnnouncement = param.newAnnouncement;

        new GameLiveWupFunction.SetMyLiveAnnouncement(req) {
            @Override
            public void onResponse(LiveAnnouncementSettingRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                // A null response gets its own status 2, so listeners can tell it apart from a
                // rejection.
                if (response == null){
                    ArkUtils.send(new AnchorCallback.ChangeLiveAnnouncement(2, "返回错误"));
                    return;
                }
                // The server can reject the text inside a normal response: an empty sMessage means
                // saved, while a non-empty one is sent as status 1 and Properties stays unchanged.
                if (TextUtils.isEmpty(response.sMessage)) {
                    Properties.liveAnnouncement.set(param.newAnnouncement);
                    ArkUtils.send(new AnchorCallback.ChangeLiveAnnouncement(0, "保存成功"));
                } else {
                    ArkUtils.send(new AnchorCallback.ChangeLiveAnnouncement(1, response.sMessage));
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                L.error(TAG, "ChangeLiveInfo error " + error);
                String message = null;
                if (error instanceof WupError && ((WupError) error).mResponse instanceof LiveAnnouncementSettingRsp) {
                    message = ((LiveAnnouncementSettingRsp) ((WupError) error).mResponse).sMessage;
                }
                // A failed request also uses status 1, so listeners tell it from a rejection only
                // by the message, which is null when the error carries no
                // LiveAnnouncementSettingRsp.
                ArkUtils.send(new AnchorCallback.ChangeLiveAnnouncement(1, message));
            }
        }.execute();
    }
}
