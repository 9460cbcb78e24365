/*
 * Replacement for the Ark framework's event bus (the library is not part of this project).
 * register/unregister keep objects; call(event) delivers at once and send(event) later to each
 * registered object's @IASlot method, static ones too, whose one parameter has the event's class.
 * A slot with executorID 1 runs on the main thread; send runs the others on one event thread.
 */
package com.duowan.auk;

import android.os.Handler;
import android.os.Looper;

import com.duowan.auk.signal.IASlot;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ArkUtils {
    private static final Set<Object> sRegistered = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));
    private static final ExecutorService sEventThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ark-event");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void register(Object target) {
        sRegistered.add(target);
    }

    public static void unregister(Object target) {
        sRegistered.remove(target);
    }

    public static void send(Object event) {
        deliver(event, false);
    }

    public static void call(Object event) {
        deliver(event, true);
    }

    private static void deliver(final Object event, boolean now) {
        List<Object> targets;
        synchronized (sRegistered) {
            targets = new ArrayList<>(sRegistered);
        }
        Set<Method> staticSlots = new HashSet<>();
        for (final Object target : targets) {
            for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
                for (final Method method : cls.getDeclaredMethods()) {
                    IASlot slot = method.getAnnotation(IASlot.class);
                    if (slot == null || method.getParameterTypes().length != 1 || !method.getParameterTypes()[0].isInstance(event)) {
                        continue;
                    }
                    final boolean isStatic = Modifier.isStatic(method.getModifiers());
                    if (isStatic && !staticSlots.add(method)) {
                        continue;
                    }
                    IASlot classSlot = cls.getAnnotation(IASlot.class);
                    boolean onMain = slot.executorID() == 1 || slot.executorID() == 0 && classSlot != null && classSlot.executorID() == 1;
                    Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            if (!sRegistered.contains(target)) {
                                return;
                            }
                            try {
                                method.setAccessible(true);
                                method.invoke(isStatic ? null : target, event);
                            } catch (Exception e) {
                                throw new RuntimeException("slot " + method + " failed", e.getCause() != null ? e.getCause() : e);
                            }
                        }
                    };
                    boolean onMainNow = Looper.myLooper() == Looper.getMainLooper();
                    if (now && (!onMain || onMainNow)) {
                        run.run();
                    } else if (onMain) {
                        new Handler(Looper.getMainLooper()).post(run);
                    } else {
                        sEventThread.execute(run);
                    }
                }
            }
        }
    }
}
