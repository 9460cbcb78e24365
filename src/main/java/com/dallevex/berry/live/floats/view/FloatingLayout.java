/*
 * Builds and drives a floating live-video window that sits over other apps and shows the player,
 * an on-screen comment (barrage) layer, mute, comment and full-screen buttons, and anchor details
 * read from PlayerHelper. The constructor stores the screen type and then calls initView, which
 * picks the layout and background by that type, creates a PlayerPresenterImpl around the video
 * view, wires the click and gesture handlers and subscribes to the anchor's push channel. The
 * presenter and the buttons call back into switchVoice, switchDanmu, showView and the loading
 * methods, which keep the button selection states and the global PlayerHelper flags in step.
 * Teardown runs through stopVideo and destroy, or through closeFloating from the close and
 * full-screen buttons.
 */
package com.dallevex.berry.live.floats.view;

import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.duowan.HUYA.ScreenType;
import com.duowan.auk.ArkUtils;
import com.duowan.auk.ArkValue;
import com.duowan.auk.ui.widget.ArkToast;
import com.duowan.auk.util.L;
import com.duowan.auk.util.NetworkUtil;
import com.duowan.huyasdk.event.HuyaSdkInterface;
import com.duowan.kiwi.barrage.BarrageGLSurfaceViewForFloating;
import com.duowan.kiwi.base.smile.DefaultSmile;
import com.duowan.live.one.module.report.Report;
import com.duowan.networkmars.hysignal.HySignalProxy;
import com.dallevex.berry.common.Properties;
import com.dallevex.berry.common.event.CommonEvent;
import com.dallevex.berry.common.event.Event_Biz;
import com.dallevex.berry.common.module.PlayerHelper;
import com.dallevex.berry.common.pubtext.ChatText;
import com.dallevex.berry.common.util.ImageBind;
import com.dallevex.berry.common.util.ResourceUtil;
import com.dallevex.berry.live.floats.PlayerPresenterImpl;
import com.dallevex.hysignalwrapper.RegistResultInfo;
import com.dallevex.hysignalwrapper.RegisterPushMsgListener;

public class FloatingLayout extends BaseFloatingLayout {

    private static final String TAG = "FloatingLayout";

    private LinearLayout mLlLeft;
    private LinearLayout mLlRight;
    private LinearLayout mLlTitle;
    private LinearLayout mLlAnchor;
    private ImageView mIvBack;
    private ImageView mIvAvatar;
    private TextView mTvTitle;
    private TextView tvAnchorName;
    private TextView tvAudienceCount;
    private TextView tvRate;
    private EditText tvInput;

    private ImageView mIvSendMsg;
    private ImageView mIvDanmu;


    private  ProgressBar mLoading;

    private ImageView mFloatingBg;
    private TextView mPrompt;

    private BarrageGLSurfaceViewForFloating mGLFloatingBarrage;

    private TextView mBarrageView;

    /**
     * Written only by closeFloating; true means the window is closing to open the full-screen
     * player rather than being dismissed.
     */
    private boolean mIsFullScreen;

    private ImageView mFloatingVoiceClose;
    private ImageView mFloatingFullScreen;

    private ImageView mToucheArea; //浮窗触摸范围层

    private ImageView mFloatingCloseIV; //关闭按钮
    
    /**
     * Created in initView and set to null in destroy; the null checks elsewhere keep calls made
     * after destroy from reaching a destroyed presenter.
     */
    protected PlayerPresenterImpl mPlayerPresenterImpl;

    /**
     * Chooses the layout and background image; replaced on each startVideo call, so later
     * background choices follow the newest type.
     */
    private ScreenType mScreenType;

    public FloatingLayout(Context context, WindowManager.LayoutParams params, ScreenType screenType) {
        // mScreenType must be assigned before initView runs, because initView chooses the layout
        // resource by it.
        super(context, params);
        mScreenType = screenType;
        initView(context);
    }

