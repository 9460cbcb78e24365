/*
 * Declares one typed remote call per server function. Each nested class ties a request struct type
 * to a response struct type, a function name from FuncName and a servant name, and is built around
 * the caller's request. The base class makes the response and error callbacks no-ops and defaults
 * the servant to GAME_LIVE_SERVER_NAME. A subclass therefore only has to supply getRspProxy and
 * getFuncName, and callers override onResponse or onError where they need the outcome. Everything
 * else is inherited from KiwiWupFunction. The nested classes override only hooks it declares: the
 * servant, the response proxy, the retry count and, for metrics, the base URL.
 */
package com.dallevex.berry.common.wup;

import com.duowan.HUYA.BeginLiveReq;
import com.duowan.HUYA.BeginLiveRsp;
import com.duowan.HUYA.ChangeLiveInfoReq;
import com.duowan.HUYA.ChangeLiveInfoRsp;
import com.duowan.HUYA.ComponentDistributeReq;
import com.duowan.HUYA.ComponentDistributeRsp;
import com.duowan.HUYA.EndLiveReq;
import com.duowan.HUYA.GamePartyHeartbeatReq;
import com.duowan.HUYA.GamePartyHeartbeatRsp;
import com.duowan.HUYA.GetActiveEventInfoReq;
import com.duowan.HUYA.GetActiveEventInfoRsp;
import com.duowan.HUYA.GetConfigReq;
import com.duowan.HUYA.GetConfigRsp;
import com.duowan.HUYA.GetInfoFromVGReq;
import com.duowan.HUYA.GetInfoFromVGRsp;
import com.duowan.HUYA.GetLiveSummaryReq;
import com.duowan.HUYA.GetLiveSummaryRsp;
import com.duowan.HUYA.GetLivingInfoReq;
import com.duowan.HUYA.GetLivingInfoRsp;
import com.duowan.HUYA.GetMobilePresenterChannelReq;
import com.duowan.HUYA.GetMobilePresenterChannelRsp;
import com.duowan.HUYA.GetMobilePropsItemReq;
import com.duowan.HUYA.GetMobilePropsItemRsp;
import com.duowan.HUYA.GetMobilePropsListReq;
import com.duowan.HUYA.GetMobilePropsListRsp;
import com.duowan.HUYA.GetPresenterConfigReq;
import com.duowan.HUYA.GetPresenterConfigRsp;
import com.duowan.HUYA.GetUserProfileReq;
import com.duowan.HUYA.GetUserProfileRsp;
import com.duowan.HUYA.LiveAnnouncementFetchReq;
import com.duowan.HUYA.LiveAnnouncementFetchRsp;
import com.duowan.HUYA.LiveAnnouncementSettingReq;
import com.duowan.HUYA.LiveAnnouncementSettingRsp;
import com.duowan.HUYA.MetricSet;
import com.duowan.HUYA.ModifyUserNickReq;
import com.duowan.HUYA.ModifyUserNickRsp;
import com.duowan.HUYA.PresentHeartBeatReq;
import com.duowan.HUYA.SendMessageReq;
import com.duowan.HUYA.SendMessageRsp;
import com.duowan.HUYA.SetLiveAttributeReq;
import com.duowan.HUYA.SwitchStatusRsp;
import com.duowan.HUYA.SwitchToGameTemplateReq;
import com.duowan.HUYA.TransMsgToViewerReq;
import com.duowan.HUYA.TransMsgToViewerRsp;
import com.duowan.HUYA.UserHeartBeatReq;
import com.duowan.HUYA.UserHeartBeatRsp;
import com.duowan.HUYA.UserNickStatusReq;
import com.duowan.HUYA.UserNickStatusRsp;
import com.duowan.HUYA.UserRecListReq;
import com.duowan.HUYA.UserRecListRsp;
import com.duowan.auk.volley.VolleyError;
import com.duowan.networkmars.wup.KiwiWupFunction;
import com.duowan.taf.jce.JceStruct;

