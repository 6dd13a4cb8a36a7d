/*
 * Plain stand-in for the Google Mobile Ads service (not served here; an ad service is not rebuilt):
 * a request takes the builder's settings and nothing else.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    /**
     * This stub ignores every setting, whereas the real builder keeps them.
     */
    public static class Builder {
        public Builder addTestDevice(String deviceId) { return this; }
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) { return this; }
        public Builder tagForChildDirectedTreatment(boolean childDirected) { return this; }
        public AdRequest build() { return new AdRequest(); }
    }
}
