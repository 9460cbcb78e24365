/*
 * Replacement for the Ark framework's module base (the library is not part of this project): a
 * started module receives its @IASlot events and is the one that ArkValue.getModule answers.
 */
package com.duowan.auk.module;

import com.duowan.auk.ArkUtils;
import com.duowan.auk.ArkValue;

public class ArkModule {

    public void onStart() {
        ArkValue.setModule(getClass(), this);
        ArkUtils.register(this);
    }

    public void onStop() {
        ArkUtils.unregister(this);
        ArkValue.setModule(getClass(), null);
    }
}