/**
 * Req and Rsp must both be JceStruct types. Calls without a typed response use plain JceStruct as
 * Rsp and return null from getRspProxy. Implementing WupConstants.GameLive lets every nested class
 * write FuncName.X and the servant constants without qualifying them by the interface.
 */
public abstract class GameLiveWupFunction<Req extends JceStruct, Rsp extends JceStruct> extends KiwiWupFunction<Req, Rsp> implements WupConstants.GameLive {
    /**
     * The request is handed straight to KiwiWupFunction; nothing here checks it for null.
     */
    public GameLiveWupFunction(Req request) {
        super(request);
    }

    /**
     * Empty, so a response is ignored unless a subclass or an anonymous subclass of one of the
     * nested classes overrides this.
     */
    @Override
    public void onResponse(Rsp response, boolean fromCache) {
    }

    /**
     * Empty as well, so a failed call goes unnoticed unless this is overridden.
     */
    @Override
    public void onError(VolleyError error) {
    }

    /**
     * Default servant for every nested class that does not override it. GetActiveEventInfo,
     * TransMsgToViewer, GetPresenterConfig, EndLive, BeginLive, GetMyLiveAnnouncement,
     * SetMyLiveAnnouncement and ChangeLiveInfo all reach GAME_LIVE_SERVER_NAME this way.
     */
    @Override
    public String getServantName() {
        return WupConstants.GameLive.GAME_LIVE_SERVER_NAME;
    }

    /**
     * Calls the GET_COM_LIST function. Its servant override returns the same value as the
     * inherited default, so removing it would not change where the call goes.
     */
    public static class GetComponentDistribute extends GameLiveWupFunction<ComponentDistributeReq, ComponentDistributeRsp> {
        public GetComponentDistribute(ComponentDistributeReq request) {
            super(request);
        }

        /**
         * Each call builds a new empty response object, so no response instance is shared between
         * two requests; the other nested classes with a typed response follow the same rule.
         */
        @Override
        public ComponentDistributeRsp getRspProxy() {
            return new ComponentDistributeRsp();
        }

        @Override
        public String getFuncName() {
            return FuncName.GET_COM_LIST;
        }

        @Override
        public String getServantName() {
            return WupConstants.GameLive.GAME_LIVE_SERVER_NAME;
        }
    }

    /**
     * The FuncName constant is spelled GET_LIVEING_INFO as declared, while its value is
     * getLivingInfo. The servant override again equals the default.
     */
    public static class GetLivingInfo extends GameLiveWupFunction<GetLivingInfoReq, GetLivingInfoRsp> {
        public GetLivingInfo(GetLivingInfoReq request) {
            super(request);
        }

        @Override
        public GetLivingInfoRsp getRspProxy() {
            return new GetLivingInfoRsp();
        }

        @Override
        public String getFuncName() {
            return FuncName.GET_LIVEING_INFO;
        }

        @Override
        public String getServantName() {
            return WupConstants.GameLive.GAME_LIVE_SERVER_NAME;
        }
    }

    /**
     * Routed to PRESENTER_SERVER_NAME instead of the default servant, the same servant
     * SwitchToGameTemplate uses.
     */
    public static class GamePartyHeartbeat extends GameLiveWupFunction<GamePartyHeartbeatReq, GamePartyHeartbeatRsp> {
        public GamePartyHeartbeat(GamePartyHeartbeatReq request) {
            super(request);
        }

        @Override
        public GamePartyHeartbeatRsp getRspProxy() {
            return new GamePartyHeartbeatRsp();
        }

        @Override
        public String getFuncName() {
            return FuncName.GAME_PARTY_HEARTBEAT;
        }

        @Override
        public String getServantName() {
            return WupConstants.GameLive.PRESENTER_SERVER_NAME;
        }
    }

