/*
 * Stand-in for the Cast Companion Library's cast.CastConfiguration and its Builder. The stand-in
 * uses the receiver application id; the options of features it does not have (notification, lock
 * screen, Wi-Fi reconnection, captions, debug log, controller layout, forward step) are accepted
 * and not used.
 */
package com.google.android.libraries.cast.companionlibrary.cast;

import java.util.Locale;

public class CastConfiguration {

    private final String mApplicationId;

    private CastConfiguration(String applicationId) {
        mApplicationId = applicationId;
    }

    public String getApplicationId() {
        return mApplicationId;
    }

    public static class Builder {
        private final String mApplicationId;

        public Builder(String applicationId) {
            mApplicationId = applicationId;
        }

        public Builder enableAutoReconnect() {
            return this;
        }

        public Builder enableCaptionManagement() {
            return this;
        }

        public Builder enableDebug() {
            return this;
        }

        public Builder enableLockScreen() {
            return this;
        }

        public Builder enableNotification() {
            return this;
        }

        public Builder enableWifiReconnection() {
            return this;
        }

        public Builder setCastControllerImmersive(boolean immersive) {
            return this;
        }

        public Builder setLaunchOptions(boolean relaunchIfRunning, Locale locale) {
            return this;
        }

        public Builder setNextPrevVisibilityPolicy(int policy) {
            return this;
        }

        public Builder addNotificationAction(int actionType, boolean showInCompact) {
            return this;
        }

        public Builder setForwardStep(int lengthInSeconds) {
            return this;
        }

        public CastConfiguration build() {
            return new CastConfiguration(mApplicationId);
        }
    }
}
