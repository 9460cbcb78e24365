/*
 * Replacement for the Ark framework's global values (the library is not part of this project):
 * the application context, the debug switch and the started modules.
 */
package com.duowan.auk;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ArkValue {
    public static Context gContext;
    private static volatile boolean sDebuggable;
    private static final Map<Class<?>, Object> sModules = new ConcurrentHashMap<>();

    public static boolean debuggable() {
        return sDebuggable;
    }

    public static void setDebuggable(boolean debuggable) {
        sDebuggable = debuggable;
    }

    /** The one started instance of a module, or null. */
    @SuppressWarnings("unchecked")
    public static <T> T getModule(Class<?> moduleClass) {
        return (T) sModules.get(moduleClass);
    }

    /** Kept by ArkModule while a module runs. */
    public static void setModule(Class<?> moduleClass, Object module) {
        if (module == null) {
            sModules.remove(moduleClass);
        } else {
            sModules.put(moduleClass, module);
        }
    }
}
