/*
 * Stand-in for the push service's group channel (not part of this project). registerLiveGroups
 * registers an anchor's live group until unRegisterLiveGroups; push(...) plays the push service's
 * side: a message for a registered group reaches every listener that the app added. It prints each
 * request it gets.
 */
package com.duowan.networkmars.hysignal;

import com.dallevex.hysignalwrapper.RegistResultInfo;
import com.dallevex.hysignalwrapper.RegisterPushMsgListener;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class HySignalProxy {
    private static final HySignalProxy sInstance = new HySignalProxy();
    private final Set<Long> mGroups = ConcurrentHashMap.newKeySet();
    private final List<PushListener> mListeners = new CopyOnWriteArrayList<>();

    public interface PushListener {
        void onPush(long presenterUid, int uri, byte[] message);
    }

    public static HySignalProxy getInstance() {
        return sInstance;
    }

    public void registerLiveGroups(long presenterUid, RegisterPushMsgListener listener) {
        System.out.println("HySignal <- registerLiveGroups " + presenterUid);
        mGroups.add(presenterUid);
        listener.onRegisterSucceed(new RegistResultInfo(0));
    }

    public void unRegisterLiveGroups(long presenterUid) {
        System.out.println("HySignal <- unRegisterLiveGroups " + presenterUid);
        mGroups.remove(presenterUid);
    }

    public void addPushListener(PushListener listener) {
        mListeners.add(listener);
    }

    public void removePushListener(PushListener listener) {
        mListeners.remove(listener);
    }

    /** A message of the push service for the live group of an anchor; false when nobody registered it. */
    public boolean push(long presenterUid, int uri, byte[] message) {
        if (!mGroups.contains(presenterUid)) {
            return false;
        }
        for (PushListener listener : mListeners) {
            listener.onPush(presenterUid, uri, message);
        }
        return true;
    }
}