    /**
     * Has no typed response: Rsp is plain JceStruct and getRspProxy returns null, as in
     * MetricReport, HeartBeat and EndLive. It is the only call in this file sent to the WUP_UI
     * servant, under the function name SET_LIVE_TAG.
     */
    public static class SetLiveAttribute extends GameLiveWupFunction<SetLiveAttributeReq, JceStruct> {
        public SetLiveAttribute(SetLiveAttributeReq request) {
            super(request);
        }

        @Override
        public JceStruct getRspProxy() {
            return null;
        }

        @Override
        public String getFuncName() {
            return FuncName.SET_LIVE_TAG;
        }

        @Override
        public String getServantName() {
            return WupConstants.GameLive.WUP_UI;
        }
    }

    /**
     * The class name starts with a lower-case letter and is used as it stands. Its servant
     * override equals the default servant.
     */
    public static class sendMessage extends GameLiveWupFunction<SendMessageReq, SendMessageRsp> {
        public sendMessage(SendMessageReq request) {
            super(request);
        }

        @Override
        public SendMessageRsp getRspProxy() {
            return new SendMessageRsp();
        }

        @Override
        public String getFuncName() {
            return FuncName.SEND_MESSAGE;
        }

        @Override
        public String getServantName() {
            return WupConstants.GameLive.GAME_LIVE_SERVER_NAME;
        }
    }

    /**
     * The only call routed to VIDEO_GATEWAY. Its function name value starts with a capital letter
     * and is returned exactly as declared in FuncName.
     */
    public static class GetInfoFromVG extends GameLiveWupFunction<GetInfoFromVGReq, GetInfoFromVGRsp> {

        public GetInfoFromVG(GetInfoFromVGReq getInfoFromVGReq) {
            super(getInfoFromVGReq);
        }

        @Override
        public GetInfoFromVGRsp getRspProxy() {
            return new GetInfoFromVGRsp();
        }

        @Override
        public String getFuncName() {
            return FuncName.GET_INFO_FROM_VG;
        }

        @Override
        public String getServantName() {
            return WupConstants.GameLive.VIDEO_GATEWAY;
        }
    }

    /**
     * The response type is SwitchStatusRsp, not a name derived from the request type, so handlers
     * of this call receive a SwitchStatusRsp.
     */
    public static class SwitchToGameTemplate extends GameLiveWupFunction<SwitchToGameTemplateReq, SwitchStatusRsp> {
        public SwitchToGameTemplate(SwitchToGameTemplateReq request) {
            super(request);
        }

        @Override
        public SwitchStatusRsp getRspProxy() {
            return new SwitchStatusRsp();
        }

        @Override
        public String getFuncName() {
            return FuncName.SWITCH_TO_GAME_TEMPLATE;
        }

        @Override
        public String getServantName() {
            return WupConstants.GameLive.PRESENTER_SERVER_NAME;
        }
    }

    /**
     * No servant override, so this call goes to the inherited GAME_LIVE_SERVER_NAME.
     */
    public static class GetActiveEventInfo extends GameLiveWupFunction<GetActiveEventInfoReq, GetActiveEventInfoRsp> {
        public GetActiveEventInfo(GetActiveEventInfoReq request) {
            super(request);
        }

        @Override
        public GetActiveEventInfoRsp getRspProxy() {
            return new GetActiveEventInfoRsp();
        }

        @Override
        public String getFuncName() {
            return FuncName.GET_ACTIVE_EVENT_INFO;
        }
    }

    /**
     * Sent to the user servant that ModifyUserNickname and GetUserProfile also use.
     */
    public static class GetUserNickNameStatus extends GameLiveWupFunction<UserNickStatusReq, UserNickStatusRsp> {
        public GetUserNickNameStatus(UserNickStatusReq request) {
            super(request);
        }

        @Override
        public UserNickStatusRsp getRspProxy() {
            return new UserNickStatusRsp();
        }

        @Override
        public String getFuncName() {
            return FuncName.GET_USER_NICK_NAME_STATUS;
        }

        @Override
        public String getServantName() {
            return WupConstants.GameLive.HUYA_USER_SERVANT_NAME;
        }
    }


