/* Stand-in for Firebase Auth (firebase-auth), which cannot be had here. */
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {
    private final String verificationId, smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }

    /**
     * The code is checked against those issued in this process, not by a server as in the real
     * class.
     */
    @Override
    FirebaseUser signIn() throws FirebaseAuthInvalidCredentialsException {
        String phoneNumber = PhoneAuthProvider.phoneNumberFor(verificationId, smsCode);
        if (phoneNumber == null) {
            throw new FirebaseAuthInvalidCredentialsException("The sms verification code is invalid.");
        }
        return new FirebaseUser(phoneNumber, null, null, null);
    }
}
