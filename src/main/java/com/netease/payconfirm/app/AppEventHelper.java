/*
 * Registers one app-wide receiver for the push broadcast and hands each token it carries to
 * EventManager, tagged with the push source. init and release share the static receiver under the
 * class lock, so a repeated init does nothing and release undoes it; release before any init is a
 * no-op.
 */
package com.netease.payconfirm.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.netease.payconfirm.EventManager;
import com.netease.payconfirm.widget.log.Logger;

/**
 * Hears the push service's broadcast of an order's push, whose token goes to EventManager.
 */
public class AppEventHelper {
  /** The push service's broadcast, with the push token in EXTRA_PUSH_TOKEN. */
  public static final String ACTION_PUSH = "com.netease.payconfirm.action.PUSH";
  public static final String EXTRA_PUSH_TOKEN = "push_token";
  /** The source of an order that a push brought. */
  private static final String SOURCE_PUSH = "3";

  private static BroadcastReceiver receiver;

  public static synchronized void init(Application application) {
    // Returning early keeps a second receiver from being registered, which would hand each push to
    // EventManager twice.
    if (receiver != null) {
      return;
    }
    receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        String token = intent.getStringExtra(EXTRA_PUSH_TOKEN);
        Logger.log("push ".concat(String.valueOf(token)));
        // A broadcast without the extra is still logged, as "push null", and then dropped.
        if (token != null) {
          EventManager.getInstance().handlePush(token, SOURCE_PUSH);
        }
      }
    };
    application.registerReceiver(receiver, new IntentFilter(ACTION_PUSH));
  }

  public static synchronized void release(Application application) {
    if (receiver != null) {
      application.unregisterReceiver(receiver);
      // Clearing the field lets a later init register afresh.
      receiver = null;
    }
  }
}