    /**
     * Shares the user servant with GetUserNickNameStatus; both carry typed responses.
     */
    public static class ModifyUserNickname extends GameLiveWupFunction<ModifyUserNickReq, ModifyUserNickRsp> {
        public ModifyUserNickname(ModifyUserNickReq request) {
            super(request);
        }

        @Override
        public ModifyUserNickRsp getRspProxy() {
            return new ModifyUserNickRsp();
        }

        @Override
        public String getFuncName() {
            return FuncName.MODIFY_USER_NICK_NAME;
        }

        @Override
        public String getServantName() {
            return WupConstants.GameLive.HUYA_USER_SERVANT_NAME;
        }
    }

    /**
     * The function name is the literal getConfig, which has no FuncName entry. The servant is
     * MOBILE_LIVE_SERVER_NAME, shared with GetMobilePresenterChannel and GetRecListByGame.
     */
    public static class GetConfig extends GameLiveWupFunction<GetConfigReq, GetConfigRsp> {
        public GetConfig(GetConfigReq request) {
            super(request);
        }

        @Override
        public GetConfigRsp getRspProxy() {
            return new GetConfigRsp();
        }

        @Override
        public String getFuncName() {
            return "getConfig";
        }

        @Override
        public String getServantName() {
            return WupConstants.GameLive.MOBILE_LIVE_SERVER_NAME;
        }
    }

    /**
     * Has no getServantName override, so it falls back to the base class default.
     */
    public static class TransMsgToViewer extends GameLiveWupFunction<TransMsgToViewerReq, TransMsgToViewerRsp> {
        public TransMsgToViewer(TransMsgToViewerReq request) {
            super(request);
        }

        @Override
        public TransMsgToViewerRsp getRspProxy() {
            return new TransMsgToViewerRsp();
        }

        @Override
        public String getFuncName() {
            return FuncName.TRANS_MSG_TO_VIEWER;
        }

    }

    /**
     * The only call in this file sent to the COMMUI servant.
     */
    public static class GetLiveSummary extends GameLiveWupFunction<GetLiveSummaryReq, GetLiveSummaryRsp> {
        public GetLiveSummary(GetLiveSummaryReq request) {
            super(request);
        }

        @Override
        public GetLiveSummaryRsp getRspProxy() {
            return new GetLiveSummaryRsp();
        }

        @Override
        public String getFuncName() {
            return FuncName.GET_LIVE_SUMMARY;
        }

        @Override
        public String getServantName() {
            return WupConstants.GameLive.COMMUI;
        }
    }

    /**
     * Shares ON_LIVE_SERVER_NAME with HeartBeat, but uses a different function name and decodes
     * into a typed UserHeartBeatRsp.
     */
    public static class UserHeartBeat extends GameLiveWupFunction<UserHeartBeatReq, UserHeartBeatRsp> {
        public UserHeartBeat(UserHeartBeatReq request) {
            super(request);
        }

        @Override
        public UserHeartBeatRsp getRspProxy() {
            return new UserHeartBeatRsp();
        }

        @Override
        public String getFuncName() {
            return FuncName.ON_USER_HEART_BEAT;
        }

        @Override
        public String getServantName() {
            return WupConstants.GameLive.ON_LIVE_SERVER_NAME;
        }
    }

    /**
     * Reports a MetricSet to the METRIC servant and expects no typed response, so getRspProxy
     * returns null.
     */
    public static class MetricReport extends GameLiveWupFunction<MetricSet, JceStruct> {
        public MetricReport(MetricSet request) {
            super(request);
        }

        @Override
        public JceStruct getRspProxy() {
            return null;
        }

        @Override
        public String getFuncName() {
            return FuncName.METRIC_REPORT;
        }

        /**
         * The only getUrl override in this file. It swaps the base URL for METRIC_URL, which
         * equals DEFAULT_URL in a debuggable build and points to a separate host otherwise.
         */
        @Override
        public String getUrl() {
            return WupConstants.METRIC_URL;
        }

