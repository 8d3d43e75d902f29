package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for the ad service's request; there is no ad service to send it to.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
