package com.facebook.efun;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for Facebook login: it signs in the user that a run or test set with setAccount, and
 * fails when none is set.
 */
public class EfunFacebookProxy {

    public static class User {
        private final String userId;
        private final String name;

        public User(String userId, String name) {
            this.userId = userId;
            this.name = name;
        }

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }
    }

    public interface EfunFbLoginCallBack {
        void onError(String message);

        void onSuccess(User user);

        void onCancel();
    }

    public interface EfunFbBusinessIdCallBack {
        void onError();

        void onSuccess(String businessId);
    }

    private static User user;
    private static String businessIds;

    /**
     * The user the next logins give, and the business ids of the app's user; a null id removes it.
     */
    public static synchronized void setAccount(String userId, String name, String businessIds) {
        EfunFacebookProxy.user = userId == null ? null : new User(userId, name);
        EfunFacebookProxy.businessIds = businessIds;
    }

    private static synchronized User current() {
        return user;
    }

    public EfunFacebookProxy(Activity activity) {
    }

    public void fbLogin(Activity activity, EfunFbLoginCallBack callBack) {
        User signedIn = current();
        if (signedIn == null) {
            callBack.onError("no Facebook account");
        } else {
            callBack.onSuccess(signedIn);
        }
    }

    public void getMyProfile(Activity activity, EfunFbLoginCallBack callBack) {
        fbLogin(activity, callBack);
    }

    public void requestBusinessId(Activity activity, EfunFbBusinessIdCallBack callBack) {
        if (current() == null) {
            callBack.onError();
        } else {
            callBack.onSuccess(businessIds);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy(Activity activity) {
    }
}
