/*
 * Holds the two start options in final fields that only Builder.build() sets, so a built config
 * never changes.
 */
package com.dallevex.berry.client;

/**
 * How the game starts a live: in a small window or not, and the screen's orientation.
 */
public class StartLiveConfig {
    public final boolean smallwindow;
    public final boolean landscapeMode;

    private StartLiveConfig(Builder builder) {
        smallwindow = builder.smallwindow;
        landscapeMode = builder.landscapeMode;
    }

    /**
     * Starts with smallwindow false and landscapeMode true, and each setter returns the builder
     * for chaining. build copies the current values, so later setter calls leave an already built
     * config as it was.
     */
    public static class Builder {
        private boolean smallwindow;
        private boolean landscapeMode = true;

        public Builder smallwindow(boolean smallwindow) {
            this.smallwindow = smallwindow;
            return this;
        }

        public Builder landscapeMode(boolean landscapeMode) {
            this.landscapeMode = landscapeMode;
            return this;
        }

        public StartLiveConfig build() {
            return new StartLiveConfig(this);
        }
    }
}
