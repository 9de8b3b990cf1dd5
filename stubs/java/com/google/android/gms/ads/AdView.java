/* Stand-in for Google Mobile Ads (play-services-ads), which cannot be had here: it loads nothing. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** No ad is filled, so the banner stays empty. */
    public void loadAd(AdRequest request) {
    }
}
