/* Stand-in for Firebase Auth (firebase-auth), which cannot be had here. */
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public abstract class AuthCredential {
    /** The user this credential signs in; throws when it is refused. */
    abstract FirebaseUser signIn() throws FirebaseException;
}
