/*
 * Holds the game's settings for the live SDK, fixed once built. HuyaBerry.init reads the ids and
 * the crash report and debug switches, and customUIStartLive later reads the landscape default.
 * Fields are final, so a config cannot change after build.
 */
package com.dallevex.berry.client;

/**
 * How the game configures the live SDK.
 */
public class HuyaBerryConfig {
    public final int gameId;
    public final String appId;
    public final String appKey;
    public final boolean landscapeMode;
    public final boolean isOpenBugly;
    public final boolean debugMode;

    /**
     * Copies the builder's values once; later changes to the builder do not reach this config.
     */
    private HuyaBerryConfig(Builder builder) {
        gameId = builder.gameId;
        appId = builder.appId;
        appKey = builder.appKey;
        landscapeMode = builder.landscapeMode;
        isOpenBugly = builder.isOpenBugly;
        debugMode = builder.debugMode;
    }

    public static class Builder {
        private int gameId;
        private String appId = "";
        private String appKey = "";
        /**
         * Landscape is on unless the game turns it off; the crash report and debug switches are
         * off and gameId is 0 unless set.
         */
        private boolean landscapeMode = true;
        private boolean isOpenBugly;
        private boolean debugMode;

        public Builder gameId(int gameId) {
            this.gameId = gameId;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder landscapeMode(boolean landscapeMode) {
            this.landscapeMode = landscapeMode;
            return this;
        }

        public Builder isOpenBugly(boolean isOpenBugly) {
            this.isOpenBugly = isOpenBugly;
            return this;
        }

        public Builder debugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values.
         */
        public HuyaBerryConfig build() {
            return new HuyaBerryConfig(this);
        }
    }
}
