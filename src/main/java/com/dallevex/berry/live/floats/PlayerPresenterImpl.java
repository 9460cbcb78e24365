/*
 * onCreate wires the video view's prepared and error listeners, calls onResume and shows loading.
 * A GetLiveInfo or SwitchRate event then builds the address from PlayerHelper and starts playback.
 * Mute is kept in mMute and applied to the MediaPlayer only once it is prepared. A pending hide of
 * the controls is cancelled on destroy.
 */
package com.dallevex.berry.live.floats;

import android.media.MediaPlayer;

import com.dallevex.berry.common.event.Event_Biz;
import com.dallevex.berry.common.framework.BasePresenter;
import com.dallevex.berry.common.framework.IPresenter;
import com.dallevex.berry.common.module.PlayerHelper;
import com.dallevex.berry.common.util.TaskExecutor;
import com.dallevex.berry.live.floats.view.HyberryVideoView;
import com.dallevex.berry.live.floats.view.IPlayerView;
import com.duowan.auk.signal.IASlot;
import com.duowan.auk.util.L;
import com.duowan.huyasdk.event.HuyaSdkCallback;
import com.duowan.huyasdk.event.HuyaSdkInterface;

/**
 * Plays the live room's chosen line and rate in a player view, and passes the room's texts to it.
 * It hears events from its creation until it is paused.
 */
public class PlayerPresenterImpl extends BasePresenter implements IPresenter {
    private static final String TAG = "PlayerPresenterImpl";
    /** How long the controls stay shown after a touch. */
    private static final long HIDE_DELAY = 5000;

    private final IPlayerView mView;
    private final HyberryVideoView mVideoView;
    /**
     * Null until the current address is prepared. createPlayer clears it, so a mute change made in
     * the meantime is only stored.
     */
    private MediaPlayer mMediaPlayer;
    private boolean mMute;

    private final Runnable mHideView = new Runnable() {
        @Override
        public void run() {
            mView.hideView();
        }
    };

    public PlayerPresenterImpl(IPlayerView view, HyberryVideoView videoView) {
        mView = view;
        mVideoView = videoView;
    }

    @Override
    public void onCreate() {
        mMute = PlayerHelper.isOpenMute;
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The saved mute choice is applied here because the player did not exist when the
                // choice was made.
                mMediaPlayer = mp;
                setMuteAudio(mMute);
                mView.hideAll();
                mView.report();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                L.error(TAG, "play error %d/%d", what, extra);
                mView.showRefresh();
                // Returning true marks the error as handled, so the view's completion listener is
                // not called as well.
                return true;
            }
        });
        onResume();
        mView.loading();
    }

    @Override
    public void onDestroy() {
        // Removed first so that the pending hide cannot reach the view after the player is gone.
        TaskExecutor.uiHandler().removeCallbacks(mHideView);
        mVideoView.stopPlayback();
        mMediaPlayer = null;
    }

    @IASlot(executorID = 1)
    public void onGetLiveInfo(HuyaSdkCallback.GetLiveInfo event) {
        mView.setTvRate();
        mView.setTvAudienceCount();
        createPlayer();
    }

    @IASlot(executorID = 1)
    public void onSwitchRate(HuyaSdkInterface.SwitchRate event) {
        mView.setTvRate();
        createPlayer();
    }

    @IASlot(executorID = 1)
    public void onPubText(Event_Biz.SendPublicText event) {
        // Texts from other anchors' rooms are dropped.
        if (event.presenterUid == PlayerHelper.presenterUid) {
            mView.onPubText(event);
        }
    }

    @IASlot(executorID = 1)
    public void onTextAboutToSend(Event_Biz.TextAboutToSendV2 event) {
        mView.onTextAboutToSend(event);
    }

    /** Plays the chosen line at the chosen rate: its FLV address, else its HLS or P2P one. */
    public void createPlayer() {
        String url = PlayerHelper.FlvUrl.get(PlayerHelper.line);
        if (url == null) {
            url = PlayerHelper.HlsUrl.get(PlayerHelper.line);
        }
        if (url == null) {
            url = PlayerHelper.P2PUrl.get(PlayerHelper.line);
        }
        if (url == null) {
            mView.showRefresh();
            return;
        }
        mView.loading();
        mMediaPlayer = null;
        // The rate is added as one more query parameter after an &.
        mVideoView.setVideoPath(url + "&ratio=" + PlayerHelper.bitRate);
        mVideoView.start();
    }

    public void setMuteAudio(boolean mute) {
        mMute = mute;
        if (mMediaPlayer != null) {
            // setVolume takes each channel from 0 to 1, so mute is all or nothing.
            mMediaPlayer.setVolume(mute ? 0 : 1, mute ? 0 : 1);
        }
    }

    /** Shows the controls, and hides them again after a while. */
    public void showView() {
        mView.showView();
        // Removing first restarts the timer, so each touch gives another full HIDE_DELAY. For
        // example, touches at 0 s and 3 s hide the controls at 8 s.
        TaskExecutor.uiHandler().removeCallbacks(mHideView);
        TaskExecutor.uiHandler().postDelayed(mHideView, HIDE_DELAY);
    }

    public void hideView() {
        // Cancels the pending hide so that it cannot show up again after this.
        TaskExecutor.uiHandler().removeCallbacks(mHideView);
        mView.hideView();
    }

    public void switchDanmu() {
        mView.switchDanmu();
    }

    public void switchVoice() {
        mView.switchVoice();
    }
}
