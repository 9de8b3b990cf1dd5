/* Stand-in for Google Mobile Ads (play-services-ads), which cannot be had here: it loads nothing. */
package com.google.android.gms.ads;

public class AdRequest {

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
