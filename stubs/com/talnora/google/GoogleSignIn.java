package com.talnora.google;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for Google sign-in: it signs in the account that a run or test set with setAccount,
 * and fails when none is set.
 */
public class GoogleSignIn {

    public interface GoogleSignInCallBack {
        void failure();

        void success(String googleId, String nickname, String email);
    }

    private static String[] account;

    /**
     * The account the next sign-ins give; a null id removes it.
     */
    public static synchronized void setAccount(String googleId, String nickname, String email) {
        account = googleId == null ? null : new String[]{googleId, nickname, email};
    }

    public GoogleSignIn(Activity activity) {
    }

    public void startSignIn(GoogleSignInCallBack callBack) {
        String[] signedIn;
        synchronized (GoogleSignIn.class) {
            signedIn = account;
        }
        if (signedIn == null) {
            callBack.failure();
        } else {
            callBack.success(signedIn[0], signedIn[1], signedIn[2]);
        }
    }

    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void handleActivityDestroy(Activity activity) {
    }
}
