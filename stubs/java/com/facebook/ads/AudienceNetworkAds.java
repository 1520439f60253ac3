package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Audience Network's initialisation: it always succeeds.
 */
public final class AudienceNetworkAds {

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static final class InitResult {
        public boolean isSuccess() {
            // Always true in this stub, whereas Audience Network reports whether initialisation
            // really succeeded.
            return true;
        }

        public String getMessage() {
            return "initialized";
        }
    }

    public static final class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            if (listener != null) {
                listener.onInitialized(new InitResult());
            }
        }
    }
}