        @Override
        public String getServantName() {
            return WupConstants.GameLive.METRIC;
        }
    }

    /**
     * Relies on the inherited default servant.
     */
    public static class GetPresenterConfig extends GameLiveWupFunction<GetPresenterConfigReq, GetPresenterConfigRsp> {

        public GetPresenterConfig(GetPresenterConfigReq request) {
            super(request);
        }

        @Override
        public GetPresenterConfigRsp getRspProxy() {
            return new GetPresenterConfigRsp();
        }

        @Override
        public String getFuncName() {
            return FuncName.GET_PRESENTER_CONFIG;
        }
    }

    /**
     * Uses the MOBILE_LIVE_SERVER_NAME servant, like GetConfig and GetRecListByGame.
     */
    public static class GetMobilePresenterChannel extends GameLiveWupFunction<GetMobilePresenterChannelReq, GetMobilePresenterChannelRsp> {

        public GetMobilePresenterChannel(GetMobilePresenterChannelReq request) {
            super(request);
        }

        @Override
        public GetMobilePresenterChannelRsp getRspProxy() {
            return new GetMobilePresenterChannelRsp();
        }

        @Override
        public String getFuncName() {
            return FuncName.GET_MOBILE_PRESENTER_CHANNEL;
        }

        @Override
        public String getServantName() {
            return WupConstants.GameLive.MOBILE_LIVE_SERVER_NAME;
        }
    }

    /**
     * Shares PROPS_SERVER_NAME with GetMobilePropsList, which fetches the list rather than one
     * item.
     */
    public static class GetMobilePropsItem extends GameLiveWupFunction<GetMobilePropsItemReq, GetMobilePropsItemRsp> {
        public GetMobilePropsItem(GetMobilePropsItemReq request) {
            super(request);
        }

        @Override
        public GetMobilePropsItemRsp getRspProxy() {
            return new GetMobilePropsItemRsp();
        }

        @Override
        public String getFuncName() {
            return FuncName.GET_MOBILE_PROPS_ITEM;
        }

        @Override
        public String getServantName() {
            return WupConstants.GameLive.PROPS_SERVER_NAME;
        }
    }

    public static class GetMobilePropsList extends GameLiveWupFunction<GetMobilePropsListReq, GetMobilePropsListRsp> {
        public GetMobilePropsList(GetMobilePropsListReq request) {
            super(request);
        }

        @Override
        public GetMobilePropsListRsp getRspProxy() {
            return new GetMobilePropsListRsp();
        }

        @Override
        public String getFuncName() {
            return FuncName.GET_MOBILE_PROPS_LIST;
        }

        /**
         * The only retry override in this file. It reports 3 to KiwiWupFunction as the maximum,
         * while every other call keeps the inherited limit.
         */
        @Override
        public int getMaxRetryTimes() {
            return 3;
        }

        @Override
        public String getServantName() {
            return WupConstants.GameLive.PROPS_SERVER_NAME;
        }
    }

    /**
     * Sends PRESENTER_HEART_BEAT, whose value is OnLiveHeartBeat, to ON_LIVE_SERVER_NAME. It has
     * no typed response, unlike UserHeartBeat on the same servant.
     */
    public static class HeartBeat extends GameLiveWupFunction<PresentHeartBeatReq, JceStruct> {
        public HeartBeat(PresentHeartBeatReq request) {
            super(request);
        }

        @Override
        public String getFuncName() {
            return FuncName.PRESENTER_HEART_BEAT;
        }

        @Override
        public JceStruct getRspProxy() {
            return null;
        }

        @Override
        public String getServantName() {
            return WupConstants.GameLive.ON_LIVE_SERVER_NAME;
        }
    }

    /**
     * Has no typed response and no servant override, so it goes to the default servant and
     * getRspProxy returns null.
     */
    public static class EndLive extends GameLiveWupFunction<EndLiveReq, JceStruct> {
        public EndLive(EndLiveReq request) {
            super(request);
        }

