/*
 * Portrait variant of the player screen. It switches to the portrait layout and clears the
 * landscape flag before the base onCreate, which inflates layoutId.
 */
package com.dallevex.berry.live.floats.view;

import android.os.Bundle;

import com.dallevex.berry.common.Properties;
import com.dallevex.berry.common.util.ResourceUtil;

public class PortraitPlayerActivity extends PlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutId = ResourceUtil.getLayoutResIDByName("hyberry_activity_player_portrait");
        Properties.isVideoLandScape.set(false);
        super.onCreate(savedInstanceState);
    }
}
