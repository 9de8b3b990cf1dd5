/* Stand-in for Facebook Login and the Graph API (facebook-login, facebook-core), which cannot be had here. */
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

/** On click, starts the login activity (the Facebook app on a phone) for a result. */
public class LoginButton extends Button {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    private List<String> permissions = new ArrayList<>();

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Log in with Facebook");
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the real button, which logs in through the SDK's login manager, this one
                // finds the hosting Activity and starts an ACTION_LOGIN Intent carrying the
                // permissions.
                Context context = getContext();
                while (!(context instanceof Activity)) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                ((Activity) context).startActivityForResult(new Intent(ACTION_LOGIN)
                        .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), CallbackManager.LOGIN_REQUEST_CODE);
            }
        });
    }

    public void setReadPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerLoginCallback(callback);
    }
}
