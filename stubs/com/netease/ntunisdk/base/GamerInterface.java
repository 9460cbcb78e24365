/*
 * Stand-in for the host SDK UniSDK (not part of this project): the SDK's interface as the game's
 * activity holds it.
 */
package com.netease.ntunisdk.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface GamerInterface {
    String getUdid();

    void DRPF(String data);

    void setWebViewListener(OnWebViewListener listener, int threadType);

    void handleOnStart();

    void handleOnResume();

    void handleOnPause();

    void handleOnStop();

    void handleOnRestart();

    void handleOnActivityResult(int requestCode, int resultCode, Intent data);

    void handleOnNewIntent(Intent intent);

    void handleOnSaveInstanceState(Bundle outState);

    void handleOnWindowFocusChanged(boolean hasFocus);

    void handleOnConfigurationChanged(Configuration newConfig);

    void handleOnBackPressed();

    void handleOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