        @Override
        public JceStruct getRspProxy() {
            return null;
        }

        @Override
        public String getFuncName() {
            return FuncName.END_LIVE;
        }
    }

    /**
     * The counterpart of EndLive on the same default servant, but this one decodes a typed
     * BeginLiveRsp.
     */
    public static class BeginLive extends GameLiveWupFunction<BeginLiveReq, BeginLiveRsp> {
        public BeginLive(BeginLiveReq request) {
            super(request);
        }

        @Override
        public BeginLiveRsp getRspProxy() {
            return new BeginLiveRsp();
        }

        @Override
        public String getFuncName() {
            return FuncName.BEGIN_LIVE;
        }
    }

    /**
     * Fetches the announcement with getPresenterLiveAnnouncement on the default servant;
     * SetMyLiveAnnouncement writes it through the same servant.
     */
    public static class GetMyLiveAnnouncement extends GameLiveWupFunction<LiveAnnouncementFetchReq, LiveAnnouncementFetchRsp> {
        public GetMyLiveAnnouncement(LiveAnnouncementFetchReq request) {
            super(request);
        }

        @Override
        public LiveAnnouncementFetchRsp getRspProxy() {
            return new LiveAnnouncementFetchRsp();
        }

        @Override
        public String getFuncName() {
            return FuncName.GET_MY_LIVE_ANNOUNCEMENT;
        }
    }

    /**
     * Writes the announcement with setPresenterLiveAnnouncement and returns a typed setting
     * response.
     */
    public static class SetMyLiveAnnouncement extends GameLiveWupFunction<LiveAnnouncementSettingReq, LiveAnnouncementSettingRsp> {
        public SetMyLiveAnnouncement(LiveAnnouncementSettingReq request) {
            super(request);
        }

        @Override
        public LiveAnnouncementSettingRsp getRspProxy() {
            return new LiveAnnouncementSettingRsp();
        }

        @Override
        public String getFuncName() {
            return FuncName.SET_MY_LIVE_ANNOUNCEMENT;
        }
    }

    /**
     * Relies on the default servant, like the other live-session calls BeginLive and EndLive.
     */
    public static class ChangeLiveInfo extends GameLiveWupFunction<ChangeLiveInfoReq, ChangeLiveInfoRsp> {
        public ChangeLiveInfo(ChangeLiveInfoReq request) {
            super(request);
        }

        @Override
        public ChangeLiveInfoRsp getRspProxy() {
            return new ChangeLiveInfoRsp();
        }

        @Override
        public String getFuncName() {
            return FuncName.CHANGE_LIVE_INFO;
        }
    }

    /**
     * Uses the same user servant as the nickname calls.
     */
    public static class GetUserProfile extends GameLiveWupFunction<GetUserProfileReq, GetUserProfileRsp> {

        public GetUserProfile(GetUserProfileReq request) {
            super(request);
        }

        @Override
        public GetUserProfileRsp getRspProxy() {
            return new GetUserProfileRsp();
        }

        @Override
        public String getFuncName() {
            return FuncName.GET_USER_PROFILE;
        }

        /**
         * The unqualified constant resolves through the implemented GameLive interface and has the
         * same value as the qualified form used by the nickname classes.
         */
        @Override
        public String getServantName() {
            return HUYA_USER_SERVANT_NAME;
        }
    }

    /**
     * Sends getRecListByGame to MOBILE_LIVE_SERVER_NAME.
     */
    public static class GetRecListByGame extends GameLiveWupFunction<UserRecListReq, UserRecListRsp> {
        public GetRecListByGame(UserRecListReq request) {
            super(request);
        }

        @Override
        public UserRecListRsp getRspProxy() {
            return new UserRecListRsp();
        }

        @Override
        public String getFuncName() {
            return FuncName.GET_REC_LIST_BY_GAME;
        }

        @Override
        public String getServantName() {
            return WupConstants.GameLive.MOBILE_LIVE_SERVER_NAME;
        }
    }
}
