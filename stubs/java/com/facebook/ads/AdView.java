/* Stand-in for the Facebook Audience Network SDK, which cannot be had here: every load reports "no fill". */
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** No listener is set, so the empty fill goes unreported. */
    public void loadAd() {
    }

    @Override
    public void destroy() {
    }
}
