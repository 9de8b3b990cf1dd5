/* Stand-in for Facebook Login and the Graph API (facebook-login, facebook-core), which cannot be had here. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

/**
 * Hands the login activity's result to the callback registered for it: a returned profile (the
 * Intent's "id", "name" and "email" extras) to onSuccess, a cancel to onCancel.
 */
public class CallbackManager {
    public static final int LOGIN_REQUEST_CODE = 64206;
    private FacebookCallback<LoginResult> loginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || loginCallback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("id") != null) {
            loginCallback.onSuccess(new LoginResult(new AccessToken(data.getExtras())));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            loginCallback.onCancel();
        } else {
            loginCallback.onError(new FacebookException("Login failed"));
        }
        return true;
    }
}
