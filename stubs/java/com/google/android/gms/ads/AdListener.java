/* Stand-in for Google Mobile Ads (play-services-ads), which cannot be had here: it loads nothing. */
package com.google.android.gms.ads;

/** Told when an ad has loaded; no ad loads here, so it is never called. */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
