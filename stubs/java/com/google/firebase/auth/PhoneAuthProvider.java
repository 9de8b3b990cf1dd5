/* Stand-in for Firebase Auth (firebase-auth), which cannot be had here. */
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Issues a random six-digit code for a number under a new verification id, then delivers it as a
 * phone that reads its SMS does. Only that code, with that id, signs in.
 */
public class PhoneAuthProvider {
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final Map<String, String[]> ISSUED = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);
    }

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    static String phoneNumberFor(String verificationId, String smsCode) {
        String[] issued = verificationId == null ? null : ISSUED.get(verificationId);
        return issued != null && issued[1].equals(smsCode) ? issued[0] : null;
    }

    /**
     * Timeout and unit are ignored and no SMS is sent: the code stays in memory, and for a
     * well-formed number onVerificationCompleted always follows onCodeSent, unlike the real flow,
     * where automatic retrieval may not happen.
     */
    public void verifyPhoneNumber(final String phoneNumber, long timeout, TimeUnit unit, Executor executor,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        if (phoneNumber == null || !phoneNumber.matches("\\+\\d+")) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException("The format of the phone number provided is incorrect."));
                }
            });
            return;
        }
        final String verificationId = UUID.randomUUID().toString();
        final String code = String.format("%06d", RANDOM.nextInt(1000000));
        ISSUED.put(verificationId, new String[]{phoneNumber, code});
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
                callbacks.onVerificationCompleted(new PhoneAuthCredential(verificationId, code));
            }
        });
    }
}
