/* Stand-in for Facebook Login and the Graph API (facebook-login, facebook-core), which cannot be had here. */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
