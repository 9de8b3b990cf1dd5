/* Stand-in for Firebase Auth (firebase-auth), which cannot be had here. */
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
