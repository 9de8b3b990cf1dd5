/* Stand-in for Firebase Auth (firebase-auth), which cannot be had here. */
package com.google.firebase.auth;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseException;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance for each run of the app, as the real one is made for each process. Credentials
 * decide who signs in; listeners are called on the main thread when added and on each sign-in.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;
    private final Object application;
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth);
    }

    private FirebaseAuth(Object application) {
        this.application = application;
    }

    /**
     * Unlike the real instance, which belongs to the default Firebase app and keeps its user
     * across restarts, this one starts with no user whenever the application object changes.
     */
    public static synchronized FirebaseAuth getInstance() {
        Object application = currentApplication();
        if (instance == null || instance.application != application) {
            instance = new FirebaseAuth(application);
        }
        return instance;
    }

    private static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(@NonNull AuthStateListener listener) {
        listeners.add(listener);
        notifyListener(listener);
    }

    public void removeAuthStateListener(@NonNull AuthStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * The credential is checked on the calling thread, so the task is already complete when
     * returned; the real call is asynchronous.
     */
    public Task<AuthResult> signInWithCredential(@NonNull AuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        try {
            final FirebaseUser user = credential.signIn();
            currentUser = user;
            for (AuthStateListener listener : new ArrayList<>(listeners)) {
                notifyListener(listener);
            }
            source.setResult(new AuthResult() {
                @Override
                public FirebaseUser getUser() {
                    return user;
                }
            });
        } catch (FirebaseException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    private void notifyListener(final AuthStateListener listener) {
        TaskExecutors.MAIN_THREAD.execute(new Runnable() {
            @Override
            public void run() {
                listener.onAuthStateChanged(FirebaseAuth.this);
            }
        });
    }
}
