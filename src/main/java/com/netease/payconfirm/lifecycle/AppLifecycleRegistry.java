/*
 * Turns activity callbacks into app-level events by counting activities in two static fields. The
 * start that lifts started from 0 fires onForeground, the stop that brings it back to 0 fires
 * onBackground, and the destroy that brings created to 0 fires onActivityDestroyed with that last
 * activity. Listeners sit in a copy-on-write list, so adding or removing one inside a callback
 * does not disturb the loop that is running.
 */
package com.netease.payconfirm.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's activities as the library follows them: the app comes to the foreground when its
 * first activity starts, goes to the background when its last one stops, and is gone when its
 * last one is destroyed.
 */
public class AppLifecycleRegistry {
  private static final List<LifecycleListener> listeners = new CopyOnWriteArrayList<>();
  /**
   * Counts activities between onStart and onStop. Going from A to B, B starts (count 2) before A
   * stops (count 1), so no background event fires in between.
   */
  private static int started;
  private static int created;

  public interface LifecycleListener {
    void onForeground();

    void onBackground();

    void onActivityDestroyed(Activity activity);
  }

  public static void addListener(LifecycleListener listener) {
    // The contains check keeps a listener from being called twice for each event.
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public static void removeListener(LifecycleListener listener) {
    listeners.remove(listener);
  }

  /**
   * The counters are right only if this runs once: every call adds another set of callbacks that
   * bump the same fields.
   */
  public static void register(Application application) {
    application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        created++;
      }

      @Override
      public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
          for (LifecycleListener listener : listeners) {
            listener.onForeground();
          }
        }
      }

      @Override
      public void onActivityResumed(Activity activity) {
      }

      @Override
      public void onActivityPaused(Activity activity) {
      }

      @Override
      public void onActivityStopped(Activity activity) {
        if (--started == 0) {
          for (LifecycleListener listener : listeners) {
            listener.onBackground();
          }
        }
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
        // Only the destroy that empties the count is reported, so listeners learn of the final
        // activity alone.
        if (--created == 0) {
          for (LifecycleListener listener : listeners) {
            listener.onActivityDestroyed(activity);
          }
        }
      }
    });
  }
}
