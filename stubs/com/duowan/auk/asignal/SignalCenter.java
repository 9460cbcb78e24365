/*
 * Replacement for the Ark framework's signal registry (the library is not part of this project):
 * it keeps the objects registered with it.
 */
package com.duowan.auk.asignal;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class SignalCenter {
    private static final Set<Object> sRegistered = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));

    public static void register(Object target) {
        sRegistered.add(target);
    }

    public static void unregister(Object target) {
        sRegistered.remove(target);
    }
}
