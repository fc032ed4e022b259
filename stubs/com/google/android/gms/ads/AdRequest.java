/*
 * Stand-in for Google Mobile Ads' AdRequest (an ad service, not rebuilt): the builder takes the
 * network extras ConstantData adds; no ad is ever requested with them.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
