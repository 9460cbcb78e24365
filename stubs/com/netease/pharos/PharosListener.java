/*
 * Stand-in for the network probe SDK Pharos (not part of this project): the game's listener for
 * the probe's policy.
 */
package com.netease.pharos;

import org.json.JSONObject;

public interface PharosListener {
    void onPharosPolicy(JSONObject jsonObject);
}
