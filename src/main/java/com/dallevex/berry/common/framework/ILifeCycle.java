/*
 * Resume and pause hooks; BasePresenter uses them to register and unregister.
 */
package com.dallevex.berry.common.framework;

public interface ILifeCycle {
    public void onResume();

    public void onPause();

}
