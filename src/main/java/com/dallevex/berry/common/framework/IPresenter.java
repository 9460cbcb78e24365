/*
 * Full presenter lifecycle of create, destroy, resume and pause, with no shared implementation.
 */
package com.dallevex.berry.common.framework;

public interface IPresenter {
    public void onCreate();

    public void onDestroy();

    public void onResume();

    public void onPause();

}
