/* Stand-in for Facebook Login and the Graph API (facebook-login, facebook-core), which cannot be had here. */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
