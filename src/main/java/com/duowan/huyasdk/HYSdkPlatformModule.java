/*
 * Loads live room data into the static fields of PlayerHelper and handles UI and chat events for
 * the SDK. On start it sets up the barrage context and config and schedules Ark.init 500 ms later
 * on the UI handler. getLiveInfo sends a GetLivingInfo request, filling unset ids from
 * PlayerHelper and remembering the ids it used. On failure mDelayTask retries with those ids one
 * second later. On success parseGetLivingInfoRsp cancels any pending retry, fills room, anchor,
 * stream line and bit rate data, and posts HuyaSdkCallback.GetLiveInfo. PlayerHelper state
 * persists between responses.
 */
package com.duowan.huyasdk;

import com.duowan.HUYA.BeginLiveNotice;
import com.duowan.HUYA.GetLivingInfoReq;
import com.duowan.HUYA.GetLivingInfoRsp;
import com.duowan.HUYA.MultiStreamInfo;
import com.duowan.HUYA.ScreenType;
import com.duowan.HUYA.SendMessageReq;
import com.duowan.HUYA.SendMessageRsp;
import com.duowan.HUYA.StreamInfo;
import com.duowan.HUYA.StreamSettingNotice;
import com.duowan.HUYA.UserId;
import com.duowan.ark.Ark;
import com.duowan.ark.util.Config;
import com.duowan.auk.ArkUtils;
import com.duowan.auk.ArkValue;
import com.duowan.auk.module.ArkModule;
import com.duowan.auk.signal.IASlot;
import com.duowan.auk.util.L;
import com.duowan.auk.volley.VolleyError;
import com.duowan.huyasdk.event.HuyaSdkCallback;
import com.duowan.huyasdk.event.HuyaSdkInterface;
import com.duowan.kiwi.barrage.MmkvConfigImpl;
import com.duowan.kiwi.barrage.config.BarrageConfig;
import com.duowan.kiwi.barrage.config.BarrageContext;
import com.dallevex.berry.common.Properties;
import com.dallevex.berry.common.event.CommonCallBack;
import com.dallevex.berry.common.event.CommonEvent;
import com.dallevex.berry.common.module.PlayerHelper;
import com.dallevex.berry.common.module.SMObject;
import com.dallevex.berry.common.util.TaskExecutor;
import com.dallevex.berry.common.wup.GameLiveWupFunction;
import com.dallevex.berry.live.floats.FloatingVideoMgr;
import com.dallevex.berry.live.floats.view.FlotingEditFragment;
import com.dallevex.berry.live.line.LineListFragment;
import com.dallevex.berry.login.wup.WupHelper;

import java.util.HashMap;
import java.util.Vector;

