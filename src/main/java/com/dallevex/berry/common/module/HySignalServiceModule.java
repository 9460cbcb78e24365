/*
 * Registers one push listener while the module is started and removes it when the module is
 * stopped. Each push is checked for URI_PUB_TEXT and decoded from its JCE bytes into a
 * MessageNotice. The notice is copied field by field into a ChatText and sent as an event tagged
 * with the pushing anchor's uid. login and logout set the wrapper's login info before they ask the
 * verifier to verify or unverify the token, so the verifier sees the new info.
 */
package com.dallevex.berry.common.module;

import com.dallevex.berry.common.event.Event_Biz;
import com.dallevex.berry.common.framework.BaseModule;
import com.dallevex.berry.common.pubtext.ChatText;
import com.dallevex.hysignalwrapper.HySignalWrapper;
import com.dallevex.hysignalwrapper.LoginInfo;
import com.dallevex.mtp.hyns.api.NSVerifyApi;
import com.dallevex.mtp.hyns.hysignal.HyVerifyImpl;
import com.duowan.HUYA.MessageNotice;
import com.duowan.auk.ArkUtils;
import com.duowan.auk.util.L;
import com.duowan.networkmars.hysignal.HySignalProxy;
import com.duowan.taf.jce.JceInputStream;

/**
 * The push service as the SDK uses it: the signed-in user's token is verified with it, and a
 * public text pushed to a registered live group becomes Event_Biz.SendPublicText.
 */
public class HySignalServiceModule extends BaseModule {
    private static final String TAG = "HySignalServiceModule";
    /** The push URI of a live room's public text, a MessageNotice. */
    public static final int URI_PUB_TEXT = 1400;

    private final NSVerifyApi mVerify = new HyVerifyImpl();

    /**
     * Kept in a field so that onStop removes the very instance that onStart added.
     */
    private final HySignalProxy.PushListener mPushListener = new HySignalProxy.PushListener() {
        @Override
        public void onPush(long presenterUid, int uri, byte[] message) {
            // Any other URI returns here, so other pushes never reach the decoding below.
            if (uri != URI_PUB_TEXT) {
                return;
            }
            MessageNotice notice = new MessageNotice();
            notice.readFrom(new JceInputStream(message));
            L.info(TAG, "pub text %s", notice);
            ChatText ct = new ChatText();
            ct.uid = notice.lUid;
            ct.nickname = notice.sNickName;
            ct.text = notice.sContent;
            ct.avatar = notice.sAvatarUrl;
            ct.barrageColor = notice.iBarrageColor;
            ArkUtils.send(new Event_Biz.SendPublicText(presenterUid, ct));
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        HySignalProxy.getInstance().addPushListener(mPushListener);
    }

    @Override
    public void onStop() {
        // Removed before super.onStop, the mirror of onStart, which adds the listener after
        // super.onStart.
        HySignalProxy.getInstance().removePushListener(mPushListener);
        super.onStop();
    }

    public void login(LoginInfo loginInfo) {
        HySignalWrapper.getInstance().setLoginInfo(loginInfo);
        mVerify.verifyTokenIfNeed(null);
    }

    public void logout() {
        HySignalWrapper.getInstance().setLoginInfo(null);
        mVerify.unVerifyTokenIfNeed(null);
    }

    /**
     * Runs the same verification as login but keeps the login info that is already set.
     */
    public void onAuthSuccess() {
        mVerify.verifyTokenIfNeed(null);
    }
}
