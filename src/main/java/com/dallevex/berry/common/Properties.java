/*
 * Static Property holders, grouped by subject, that any thread may read and write. Each one
 * remembers its default, so reset can restore it without the caller knowing what the default was.
 */
package com.dallevex.berry.common;

/**
 * The live SDK's shared state. Each property keeps its value until it is set again or reset to
 * its default.
 */
public class Properties {

    public enum LoginState {
        NoLogin, Logining, LoggedIn
    }

    /**
     * A value paired with its default. The value is volatile, so a set on one thread is seen by
     * the next get on any other thread, but a get followed by a set is not atomic.
     */
    public static class Property<T> {
        private final T mDefault;
        private volatile T mValue;

        Property(T defaultValue) {
            mDefault = defaultValue;
            mValue = defaultValue;
        }

        public T get() {
            return mValue;
        }

        public void set(T value) {
            mValue = value;
        }

        public void reset() {
            mValue = mDefault;
        }
    }

    /* the signed-in user */
    public static final Property<LoginState> loginState = new Property<>(LoginState.NoLogin);
    public static final Property<Long> uid = new Property<>(0L);
    public static final Property<String> passport = new Property<>("");
    /**
     * Belongs to the user group, so a sign-out brings the level back to its default of 2.
     */
    public static final Property<Integer> resolution = new Property<>(2);
    public static final Property<String> liveTitle = new Property<>("");
    public static final Property<String> liveAnnouncement = new Property<>("");
    public static final Property<Long> tid = new Property<>(0L);

    /* the app, as the game configures the SDK */
    public static final Property<String> appId = new Property<>("");
    public static final Property<Integer> gameId = new Property<>(0);
    public static final Property<Boolean> enableH265 = new Property<>(false);

    /* the live player */
    public static final Property<Boolean> isVideoLandScape = new Property<>(true);
    public static final Property<Boolean> isPLayerFloating = new Property<>(false);
    public static final Property<Boolean> needPlayerFloat = new Property<>(false);

    /** Forgets the signed-in user. */
    public static void resetPersonalInfo() {
        // Only the user group is reset here. appId, gameId, enableH265 and the three player flags
        // keep what the game set.
        loginState.reset();
        uid.reset();
        passport.reset();
        resolution.reset();
        liveTitle.reset();
        liveAnnouncement.reset();
        tid.reset();
    }
}
