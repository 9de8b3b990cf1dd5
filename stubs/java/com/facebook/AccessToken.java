/* Stand-in for Facebook Login and the Graph API (facebook-login, facebook-core), which cannot be had here. */
package com.facebook;

import android.os.Bundle;

/** The signed-in user's token; here it carries the profile that the login returned. */
public final class AccessToken {
    final Bundle profile;

    AccessToken(Bundle profile) {
        this.profile = profile;
    }
}
