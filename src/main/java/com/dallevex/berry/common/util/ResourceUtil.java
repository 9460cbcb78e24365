/*
 * Resolves names against the host app's package through the global context, so the SDK's layouts
 * and ids are found by name at run time. Any name that is not found gives 0, and a caller must
 * check for that.
 */
package com.dallevex.berry.common.util;

import android.content.Context;

import com.duowan.auk.ArkValue;

/**
 * Resource ids by name, from the app's resources; 0 when there is no such resource.
 */
public class ResourceUtil {

    private static int getResIDByName(String name, String type) {
        Context context = ArkValue.gContext;
        // getIdentifier searches by name on every call, and nothing here caches the result.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutResIDByName(String name) {
        return getResIDByName(name, "layout");
    }

    public static int getIdResIDByName(String name) {
        return getResIDByName(name, "id");
    }

    public static int getDrawableResIDByName(String name) {
        return getResIDByName(name, "drawable");
    }

    public static int getRawResIDByName(String name) {
        return getResIDByName(name, "raw");
    }

    public static int getArrayResIDByName(String name) {
        return getResIDByName(name, "array");
    }
}
