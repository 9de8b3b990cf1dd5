/* Stand-in for Firebase Auth (firebase-auth), which cannot be had here. */
package com.google.firebase.auth;

import android.net.Uri;

import java.util.UUID;

public class FirebaseUser {
    private final String uid, email, displayName, photoUrl;

    /** The uid is the same each time for the same key (an email, or a phone number). */
    FirebaseUser(String key, String email, String displayName, String photoUrl) {
        this.uid = UUID.nameUUIDFromBytes(key.getBytes()).toString().replace("-", "");
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }
}
