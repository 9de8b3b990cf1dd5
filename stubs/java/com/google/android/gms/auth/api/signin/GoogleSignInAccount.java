/* Stand-in for Google Sign-In (play-services-auth), which cannot be had here. */
package com.google.android.gms.auth.api.signin;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInAccount {
    private final String id;
    private final String idToken;

    GoogleSignInAccount(String id, String email, String displayName, String photoUrl) {
        this.id = id;
        String token;
        try {
            // The id token names the account, as a real token's claims do.
            token = new JSONObject().put("sub", id).put("email", email).put("name", displayName)
                    .put("picture", photoUrl).toString();
        } catch (JSONException e) {
            token = null;
        }
        idToken = token;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }
}
