/*
 * Callbacks that a live player screen exposes, so it can toggle its overlay, voice and barrage,
 * show loading or retry states, refresh labels and feed chat text into the barrage.
 */
package com.dallevex.berry.live.floats.view;

import com.dallevex.berry.common.event.Event_Biz;

public interface IPlayerView {
    void showView();

    void hideView();

    void showRefresh();

    void hideAll();


    void switchVoice();

    void switchDanmu();

    void loading();

    void onPubText(Event_Biz.SendPublicText event);

    void onTextAboutToSend(Event_Biz.TextAboutToSendV2 event);

    void setTvRate();

    void setTvAudienceCount();

    void report();
}
