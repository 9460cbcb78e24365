/*
 * Replacement for the Ark framework's toast helper (the library is not part of this project).
 */
package com.duowan.auk.ui.widget;

import android.widget.Toast;

import com.duowan.auk.ArkValue;
import com.duowan.auk.util.ThreadUtils;

public class ArkToast {
    public static void show(final String text) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ArkValue.gContext, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