public class HYSdkPlatformModule extends ArkModule {
    public static final String TAG = "HYSdkPlatformModule";
    /**
     * Deferred Ark initialisation, posted from onStart with a 500 ms delay.
     */
    private Runnable initArk = new Runnable() {
        @Override
        public void run() {
            Ark.init(ArkValue.gContext, 0);
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // Cancels a queued live info retry so it does not fire after the module stops.
        TaskExecutor.uiHandler().removeCallbacks(mDelayTask);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The barrage context and config are set before any barrage code runs, because they read
        // the application context and MMKV-backed config set here.
        BarrageContext.gContext = ArkValue.gContext;
        Config.init(ArkValue.gContext,new MmkvConfigImpl());
        BarrageConfig.sBorderColor = 0xffffffff;
        TaskExecutor.uiHandler().postDelayed(initArk, 500);
    }

    /**
     * Ids sent in the most recent GetLivingInfo request, already resolved against PlayerHelper, so
     * a retry repeats exactly that request.
     */
    private long lastChannelId, lastSubId, lastUid;
    Runnable mDelayTask = new Runnable() {
        @Override
        public void run() {
            // Removes any other queued copies of itself first, so several failures in a row leave
            // only the retry that getLiveInfo schedules on its next error.
            TaskExecutor.uiHandler().removeCallbacks(mDelayTask);
            getLiveInfo(lastChannelId, lastSubId, lastUid);
        }
    };

    /**
     * Runs on each successful GetLivingInfo response and is the only writer of the room and stream
     * fields in PlayerHelper here; readers see values from the latest response, with some fields,
     * such as line, kept from earlier ones.
     */
    private void parseGetLivingInfoRsp(GetLivingInfoRsp rsp) {
        // A success makes any retry still queued from an earlier failure unnecessary.
        TaskExecutor.uiHandler().removeCallbacks(mDelayTask);
        StreamSettingNotice tStreamSettingNotice = rsp.getTStreamSettingNotice();
        BeginLiveNotice tNotice = rsp.getTNotice();
        // roomId is stored before the check, so a response with no room still resets it to that
        // value.
        PlayerHelper.roomId = tNotice.iRoomId;
        // A room id of zero or less means no live room: callers are notified, but the other
        // PlayerHelper fields keep their previous values.
        if (tNotice.iRoomId <= 0) {
            ArkUtils.send(new HuyaSdkCallback.GetLiveInfo());
            L.info(TAG, rsp.toString());
            return;
        }

        PlayerHelper.sid = tNotice.lChannelId;
        PlayerHelper.subSid = tNotice.lSubChannelId;
        PlayerHelper.mScreenType = ScreenType.convert(tNotice.iScreenType);
        PlayerHelper.gameName = tNotice.sGameName;
        PlayerHelper.title = tNotice.sLiveDesc;
        PlayerHelper.liveAnchorName = tNotice.sNick;
        PlayerHelper.liveAnchorAvatar = tNotice.sAvatarUrl;
        String disPlayName = "";
        PlayerHelper.audienceCount = tNotice.lAttendeeCount + "";
        PlayerHelper.presenterUid = tNotice.lPresenterUid;

        SMObject.StreamInfoList list = new SMObject.StreamInfoList();
        list.streamInfoList = new HashMap<>();
        // Holds one LineInfo per line index of the presenter's streams.
        PlayerHelper.singleStreamInfo = new SMObject.SingleStreamInfo();
        PlayerHelper.singleStreamInfo.singleInfo = new HashMap<>();
        PlayerHelper.singleStreamInfo.uid = tNotice.getLPresenterUid();

        Vector<SMObject.BitRateInfo> bitRateInfos = new Vector<>();
        // starts at the stream setting's bit rate and is raised to the highest offered one
        int defaultBitRate = tStreamSettingNotice.iBitRate;
        PlayerHelper.defaultBitRate = defaultBitRate;
        // Tracks the highest offered rate and its name. Example: setting rate 1200 and one entry
        // named X with H264 2000 and H265 2000 leaves defaultBitRate 2000 with name X.
        for (MultiStreamInfo multiStreamInfo : tNotice.getVMultiStreamInfo()) {
            SMObject.BitRateInfo bitRateInfo = new SMObject.BitRateInfo();
            bitRateInfo.disPlayName = multiStreamInfo.sDisplayName;
            bitRateInfo.H264BitRate = multiStreamInfo.iBitRate;
            bitRateInfo.H265BitRate = multiStreamInfo.iHEVCBitRate;
            // An entry with H264 rate 0 and H265 rate -1 takes the name even though its rate is
            // not higher; a later higher entry still overrides it.
            if (bitRateInfo.H264BitRate == 0 && bitRateInfo.H265BitRate == -1) {
                disPlayName = bitRateInfo.disPlayName;
            }
            if (bitRateInfo.H264BitRate > defaultBitRate) {
                defaultBitRate = bitRateInfo.H264BitRate;
                disPlayName = bitRateInfo.disPlayName;
            }
            if (bitRateInfo.H265BitRate > defaultBitRate) {
                defaultBitRate = bitRateInfo.H265BitRate;
                disPlayName = bitRateInfo.disPlayName;
            }
            // Entries missing a codec rate get a fixed H264 rate by display name (3000 to 10000).
            // This runs after the comparisons above, so these filled rates never raise
            // defaultBitRate.
            if (bitRateInfo.H265BitRate == -1 || bitRateInfo.H264BitRate == -1) {
                if (bitRateInfo.disPlayName.equals("蓝光")) {
                    bitRateInfo.H264BitRate = 3000;
                } else if (bitRateInfo.disPlayName.equals("蓝光4M")) {
                    bitRateInfo.H264BitRate = 4500;
                } else if (bitRateInfo.disPlayName.equals("蓝光6M")) {
                    bitRateInfo.H264BitRate = 6000;
                } else if (bitRateInfo.disPlayName.equals("蓝光8M")) {
                    bitRateInfo.H264BitRate = 8000;
                } else if (bitRateInfo.disPlayName.equals("蓝光9M")) {
                    bitRateInfo.H264BitRate = 9000;
                } else if (bitRateInfo.disPlayName.equals("蓝光10M")) {
                    bitRateInfo.H264BitRate = 10000;
                }
            }
            bitRateInfos.add(bitRateInfo);
        }

        for (StreamInfo pInfo : tNotice.getVStreamInfo()) {
            SMObject.LineInfo singleInfo = new SMObject.LineInfo();
            // Every line shares the same bitRateInfos vector, so changing one line's bit rate list
            // changes all of them.
            singleInfo.bitRateInfoList = bitRateInfos;

            singleInfo.streamTypeList = new Vector<>();
            int line = pInfo.getILineIndex();
            // Line index 4 gets only stream type 3 and stores no URLs; other lines add type 1, 5
            // or 2 for each non-empty FLV, HLS or P2P base URL.
            if (line == 4) {
                singleInfo.streamTypeList.add(3);
            } else {
                if (pInfo.getSFlvUrl().length() > 0) {
                    singleInfo.streamTypeList.add(1);
                    // Built as base/streamName.suffix?uid=presenterUid&uuid=0& followed by the
                    // anti code, and keyed by line index, so a later response for the same line
                    // replaces the entry.
                    PlayerHelper.FlvUrl.put(line, pInfo.getSFlvUrl() + "/" + pInfo.getSStreamName() + "." + pInfo.getSFlvUrlSuffix() + "?uid=" + PlayerHelper.presenterUid + "&uuid=0&" + pInfo.getSFlvAntiCode());
                }
                if (pInfo.getSHlsUrl().length() > 0) {
                    singleInfo.streamTypeList.add(5);
                    PlayerHelper.HlsUrl.put(line, pInfo.getSHlsUrl() + "/" + pInfo.getSStreamName() + "." + pInfo.getSHlsUrlSuffix() + "?uid=" + PlayerHelper.presenterUid + "&uuid=0&" + pInfo.getSHlsAntiCode());
                }
                if (pInfo.getSP2pUrl().length() > 0) {
                    singleInfo.streamTypeList.add(2);
                    PlayerHelper.P2PUrl.put(line, pInfo.getSP2pUrl() + "/" + pInfo.getSStreamName() + "." + pInfo.getSP2pUrlSuffix() + "?uid=" + PlayerHelper.presenterUid + "&uuid=0&" + pInfo.getSP2pAntiCode());
                }
            }

            PlayerHelper.streamNames.put(line, pInfo.sStreamName);
            if (PlayerHelper.line == 0 || PlayerHelper.line > line) {
                PlayerHelper.line = line;
                PlayerHelper.streamName = pInfo.sStreamName;
            }
            PlayerHelper.singleStreamInfo.singleInfo.put(line,singleInfo);
            list.streamInfoList.put(pInfo.getSStreamName(), PlayerHelper.singleStreamInfo);
        }

        // The first time through, bitRate is seeded with 2500 and its fixed display name before
        // the offered rates are checked.
        if (PlayerHelper.bitRate == 0) {
            PlayerHelper.bitRate = 2500;
            PlayerHelper.disPlayName = "超清";
        }
        // A highest rate in the range 1 to 2500 is taken as is. A higher one is not, and the
        // current choice stays unless the fallback below applies.
        if (defaultBitRate > 0 && defaultBitRate <= 2500) {
            PlayerHelper.bitRate = defaultBitRate;
            PlayerHelper.disPlayName = disPlayName;
        }

        boolean hasDisPlayName=false,hasDefaultDisPlayName= false;
        // If the chosen name is offered, its H264 rate is used, or its H265 rate when H264 is 0 or
        // less. Example: name X with H264 2000 gives bitRate 2000.
        for (int i = 0; i < bitRateInfos.size(); i++) {
            SMObject.BitRateInfo bitRateInfo = bitRateInfos.get(i);
            if (bitRateInfo.disPlayName.equals(PlayerHelper.disPlayName)) {
                hasDisPlayName = true;
                PlayerHelper.bitRate = bitRateInfo.H264BitRate > 0 ? bitRateInfo.H264BitRate : bitRateInfo.H265BitRate;
            }
            if (bitRateInfo.disPlayName.equals("超清")) {
                hasDefaultDisPlayName = true;
            }
        }
        // If the chosen name is not offered, the default 2500 entry is used when present.
        // Otherwise the highest rate found is used, even above 2500. Example: highest 4500 with no
        // default entry gives 4500 and its name.
        if(!hasDisPlayName && defaultBitRate > 0) {
            if (hasDefaultDisPlayName) {
                PlayerHelper.bitRate = 2500;
                PlayerHelper.disPlayName = "超清";
            }else{
                PlayerHelper.bitRate = defaultBitRate;
                PlayerHelper.disPlayName = disPlayName;
            }
        }
        // Posted after all PlayerHelper fields are set, so receivers read a complete state.
        ArkUtils.send(new HuyaSdkCallback.GetLiveInfo());
        L.info(TAG, rsp.toString());
    }

    /**
     * Shows the line list fragment in the activity carried by the event.
     */
    @IASlot(executorID = 1)
    public static void openLine(CommonEvent.OpenLine line) {
        LineListFragment.getInstance(line.activity.getFragmentManager()).show(line.activity.getFragmentManager(), "LineListFragment");
    }

    @IASlot(executorID = 1)
    public static void openFloatEdit(CommonEvent.OpenFloatEdit edit) {
        FlotingEditFragment.getInstance(edit.activity.getFragmentManager()).show(edit.activity.getFragmentManager(), FlotingEditFragment.TAG);
    }

    @IASlot(executorID = 1)
    public static void openRealFloat(CommonEvent.OpenRealFloat orf) {
        // Starts the floating video with the screen type from the last live info response.
        FloatingVideoMgr.getInstance().start(PlayerHelper.mScreenType);
    }

    /**
     * Sends a chat message for the given channel, sub channel and presenter, then reports success
     * or failure with CommonCallBack.SendPubText. Unlike the slots around it, no executor id is
     * given.
     */
    @IASlot
    public void onSendPubText(CommonEvent.SendPubText event) {
        SendMessageReq req = new SendMessageReq();
        req.tUserId = WupHelper.getUserId();
        req.lTid = event.channalId;
        req.lSid = event.subId;
        req.lPid = event.uid;
        req.sContent = event.mText;
        new GameLiveWupFunction.sendMessage(req) {
            @Override
            public void onResponse(SendMessageRsp response, boolean fromCache) {
                ArkUtils.send(new CommonCallBack.SendPubText(true));
            }

            @Override
            public void onError(VolleyError error) {
                L.error(TAG, "sendMessage error " + error);
                ArkUtils.send(new CommonCallBack.SendPubText(false));
            }
        }.execute();
    }

    @IASlot(executorID = 1)
    public void onGetLiveInfo(HuyaSdkInterface.GetLiveInfo event) {
        // Passing zeros makes getLiveInfo reuse every id stored in PlayerHelper.
        getLiveInfo(0, 0, 0);
    }

    @IASlot(executorID = 1)
    public void onGetLiveInfo(HuyaSdkInterface.GetLiveInfoByGame event) {
        getLiveInfo(event.channelId, event.subId, event.uid);
    }

    /**
     * Any id of zero or less is taken from PlayerHelper, so a call with partial ids mixes the new
     * ids with stored ones.
     */
    private void getLiveInfo(long channelId, long subId, long uId) {
        UserId userId = new UserId();
        userId.setLUid(Properties.uid.get());
        userId.setSGuid(WupHelper.getGUID());
        userId.setSHuYaUA(WupHelper.getSHuYaUA());
        userId.setSToken("");

        GetLivingInfoReq getLivingInfoReq = new GetLivingInfoReq();
        getLivingInfoReq.setTId(userId);
        getLivingInfoReq.setLTopSid(channelId <= 0 ? PlayerHelper.sid : channelId);
        getLivingInfoReq.setLSubSid(subId <= 0 ? PlayerHelper.subSid : subId);
        getLivingInfoReq.setLPresenterUid(uId <= 0 ? PlayerHelper.presenterUid : uId);

        // Read back from the request so the retry sends the resolved values, not the raw
        // arguments.
        lastChannelId = getLivingInfoReq.lTopSid;
        lastSubId = getLivingInfoReq.lSubSid;
        lastUid = getLivingInfoReq.lPresenterUid;

        new GameLiveWupFunction.GetLivingInfo(getLivingInfoReq) {
            @Override
            public void onResponse(GetLivingInfoRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                parseGetLivingInfoRsp(response);
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                L.error(TAG, "GetLivingInfo error " + error);
                // Retries one second later with the same ids; a success or onStop cancels the
                // queued retry.
                TaskExecutor.uiHandler().postDelayed(mDelayTask, 1000);
            }
        }.execute();
        // Logged right after execute is called, not when the response arrives.
        L.info(TAG, getLivingInfoReq.toString());
    }
}