    @Override
    public void initView(Context context) {
        // Sets the shared isVideoLandScape and isPLayerFloating flags as part of opening the
        // window; closeFloating(false) clears isPLayerFloating again.
        Properties.isVideoLandScape.set(true);
        Report.event("pv/live/smallwindow");
        mWindowManager = (WindowManager)context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // Horizontal streams inflate the player layout and every other screen type inflates the
        // mobile-game layout; both must supply all the view ids looked up below, or the casts and
        // later calls fail.
        if (mScreenType == ScreenType.ST_Horizonal) {
            mlayout = (ViewGroup) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutResIDByName("hyberry_activity_player"), this);
        } else {
            mlayout = (ViewGroup) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutResIDByName("hyberry_floating_video_game"), this);
        }

        mLlLeft = (LinearLayout) mlayout.findViewById(ResourceUtil.getIdResIDByName("floating_left"));
        mLlRight = (LinearLayout) mlayout.findViewById(ResourceUtil.getIdResIDByName("floating_right"));
        mLlTitle = (LinearLayout) mlayout.findViewById(ResourceUtil.getIdResIDByName("ll_title"));
        mLlAnchor = (LinearLayout) mlayout.findViewById(ResourceUtil.getIdResIDByName("ll_anchor"));
        // Back button, title, avatar, anchor name and audience count are looked up inside their
        // container rows rather than the whole layout, so those ids need only be unique within
        // each row.
        mIvBack = (ImageView) mLlTitle.findViewById(ResourceUtil.getIdResIDByName("iv_back"));
        mTvTitle = (TextView) mLlTitle.findViewById(ResourceUtil.getIdResIDByName("tv_title"));
        mIvAvatar = (ImageView) mLlAnchor.findViewById(ResourceUtil.getIdResIDByName("iv_avatar"));
        tvAnchorName = (TextView) mLlAnchor.findViewById(ResourceUtil.getIdResIDByName("tv_anchor_name"));
        tvAudienceCount = (TextView) mLlAnchor.findViewById(ResourceUtil.getIdResIDByName("tv_audience_count"));
        tvRate = (TextView) mlayout.findViewById(ResourceUtil.getIdResIDByName("tv_rate"));
        tvInput = (EditText) mlayout.findViewById(ResourceUtil.getIdResIDByName("floating_input"));



        mIvDanmu = (ImageView) mlayout.findViewById(ResourceUtil.getIdResIDByName("floating_danmu"));
        mIvSendMsg = (ImageView) mlayout.findViewById(ResourceUtil.getIdResIDByName("floating_send_msg"));
        mLoading = (ProgressBar) mlayout.findViewById(ResourceUtil.getIdResIDByName("floating_loading"));
        mFloatingBg = (ImageView) mlayout.findViewById(ResourceUtil.getIdResIDByName("floating_video_bg"));
        mPrompt = (TextView) mlayout.findViewById(ResourceUtil.getIdResIDByName("floating_prompt"));

        mGLFloatingBarrage = (BarrageGLSurfaceViewForFloating) mlayout.findViewById(ResourceUtil.getIdResIDByName("gl_floating_barrage"));
        mBarrageView = (TextView) mlayout.findViewById(ResourceUtil.getIdResIDByName("floating_barrage_text_face"));

        if(mScreenType == ScreenType.ST_Horizonal) {
            mFloatingBg.setImageResource(ResourceUtil.getDrawableResIDByName("hyberry_floating_bg_game"));
        } else {
            mFloatingBg.setImageResource(ResourceUtil.getDrawableResIDByName("hyberry_floating_bg_moble"));
        }
        mFloatingVoiceClose = (ImageView) mlayout.findViewById(ResourceUtil.getIdResIDByName("floating_voice_close"));
        mFloatingFullScreen = (ImageView) mlayout.findViewById(ResourceUtil.getIdResIDByName("floating_fullScreen"));
        mToucheArea = (ImageView) mlayout.findViewById(ResourceUtil.getIdResIDByName("floating_video_touch")); //浮窗触摸范围层
        mFloatingCloseIV = (ImageView) mlayout.findViewById(ResourceUtil.getIdResIDByName("floating_close")); //关闭按钮 
        View cover = mlayout.findViewById(ResourceUtil.getIdResIDByName("floating_cover")); //蒙板
        // Looked up on this view, which works because the layout was inflated with this as its
        // parent.
        HyberryVideoView mVideoView = (HyberryVideoView) findViewById(ResourceUtil.getIdResIDByName("floating_video_playerView")); 
        
        // The presenter is built only after the video view is found, and onCreate runs before any
        // listener that calls it is attached.
        mPlayerPresenterImpl = new PlayerPresenterImpl(this, mVideoView);
        mPlayerPresenterImpl.onCreate();

        //数据填充
        tvRate.setText(PlayerHelper.disPlayName);
        tvAnchorName.setText(PlayerHelper.liveAnchorName);
        tvAudienceCount.setText("" + PlayerHelper.audienceCount);
        ImageBind.displayCircle(ArkValue.gContext, mIvAvatar, PlayerHelper.liveAnchorAvatar, ResourceUtil.getDrawableResIDByName("hyberry_unlogin_icon"));

        //手势监听初始化
        GestureDetector mOverChildDetector = new GestureDetector(ArkValue.gContext, new MyOnGestureListener());
        mToucheArea.setOnTouchListener(new FloatingListener(mOverChildDetector));

        // Tapping the cover brings the left and right button columns back.
        cover.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showView();
            }
        });

        // The comment button's selected state mirrors isOpenDanmu while the barrage is opened with
        // the inverse, so the layer runs when the button is not selected; switchDanmu keeps the
        // same pairing.
        mIvDanmu.setSelected(PlayerHelper.isOpenDanmu);
        switchBarrage(!PlayerHelper.isOpenDanmu);
        
        // setWaterMark only forwards to switchBarrage, so this repeats the call just above with
        // the same value.
        setWaterMark(!PlayerHelper.isOpenDanmu);
        
        // Selected on the mute button means sound is off, matching PlayerHelper.isOpenMute.
        mFloatingVoiceClose.setSelected(PlayerHelper.isOpenMute);

        //退出关闭
        mFloatingCloseIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFloating(false);
                Report.event("click/live/smallwindow/close");
            }
        });

        //开关弹幕
        mIvDanmu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button first asks the presenter to show the controls before doing its
                // action.
                mPlayerPresenterImpl.showView();
                mPlayerPresenterImpl.switchDanmu();
            }
        });

        //浮窗编辑
        mIvSendMsg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayerPresenterImpl.showView();
                ArkUtils.send(new CommonEvent.OpenFloatEdit(PlayerHelper.mActivity));
            }
        });


        //跳到全屏
        mFloatingFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                L.info(TAG, "enter onClick, fullscreen");
                // closeFloating(true) keeps the push subscription and floating flags, then the
                // full-screen activity is started from the application context;
                // FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a non-activity
                // context.
                closeFloating(true);
                Intent i = new Intent(context, mScreenType == ScreenType.ST_Horizonal ? PlayerActivity.class : PortraitPlayerActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ArkValue.gContext.startActivity(i);
                Report.event("click/live/smallwindow/fullscreen");
            }
        });
        
        //声音
        mFloatingVoiceClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayerPresenterImpl.showView();
                mPlayerPresenterImpl.switchVoice();
            }
        });

        // The prompt acts as a retry control: tapping it asks the presenter to create the player
        // again.
        mPrompt.setEnabled(true);
        mPrompt.setClickable(true);
        mPrompt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayerPresenterImpl.createPlayer();
            }
        });

        // The window always starts in the compact set of controls; see setViewVisible.
        setViewVisible(false);
        setKeepScreenOn(true);
        // super.initView runs after every view and listener is ready, and the floating flag is
        // only set once setup has reached this point.
        super.initView(context);
        Properties.isPLayerFloating.set(true);

        registerBroadcastByChannel();
    }
    
    private void registerBroadcastByChannel() {
        // Subscribes to push messages for the live group keyed by the anchor uid; both outcomes
        // are only logged, so a failed subscription does not stop the window from working.
        HySignalProxy.getInstance().registerLiveGroups(PlayerHelper.presenterUid, new RegisterPushMsgListener() {
            @Override
            public void onRegisterSucceed(RegistResultInfo registResultInfo) {
                L.info(TAG, "Mars:onRegisterSucceed ...");
            }

            @Override
            public void onRegisterFailed(RegistResultInfo registResultInfo) {
                L.error(TAG, "Mars:onRegisterFailed %d", registResultInfo.getStatus());
            }
        });
    }

    private void unregisterBroadcastByChannel() {
        // Reads PlayerHelper.presenterUid at call time, so it only undoes the registration if that
        // uid has not changed since registerBroadcastByChannel.
        HySignalProxy.getInstance().unRegisterLiveGroups(PlayerHelper.presenterUid);
    }

    @Override
    public void showView() {
        mLlLeft.setVisibility(VISIBLE);
        mLlRight.setVisibility(VISIBLE);
    }

    @Override
    public void hideView() {
        mLlLeft.setVisibility(GONE);
        mLlRight.setVisibility(GONE);
    }

    /**
     * onSingleTapConfirmed fires only after the double-tap timeout passes, so a double tap never
     * also toggles the controls.
     */
    private class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) { //单击触发
            // A tap hides the controls when the left column is showing; otherwise it asks the
            // presenter to show them. Both paths return the default result, which is false.
            if(mLlLeft.getVisibility() == VISIBLE) {
                hideView();
                return super.onSingleTapConfirmed(e);
            } else if(mPlayerPresenterImpl != null) {
                mPlayerPresenterImpl.showView();
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) { //双击触发
            // Double-tap scaling is skipped while the window is being dragged.
            if (!isMove()) {
                FloatingWindowMgr.scaleFloatingWindow();
            }
            return super.onDoubleTap(e);
        }
    }

    /**
     * True shows the title, anchor row, input and rate label and hides the send, full-screen and
     * close buttons; false swaps them. initView only ever passes false.
     */
    private void setViewVisible(boolean isLandScape) {
        if (isLandScape) {
            mLlTitle.setVisibility(VISIBLE);
            mLlAnchor.setVisibility(VISIBLE);
            tvInput.setVisibility(VISIBLE);
            tvRate.setVisibility(VISIBLE);
            mIvSendMsg.setVisibility(GONE);
            mFloatingFullScreen.setVisibility(GONE);
            mFloatingCloseIV.setVisibility(GONE);
        } else {
            mLlTitle.setVisibility(GONE);
            mLlAnchor.setVisibility(GONE);
            tvInput.setVisibility(GONE);
            tvRate.setVisibility(GONE);
            mIvSendMsg.setVisibility(VISIBLE);
            mFloatingFullScreen.setVisibility(VISIBLE);
            mFloatingCloseIV.setVisibility(VISIBLE);
        }
    }

    /** 重新设置声音 */
    @Override
    public void resetVoice() {
        super.resetVoice();
        // The mute button is deselected after the base reset, so the UI shows sound on.
        mFloatingVoiceClose.setSelected(false);
    }

    /** 关闭/打开声音 */
    @Override
    public void switchVoice(){

        // Ignored unless this view and all its ancestors are visible and attached, so no toast or
        // state change happens for a hidden window.
        if (!this.isShown()) {
            L.info(TAG, "floating is not show");
            return;
        }

        boolean isSelect = mFloatingVoiceClose.isSelected();
        L.info(TAG, "close click and voice: "+ isSelect);

        // Example: button not selected (sound on) leads to the mute toast and event, isOpenMute
        // becomes true, the button becomes selected and the presenter mutes audio.
        if (isSelect) {
            ArkToast.show("声音开启");
            Report.event("click/live/smallwindow/unmute");
        } else {
            ArkToast.show("声音关闭");
            Report.event("click/live/smallwindow/mute");
        }
        PlayerHelper.isOpenMute = !isSelect;
        mFloatingVoiceClose.setSelected(!isSelect);
        if (mPlayerPresenterImpl != null) {
            mPlayerPresenterImpl.setMuteAudio(!isSelect);
        }
    }

    /** 关闭/打开弹幕 */
    @Override
    public void switchDanmu() {
        // Example: button selected leads to the open toast, isOpenDanmu becomes false, the button
        // is deselected and switchBarrage(true) opens the layer; the reverse path closes it.
        boolean isSelect = mIvDanmu.isSelected();
        L.info(TAG, "mIvDanmu click: "+ isSelect);

        if (isSelect) {
            ArkToast.show("弹幕已开启");
            Report.event("click/live/fullscreen/openmsg");
        } else {
            ArkToast.show("已关闭弹幕");
            Report.event("click/live/fullscreen/closemsg");
        }

        PlayerHelper.isOpenDanmu = !isSelect;
        mIvDanmu.setSelected(!isSelect);
        switchBarrage(isSelect);
    }

    private void closeFloating(boolean fullScreen) {
        L.info(TAG, "enter onClick, quit");
        mIsFullScreen = fullScreen;

        // Only a plain close unsubscribes from the push channel, clears both floating flags and
        // the saved input text and broadcasts CloseFloating; going full screen skips all of that
        // so the player state carries over.
        if(!mIsFullScreen) {
            unregisterBroadcastByChannel();
            Properties.isPLayerFloating.set(false);
            Properties.needPlayerFloat.set(false);
            PlayerHelper.lastInputText = "";
            ArkUtils.send(new CommonEvent.CloseFloating());
        }

        // The window itself is closed in both cases.
        closeFloatingWindow();
    }

    /**
     * Error state: background and retry prompt shown, spinner hidden.
     */
    @Override
    public void showRefresh() {
        mFloatingBg.setVisibility(VISIBLE);
        mLoading.setVisibility(GONE);
        mPrompt.setVisibility(VISIBLE);
    }

    @Override
    public void hideAll() {
        L.info(TAG, "enter hideAll");
        mLoading.setVisibility(GONE);
        mFloatingBg.setVisibility(GONE);
        mPrompt.setVisibility(GONE);
    }

    private void startLoading() {
        L.info(TAG, "enter loading");
        mLoading.setVisibility(VISIBLE);
        mPrompt.setVisibility(GONE);
    }

    /**
     * Only checks the network; when it is down it logs and returns leaving the views unchanged,
     * otherwise it just keeps the background visible.
     */
    private void connect(boolean isAuto) {
        L.info(TAG, "connect");
        if(!NetworkUtil.isNetworkAvailable(ArkValue.gContext)) {
            L.info(TAG, "network unavailable");
            return;
        }

        mFloatingBg.setVisibility(VISIBLE);
    }

    @Override
    public void loading() {
        mFloatingBg.setVisibility(VISIBLE);
        startLoading();
    }
    
    //设置水印
    @Override
    public void setWaterMark(boolean open) {
        switchBarrage(open);
    }
    
    /** 打开关闭弹幕 */
    @Override
    public void switchBarrage(boolean open) {
        if (mGLFloatingBarrage != null) {
            mGLFloatingBarrage.openOrNot(open);
        }
    }
    
    @Override
    public void startVideo(ScreenType screenType, boolean isShowAndPlay, boolean auto) {
        L.info(TAG, "enter startVideo, liveRoomType=%s, isShowAndPlay=%b, isAuto=%b", screenType, isShowAndPlay, auto);
        // A new timestamp id is taken on each start, then the local setup runs before the base
        // class start.
        mAlertHelperId = System.currentTimeMillis();
        mScreenType = screenType;
        startVideo(auto);
        super.startVideo(screenType, isShowAndPlay, auto);
    }

    private void startVideo(boolean isAuto) {
        mFloatingBg.setVisibility(VISIBLE);
        if(mScreenType == ScreenType.ST_Horizonal) {
            mFloatingBg.setImageResource( ResourceUtil.getDrawableResIDByName("hyberry_floating_bg_game"));
        }else {
            mFloatingBg.setImageResource( ResourceUtil.getDrawableResIDByName("hyberry_floating_bg_moble"));
        }
        connect(isAuto);
        // The barrage view is registered on every start and unregistered in stopVideo, so starts
        // and stops must stay paired.
        if (mGLFloatingBarrage != null ) {
            mGLFloatingBarrage.register();
        }
        // Asks for fresh live info by event.
        ArkUtils.send(new HuyaSdkInterface.GetLiveInfo());
    }

    @Override
    public void onPubText(Event_Biz.SendPublicText publicText) {
        if(mGLFloatingBarrage != null) {
            // Messages containing smiley codes go through the face-rendering path; plain text uses
            // the normal barrage path.
            if (DefaultSmile.hasSmile(publicText.ct.text)) {
                mGLFloatingBarrage.addBarrageWithFace(publicText.ct);
            } else {
                mGLFloatingBarrage.onPubText(publicText.ct);
            }
        }
    }

    @Override
    public void onTextAboutToSend(Event_Biz.TextAboutToSendV2 sendPublicTextV2) {
        if(mGLFloatingBarrage != null) {
            if (DefaultSmile.hasSmile(sendPublicTextV2.text)){
                // The face path takes a ChatText, so the fields of the outgoing message are copied
                // into a new one.
                ChatText ct = new ChatText();
                ct.uid = sendPublicTextV2.uid;
                ct.nickname = sendPublicTextV2.nickname;
                ct.text = sendPublicTextV2.text;
                ct.avatar = sendPublicTextV2.avatar;
                ct.barrageColor = sendPublicTextV2.barrageColor;
                mGLFloatingBarrage.addBarrageWithFace(ct);
            } else {
                mGLFloatingBarrage.onTextAboutToSend(sendPublicTextV2);
            }
        }
    }

    @Override
    public void setTvRate() {
        tvRate.setText(PlayerHelper.disPlayName);
    }

    @Override
    public void setTvAudienceCount() {
        tvAudienceCount.setText("" + PlayerHelper.audienceCount);
    }

    @Override
    public void stopVideo() {
        L.info(TAG, "enter stopVideo");
        // Runs the base stop first, then closes and unregisters the barrage layer and pauses the
        // presenter.
        super.stopVideo();

        switchBarrage(false);
        if (mGLFloatingBarrage != null ) {
            mGLFloatingBarrage.unregister();
        }

        if (mPlayerPresenterImpl != null) {
            mPlayerPresenterImpl.onPause();
        }
    }

    @Override
    public void report() {
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Gameid", Properties.gameId.get());
            // Any connection that is not Wi-Fi is reported as "4G".
            jsonObject.put("Network", NetworkUtil.isWifiActive(ArkValue.gContext) ? "wifi" : "4G");
            jsonObject.put("Roomid", PlayerHelper.roomId);
            jsonObject.put("Ifapi", false);
            Report.event("Status/watchlive", "状态/观看", "", jsonObject.toString());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        L.info(TAG, "destroy");
        // stopVideo runs while the presenter still exists so it can pause it; the presenter is
        // then destroyed and cleared before the base teardown.
        stopVideo();
        if(mPlayerPresenterImpl != null) {
            mPlayerPresenterImpl.onDestroy();
            mPlayerPresenterImpl = null;
        }
        super.destroy();
    }
}
