/*
 * Base dialog fragment that registers itself with ArkUtils and SignalCenter in onStart and
 * unregisters in onStop, so it is registered only while started. It owns a Handler whose pending
 * work is cleared in onDestroy. Its show override returns early for a destroyed manager. Otherwise
 * it dismisses the dialog if already added, or adds it once per tag.
 */
package com.dallevex.berry.common.framework;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.duowan.auk.ArkUtils;
import com.duowan.auk.asignal.SignalCenter;
import com.duowan.auk.signal.IASlot;
import com.duowan.auk.util.L;

@IASlot(executorID = 1)
public class BaseDialogFragment extends DialogFragment {

    private static String TAG = BaseDialogFragment.class.getSimpleName();
    private static final String BASE_CLASS_NAME = BaseDialogFragment.class.getName();

    protected Handler mHandler = new Handler();

    /**
     * Returns null before the view exists or after it is gone; the cast is unchecked, so asking
     * for the wrong view type fails at the caller's assignment.
     */
    protected <T extends View> T findViewById(int id) {
        if (getView() != null)
            return (T) getView().findViewById(id);
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        ArkUtils.register(this);
        SignalCenter.register(this);
    }

    @Override
    public void onStop() {
        // Unregistering happens before super.onStop so nothing is delivered during the stop that
        // follows.
        ArkUtils.unregister(this);
        SignalCenter.unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback and message, so posted work cannot run on a
        // destroyed fragment.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft;
        if (manager != null && manager.isDestroyed()) {
            L.error(TAG, "Activity has been destroyed");
            return;
        }

        // Calling show on a dialog that is already added closes it instead of showing it again.
        if (this.isAdded()) {
            dismissAllowingStateLoss();
        } else if (manager != null && null == manager.findFragmentByTag(tag)
                && (ft = manager.beginTransaction()) != null) {
            // Reached only when no fragment already uses this tag; commitAllowingStateLoss lets
            // the add go through even after the activity has saved its state.
            ft.add(this, tag).commitAllowingStateLoss();
        }
    }


}
