/* Stand-in for Google Mobile Ads (play-services-ads), which cannot be had here: it loads nothing. */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
