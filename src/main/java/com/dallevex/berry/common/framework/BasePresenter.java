/*
 * Abstract presenter that registers with ArkUtils on resume and unregisters on pause. Creation and
 * destruction are left to subclasses.
 */
package com.dallevex.berry.common.framework;

import com.duowan.auk.ArkUtils;

public abstract class BasePresenter implements ILifeCycle {
    protected boolean mIsRegister;

    public abstract void onCreate();

    @Override
    public void onResume() {
        // The flag stops a second registration when onResume runs twice with no pause between.
        if (!mIsRegister) {
            mIsRegister = true;
            ArkUtils.register(this);
        }
    }

    @Override
    public void onPause() {
        ArkUtils.unregister(this);
        mIsRegister = false;
    }

    public abstract void onDestroy();

}
