package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad service's request: it only keeps what the app put into it.
 */
public final class AdRequest {
    private final Bundle networkExtras;
    private final List<String> testDevices;

    private AdRequest(Builder builder) {
        this.networkExtras = builder.networkExtras;
        this.testDevices = builder.testDevices;
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras;
    }

    public static final class Builder {
        private Bundle networkExtras;
        private final List<String> testDevices = new ArrayList<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            this.networkExtras = extras;
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
