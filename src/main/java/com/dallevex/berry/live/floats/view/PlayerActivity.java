/*
 * Full-screen live player. onCreate makes this activity PlayerHelper.mActivity after remembering
 * the previous one, inflates the layout named by layoutId, and binds views by resource name. It
 * then creates a PlayerPresenterImpl around the HyberryVideoView and seeds the labels and toggle
 * states from PlayerHelper's static fields. Most taps go to the presenter, and the switch methods
 * write their new state back to PlayerHelper so it carries over. onDestroy stops the barrage,
 * destroys the presenter, restores the previous activity and restarts the floating video with the
 * current screen type.
 */
package com.dallevex.berry.live.floats.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.dallevex.berry.common.event.CommonEvent;
import com.dallevex.berry.common.event.Event_Biz;
import com.dallevex.berry.common.module.PlayerHelper;
import com.dallevex.berry.common.pubtext.ChatText;
import com.dallevex.berry.common.util.ImageBind;
import com.dallevex.berry.common.util.ResourceUtil;
import com.dallevex.berry.common.util.SystemUI;
import com.dallevex.berry.live.floats.FloatingVideoMgr;
import com.dallevex.berry.live.floats.PlayerPresenterImpl;

public class PlayerActivity extends Activity implements IPlayerView {
    protected static final String TAG = "PlayerActivity";

    protected ImageView mFloatingBg;
    protected BarrageGLSurfaceViewForFloating mGLFloatingBarrage;
    protected TextView mBarrageView;

    protected ImageView mIvBack;
    protected TextView mTvTitle;
    protected ImageView mIvAvatar;

    protected TextView tvAnchorName;
    protected TextView tvAudienceCount;

    protected LinearLayout mLlLeft, mLlRight, mLlTitle, mLlAnchor;

    protected ImageView mIvDanmu;
    protected TextView mPrompt;

    protected ImageView mIvSendMsg;
    protected EditText tvInput;
    protected TextView tvRate;

    protected ProgressBar mLoading;

