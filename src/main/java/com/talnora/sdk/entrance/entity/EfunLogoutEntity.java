package com.talnora.sdk.entrance.entity;

/**
 * A logout request: the callback told once the login is cleared.
 */
public class EfunLogoutEntity {

    public interface EfunLogoutCallBack {
        void afterLogout();
    }

    private final EfunLogoutCallBack efunLogoutCallBack;

    public EfunLogoutEntity(EfunLogoutCallBack efunLogoutCallBack) {
        this.efunLogoutCallBack = efunLogoutCallBack;
    }

    public EfunLogoutCallBack getEfunLogoutCallBack() {
        return efunLogoutCallBack;
    }
}
