/*
 * Stand-in for Unity's UnityPlayerActivity (the engine is not part of this project): a plain
 * activity that makes itself UnityPlayer.currentActivity when it is created.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike Unity's activity, this one creates no UnityPlayer view.
        UnityPlayer.currentActivity = this;
    }
}
