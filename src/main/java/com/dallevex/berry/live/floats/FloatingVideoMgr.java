/*
 * A single instance tracks at most one floating layout. start checks the overlay permission first
 * and returns if a layout already exists. Otherwise it builds the window parameters, adds the
 * layout to the window manager and starts its video. onClosed clears the reference once that
 * layout's window is gone, so the next start builds a new layout.
 */
package com.dallevex.berry.live.floats;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;

import com.dallevex.berry.live.core.LiveCallback;
import com.dallevex.berry.live.floats.view.BaseFloatingLayout;
import com.dallevex.berry.live.floats.view.FloatingLayout;
import com.duowan.HUYA.ScreenType;
import com.duowan.auk.ArkUtils;
import com.duowan.auk.ArkValue;
import com.duowan.auk.util.L;

/**
 * The floating player: one FloatingLayout in an overlay window over every app.
 */
public class FloatingVideoMgr {
    private static final String TAG = "FloatingVideoMgr";
    private static final FloatingVideoMgr sInstance = new FloatingVideoMgr();

    private FloatingLayout mLayout;

    public static FloatingVideoMgr getInstance() {
        return sInstance;
    }

    /**
     * Shows the floating player and starts its video. Without the overlay permission it says so
     * with LiveCallback.AlertWindowPermissionRequest and opens the system's page that grants it.
     */
    public void start(ScreenType screenType) {
        Context context = ArkValue.gContext;
        // Before Android 6.0 the overlay permission comes with the install, so only newer systems
        // are checked. Each start made without the permission opens the settings page again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            L.info(TAG, "no overlay permission");
            ArkUtils.send(new LiveCallback.AlertWindowPermissionRequest());
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
            // Needed because the context is the application's and not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        // A second start while a layout exists does nothing, even when it passes a different
        // screenType.
        if (mLayout != null) {
            return;
        }
        // TYPE_APPLICATION_OVERLAY is used from Android 8.0 and TYPE_PHONE before it. Not
        // focusable lets key input go to the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With top-start gravity, params.x and params.y are offsets from the top-left corner, and
        // dragging changes them.
        params.gravity = Gravity.TOP | Gravity.START;
        mLayout = new FloatingLayout(context, params, screenType);
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(mLayout, params);
        mLayout.startVideo(screenType, true, false);
    }

    public FloatingLayout getFloatingLayout() {
        return mLayout;
    }

    /** Forgets a floating player whose window closed. */
    public void onClosed(BaseFloatingLayout layout) {
        // Compared by identity, so an old layout that closes late cannot clear a newer one.
        if (mLayout == layout) {
            mLayout = null;
        }
    }
}
