/*
 * Hides the keyboard for the window that holds the given view, using that view's window token. A
 * view that is not in a window has no token to give.
 */
package com.dallevex.berry.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The system's keyboard as the SDK's screens use it.
 */
public class SystemUI {

    public static void hideSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, and in that case nothing happens.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