    protected ImageView mFloatingVoiceClose;
    protected ImageView mFloatingFullScreen;
    protected ImageView mFloatingCloseIV;
    protected PlayerPresenterImpl mPlayerPresenterImpl;
    /**
     * This is resolved at construction. A subclass may replace it before calling super.onCreate,
     * because setContentView reads it there.
     */
    protected int layoutId = ResourceUtil.getLayoutResIDByName("hyberry_activity_player");
    /**
     * This holds whatever activity PlayerHelper pointed to before this one, so onDestroy can put
     * that pointer back.
     */
    private Activity mPreviousActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the next line, or the previous value would be lost.
        mPreviousActivity = PlayerHelper.mActivity;
        PlayerHelper.mActivity = this;
        setContentView(layoutId);
        initView(this);
        Report.event("pv/live/fullscreen");
    }

    public void initView(Context context) {
        // Every lookup relies on the layout chosen by layoutId having a view with that name. The
        // title and anchor containers must be found first, because their children are searched
        // inside them.
        mLlLeft = (LinearLayout) findViewById(ResourceUtil.getIdResIDByName("floating_left"));
        mLlRight = (LinearLayout) findViewById(ResourceUtil.getIdResIDByName("floating_right"));
        mLlTitle = (LinearLayout) findViewById(ResourceUtil.getIdResIDByName("ll_title"));
        mLlAnchor = (LinearLayout) findViewById(ResourceUtil.getIdResIDByName("ll_anchor"));

        mIvBack = (ImageView) mLlTitle.findViewById(ResourceUtil.getIdResIDByName("iv_back"));
        mTvTitle = (TextView) mLlTitle.findViewById(ResourceUtil.getIdResIDByName("tv_title"));

        mIvAvatar = (ImageView) mLlAnchor.findViewById(ResourceUtil.getIdResIDByName("iv_avatar"));
        tvAnchorName = (TextView) mLlAnchor.findViewById(ResourceUtil.getIdResIDByName("tv_anchor_name"));
        tvAudienceCount = (TextView) mLlAnchor.findViewById(ResourceUtil.getIdResIDByName("tv_audience_count"));

        tvRate = (TextView) findViewById(ResourceUtil.getIdResIDByName("tv_rate"));

        tvInput = (EditText) findViewById(ResourceUtil.getIdResIDByName("floating_input"));
        mIvDanmu = (ImageView) findViewById(ResourceUtil.getIdResIDByName("floating_danmu"));
        mIvSendMsg = (ImageView) findViewById(ResourceUtil.getIdResIDByName("floating_send_msg"));

        mLoading = (ProgressBar) findViewById(ResourceUtil.getIdResIDByName("floating_loading"));
        mFloatingBg = (ImageView) findViewById(ResourceUtil.getIdResIDByName("floating_video_bg"));
        mGLFloatingBarrage = (BarrageGLSurfaceViewForFloating) findViewById(ResourceUtil.getIdResIDByName("gl_floating_barrage"));
        mBarrageView = (TextView) findViewById(ResourceUtil.getIdResIDByName("floating_barrage_text_face"));
        mFloatingBg.setImageResource(ResourceUtil.getDrawableResIDByName("hyberry_floating_bg_game"));
        mPrompt = (TextView) findViewById(ResourceUtil.getIdResIDByName("floating_prompt"));

        mFloatingVoiceClose = (ImageView) findViewById(ResourceUtil.getIdResIDByName("floating_voice_close"));
        mFloatingFullScreen = (ImageView) findViewById(ResourceUtil.getIdResIDByName("floating_fullScreen"));
        mFloatingCloseIV = (ImageView) findViewById(ResourceUtil.getIdResIDByName("floating_close"));

        tvInput.setEnabled(true);
        tvInput.setClickable(true);

        View cover = findViewById(ResourceUtil.getIdResIDByName("floating_cover"));

        HyberryVideoView playerView = (HyberryVideoView) findViewById(ResourceUtil.getIdResIDByName("floating_video_playerView"));
        // The presenter is built and started before the labels below are filled in.
        mPlayerPresenterImpl = new PlayerPresenterImpl(PlayerActivity.this, playerView);
        mPlayerPresenterImpl.onCreate();

        mTvTitle.setText(PlayerHelper.title);
        tvRate.setText(PlayerHelper.disPlayName);
        tvAnchorName.setText(PlayerHelper.liveAnchorName);
        // Concatenating with an empty string makes setText receive text, whatever the field's
        // type.
        tvAudienceCount.setText(PlayerHelper.audienceCount  + "");
        ImageBind.displayCircle(ArkValue.gContext, mIvAvatar, PlayerHelper.liveAnchorAvatar,
                ResourceUtil.getDrawableResIDByName("hyberry_unlogin_icon"));

        // The danmu icon's selected state mirrors PlayerHelper.isOpenDanmu. The barrage is passed
        // the negation of that flag, the same pairing that switchDanmu keeps after each toggle.
        // setWaterMark forwards the same value to switchBarrage, so openOrNot is called twice with
        // it.
        mIvDanmu.setSelected(PlayerHelper.isOpenDanmu);
        switchBarrage(!PlayerHelper.isOpenDanmu);
        setWaterMark(!PlayerHelper.isOpenDanmu);

        // The voice icon's selected state mirrors PlayerHelper.isOpenMute.
        mFloatingVoiceClose.setSelected(PlayerHelper.isOpenMute);

        // Visibility of mLlLeft serves as the flag for whether the overlay is showing. A tap hides
        // it if shown and shows it otherwise.
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLlLeft.getVisibility() == View.VISIBLE) {
                    mPlayerPresenterImpl.hideView();
                } else {
                    mPlayerPresenterImpl.showView();
                }
            }
        });

        mIvDanmu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showView runs first so the overlay stays up after the toggle.
                mPlayerPresenterImpl.showView();
                mPlayerPresenterImpl.switchDanmu();
            }
        });

        tvRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayerPresenterImpl.showView();
                // The quality line picker is requested over the event bus, with this activity as
                // its host.
                ArkUtils.send(new CommonEvent.OpenLine(PlayerActivity.this));
                Report.event("click/live/fullscreen/quality");
            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // Tapping anywhere on the title bar also leaves, like the back icon.
        mLlTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });


        tvInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard that the field could raise is hidden, and editing is handed off
                // through an OpenFloatEdit event instead.
                SystemUI.hideSoftInput(PlayerActivity.this, tvInput);
                ArkUtils.send(new CommonEvent.OpenFloatEdit(PlayerActivity.this));
            }
        });

        mFloatingVoiceClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayerPresenterImpl.showView();
                mPlayerPresenterImpl.switchVoice();
            }
        });
        mPrompt.setEnabled(true);
        mPrompt.setClickable(true);
        mPrompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The prompt is made visible by showRefresh, so tapping it asks the presenter to
                // build the player again.
                mPlayerPresenterImpl.createPlayer();
            }
        });
        // This shows the title, anchor, input and rate, and hides the send, full-screen and close
        // icons.
        setViewVisible(true);

        // This keeps the display awake for as long as the window is shown.
        getWindow().getDecorView().setKeepScreenOn(true);
        startVideo(true);
    }

    private void back() {
        // Only finish is called here. Restoring PlayerHelper and restarting the floating video
        // both happen in onDestroy.
        PlayerActivity.this.finish();
        Report.event("click/live/fullscreen/back");
    }


    @Override
    public void showView() {
        // Only the four overlay groups change here, so the input field and the rate label keep
        // their current visibility.
        mLlTitle.setVisibility(View.VISIBLE);
        mLlAnchor.setVisibility(View.VISIBLE);
        mLlLeft.setVisibility(View.VISIBLE);
        mLlRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideView() {
        mLlTitle.setVisibility(View.GONE);
        mLlAnchor.setVisibility(View.GONE);
        mLlLeft.setVisibility(View.GONE);
        mLlRight.setVisibility(View.GONE);
    }

    /**
     * The two branches are mirror images. true gives the full-screen control set, and false hides
     * it and shows the send, full-screen and close icons. Within this class it is only called with
     * true.
     */
    private void setViewVisible(boolean visible) {
        if (visible) {
            mLlTitle.setVisibility(View.VISIBLE);
            mLlAnchor.setVisibility(View.VISIBLE);
            tvInput.setVisibility(View.VISIBLE);
            tvRate.setVisibility(View.VISIBLE);
            mIvSendMsg.setVisibility(View.GONE);
            mFloatingFullScreen.setVisibility(View.GONE);
            mFloatingCloseIV.setVisibility(View.GONE);
        } else {
            mLlTitle.setVisibility(View.GONE);
            mLlAnchor.setVisibility(View.GONE);
            tvInput.setVisibility(View.GONE);
            tvRate.setVisibility(View.GONE);
            mIvSendMsg.setVisibility(View.VISIBLE);
            mFloatingFullScreen.setVisibility(View.VISIBLE);
            mFloatingCloseIV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void switchVoice() {
        // A selected icon means the sound is currently muted. For example, if selected is true,
        // then isOpenMute becomes false, the icon is deselected and setMuteAudio(false) runs. The
        // null check covers calls after onDestroy has cleared the presenter.
        boolean isVoiceClose = mFloatingVoiceClose.isSelected();
        L.info(TAG, "close click and voice: " + isVoiceClose);
        if (isVoiceClose) {
            ArkToast.show("\u58f0\u97f3\u5f00\u542f");
            Report.event("click/live/fullscreen/unmute");
        } else {
            ArkToast.show("\u58f0\u97f3\u5173\u95ed");
            Report.event("click/live/fullscreen/mute");
        }
        PlayerHelper.isOpenMute = !isVoiceClose;
        mFloatingVoiceClose.setSelected(!isVoiceClose);
        if (mPlayerPresenterImpl != null) mPlayerPresenterImpl.setMuteAudio(!isVoiceClose);
    }

    @Override
    public void switchDanmu() {
        // For example, if selected is false, then isOpenDanmu becomes true, the icon is selected
        // and switchBarrage(false) runs, which keeps the barrage argument equal to the negation of
        // the flag.
        boolean selected = mIvDanmu.isSelected();
        L.info(TAG, "mIvDanmu click: " + selected);
        if (selected) {
            ArkToast.show("\u5f39\u5e55\u5df2\u5f00\u542f");
            Report.event("click/live/fullscreen/openmsg");
        } else {
            ArkToast.show("\u5df2\u5173\u95ed\u5f39\u5e55");
            Report.event("click/live/fullscreen/closemsg");
        }
        PlayerHelper.isOpenDanmu = !selected;
        mIvDanmu.setSelected(!selected);
        switchBarrage(selected);
    }

    @Override
    public void showRefresh() {
        // This is the retry state. The background and the tappable prompt are shown, and the
        // spinner is hidden.
        mFloatingBg.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
        mPrompt.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAll() {
        // All three cover layers are cleared, which leaves the video surface exposed.
        L.info(TAG, "enter hideAll");
        mLoading.setVisibility(View.GONE);
        mFloatingBg.setVisibility(View.GONE);
        mPrompt.setVisibility(View.GONE);
    }

    private void startLoading() {
        L.info(TAG, "enter loading");
        mLoading.setVisibility(View.VISIBLE);
        mPrompt.setVisibility(View.GONE);
    }

    private void connect(boolean isAuto) {
        L.info(TAG, "connect");
        // With no network it returns before touching the background. Otherwise it only makes the
        // background visible.
        if (!NetworkUtil.isNetworkAvailable(ArkValue.gContext)) {
            L.info(TAG, "network unavailable");
            return;
        }
        mFloatingBg.setVisibility(View.VISIBLE);
    }

    @Override
    public void loading() {
        mFloatingBg.setVisibility(View.VISIBLE);
        startLoading();
    }

    public void setWaterMark(boolean open) {
        switchBarrage(open);
    }

    public void switchBarrage(boolean open) {
        // findViewById returns null when the layout has no view with this id. That is why every
        // use of the barrage view is guarded.
        if (mGLFloatingBarrage != null) {
            mGLFloatingBarrage.openOrNot(open);
        }
    }

    @Override
    public void onPubText(Event_Biz.SendPublicText event) {
        if (mGLFloatingBarrage != null) {
            // Text that DefaultSmile reports as containing smileys goes through the face-rendering
            // path, and anything else goes through the plain path.
            if (DefaultSmile.hasSmile(event.ct.text)) {
                mGLFloatingBarrage.addBarrageWithFace(event.ct);
            } else {
                mGLFloatingBarrage.onPubText(event.ct);
            }
        }
    }

    @Override
    public void onTextAboutToSend(Event_Biz.TextAboutToSendV2 event) {
        if (mGLFloatingBarrage != null) {
            if (DefaultSmile.hasSmile(event.text)) {
                // The event's fields are copied into a ChatText so this text can use the same face
                // path as public messages.
                ChatText ct = new ChatText();
                ct.uid = event.uid;
                ct.nickname = event.nickname;
                ct.text = event.text;
                ct.avatar = event.avatar;
                ct.barrageColor = event.barrageColor;
                mGLFloatingBarrage.addBarrageWithFace(ct);
            } else {
                mGLFloatingBarrage.onTextAboutToSend(event);
            }
        }
    }

    @Override
    public void setTvRate() {
        tvRate.setText(PlayerHelper.disPlayName);
    }

    @Override
    public void setTvAudienceCount() {
        tvAudienceCount.setText(PlayerHelper.audienceCount);
    }

    @Override
    public void report() {

    }

    public void startVideo(boolean isAuto) {
        L.info(TAG, "enter startVideoisAuto=%b", isAuto);
        mFloatingBg.setVisibility(View.VISIBLE);
        // The background image depends on the screen type. ST_Horizonal gets the game drawable,
        // and every other type gets the mobile one.
        if (PlayerHelper.mScreenType == ScreenType.ST_Horizonal) {
            mFloatingBg.setImageResource(ResourceUtil.getDrawableResIDByName("hyberry_floating_bg_game"));
        } else {
            mFloatingBg.setImageResource(ResourceUtil.getDrawableResIDByName("hyberry_floating_bg_moble"));
        }
        connect(isAuto);
        if (mGLFloatingBarrage != null) {
            // Registering the barrage here is paired with unregister in stopVideo.
            mGLFloatingBarrage.register();
        }
        // Live info is requested through the event bus after setup, so the reply can fill in the
        // current stream details.
        ArkUtils.send(new HuyaSdkInterface.GetLiveInfo());
    }

    public void stopVideo() {
        L.info(TAG, "enter stopVideo");
        // The barrage is closed before it is unregistered, and then the presenter is paused.
        switchBarrage(false);
        if (mGLFloatingBarrage != null) {
            mGLFloatingBarrage.unregister();
        }
        if (mPlayerPresenterImpl != null) mPlayerPresenterImpl.onPause();
    }

    @Override
    public void onBackPressed() {
        // This finishes directly, so the back-click report event in back() is not sent.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is resumed here. onPause does not pause it; that happens in stopVideo
        // during onDestroy.
        if (mPlayerPresenterImpl != null) mPlayerPresenterImpl.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        L.info(TAG, "destroy");
        // stopVideo must run while the presenter still exists, because it calls the presenter's
        // onPause. Clearing the field afterwards turns later guarded calls into no-ops.
        stopVideo();
        if (mPlayerPresenterImpl != null) {
            mPlayerPresenterImpl.onDestroy();
            mPlayerPresenterImpl = null;
        }
        super.onDestroy();
        // These run after super.onDestroy. The global activity pointer goes back to what it was,
        // and the floating player starts again for the current screen type.
        PlayerHelper.mActivity = mPreviousActivity;
        FloatingVideoMgr.getInstance().start(PlayerHelper.mScreenType);
    }
}
