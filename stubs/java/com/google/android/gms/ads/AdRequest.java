/* Stand-in for Google Mobile Ads, which no registry here serves: offline, no ad loads, so no listener is called. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
