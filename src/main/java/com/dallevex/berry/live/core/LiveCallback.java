/*
 * Holder classes nested in LiveCallback, a subclass of BaseCallback, each carrying the result or
 * notice of one live-session step. Some carry no fields, while others store a server response, a
 * status code, a success flag or a message exactly as passed in. GetLiveSummary copies the fields
 * of its response so its values stay set even when no response arrives.
 */
package com.dallevex.berry.live.core;

import com.duowan.HUYA.BeginLiveRsp;
import com.duowan.HUYA.GetLiveSummaryRsp;
import com.duowan.HUYA.TransMsgToViewerRsp;
import com.duowan.HUYA.ZhixuPopupNotify;
import com.dallevex.berry.common.framework.BaseCallback;

public class LiveCallback extends BaseCallback {

    public static class StartLive {

        /**
         * Stored as passed, with no null check or copy.
         */
        public BeginLiveRsp rsp;

        public StartLive(BeginLiveRsp rsp) {
            this.rsp = rsp;
        }

    }

    /**
     * Has no fields, so only its type carries meaning.
     */
    public static class StopLive {

    }

    public static class TransMsgToViewer {
        /**
         * Stored alongside resp without checking; this code gives its values no meaning.
         */
        public int status;
        public TransMsgToViewerRsp resp;

        public TransMsgToViewer(int status, TransMsgToViewerRsp resp) {
            this.status = status;
            this.resp = resp;
        }
    }
    /**
     * Carries no detail of the error, only its type.
     */
    public static class HeartBeatError {
    }

    public static class GetMobilePresenterChannel {

        /**
         * Set once by the constructor; nothing here checks it against other state.
         */
        public boolean isSuccess;

        public GetMobilePresenterChannel(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }

    }

    public static class AlertWindowPermissionRequest {

    }

    public static class AlertWindowPermissionCancel {

    }

    /**
     * 直播结束提示
     */
    public static class EndLiveNotice {
        public String msg;

        public EndLiveNotice(String msg) {
            this.msg = msg;
        }
    }

    /**
     * 智讯弹窗通知
     */
    public static class ZhixuPopupNotice {
        public ZhixuPopupNotify notify;

        public ZhixuPopupNotice(ZhixuPopupNotify notify) {
            this.notify = notify;
        }
    }

    public static class GetLiveSummary {
        public int iDuration = 0;            // 直播时长
        public int iPeakViewer = 0;            // 最高同时在线人数
        public int iGiftCount = 0;            // 礼物数量（个）
        public int iNewFans = 0;            // 新增粉丝
        public int iLiveShare = 0;            // 直播分享数
        public int iVideoShare = 0;            // 视频分享数
        public String sGameName = "";            // 游戏名称
        public int iInfluenceValue = 0;            // 主播影响力
        public String sText = "";            // 描述
        public String sJumpUrl = "";            // 有跳转连接时需要填充

        public int status;
        public boolean isLast;

        /**
         * With a null rsp every field keeps its initializer, so counts are 0 and strings are
         * empty. A non-null rsp overwrites all ten, and a null string in rsp stays null here.
         */
        public GetLiveSummary(boolean isLast, int status, GetLiveSummaryRsp rsp) {
            this.isLast = isLast;
            this.status = status;
            if (rsp != null) {
                this.iDuration = rsp.iDuration;
                this.iPeakViewer = rsp.iPeakViewer;
                this.iGiftCount = rsp.iGiftCount;
                this.iNewFans = rsp.iNewFans;
                this.iLiveShare = rsp.iLiveShare;
                this.iVideoShare = rsp.iVideoShare;
                this.sGameName = rsp.sGameName;
                this.iInfluenceValue = rsp.iInfluenceValue;
                this.sText = rsp.sText;
                this.sJumpUrl = rsp.sJumpUrl;
            }
        }
    }
}
