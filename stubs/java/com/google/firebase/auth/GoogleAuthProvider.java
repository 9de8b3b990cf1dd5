/* Stand-in for Firebase Auth (firebase-auth), which cannot be had here. */
package com.google.firebase.auth;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleAuthProvider {

    /** Signs in the account that the Google id token names; a token without an email is refused. */
    public static AuthCredential getCredential(final String idToken, String accessToken) {
        return new AuthCredential() {
            @Override
            FirebaseUser signIn() throws FirebaseAuthInvalidCredentialsException {
                try {
                    JSONObject claims = new JSONObject(idToken);
                    String email = claims.getString("email");
                    return new FirebaseUser(email, email, claims.optString("name", null), claims.optString("picture", null));
                } catch (JSONException | NullPointerException e) {
                    throw new FirebaseAuthInvalidCredentialsException("The supplied auth credential is malformed.");
                }
            }
        };
    }
}
