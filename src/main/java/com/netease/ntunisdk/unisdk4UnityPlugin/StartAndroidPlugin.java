/*
 * Trampoline activity that opens AndroidPlugin only when its library is not yet loaded, then
 * always closes itself.
 */
package com.netease.ntunisdk.unisdk4UnityPlugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StartAndroidPlugin extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startAndroidPlugin();
	}

	protected void startAndroidPlugin() {
		if (!AndroidPlugin.libLoaded) {
			Intent t = new Intent(this, AndroidPlugin.class);
			startActivity(t);
		}
		// Runs in both branches, so this activity never stays on the back stack.
		finish();
	}

}
