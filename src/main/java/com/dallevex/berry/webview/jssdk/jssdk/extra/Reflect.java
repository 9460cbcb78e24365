/*
 * Wraps a class and, if given, an instance; on(Class) has no instance until create makes one, and
 * set writes fields on that instance and returns itself for chaining.
 */
package com.dallevex.berry.webview.jssdk.jssdk.extra;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * Makes objects of a class and sets their fields, private and inherited ones too, by name.
 */
public class Reflect {
    private final Class<?> mType;
    private final Object mObject;

    private Reflect(Class<?> type, Object object) {
        mType = type;
        mObject = object;
    }

    public static Reflect on(Class<?> type) {
        return new Reflect(type, null);
    }

    public static Reflect on(Object object) {
        return new Reflect(object.getClass(), object);
    }

    /** A new object of the class, by its constructor without parameters. */
    public Reflect create() throws Exception {
        // Only a no-argument constructor is used; a class without one makes this throw
        // NoSuchMethodException.
        Constructor<?> constructor = mType.getDeclaredConstructor();
        constructor.setAccessible(true);
        return on(constructor.newInstance());
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) mObject;
    }

    public Reflect set(String name, Object value) throws Exception {
        // Walks from the class up to Object, so a field declared in any superclass is found; the
        // first class that declares the name wins.
        for (Class<?> type = mType; type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                field.set(mObject, value);
                return this;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }
}
