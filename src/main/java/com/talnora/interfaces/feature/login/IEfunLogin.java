/*
 * Declares the login product's operations. Each takes the calling Activity, and most take an
 * entity object carrying that call's inputs, so an implementation has one method per SDK login or
 * account call.
 */
package com.talnora.interfaces.feature.login;

import android.app.Activity;

import com.talnora.os.sdk.callback.MemberCenterListener;
import com.talnora.sdk.entrance.entity.EfunBindEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.talnora.sdk.entrance.entity.EfunMemberCenterEntity;
import com.talnora.sdk.entrance.entity.EfunSettingEntity;
import com.talnora.sdk.entrance.entity.EfunSocialEntity;
import com.talnora.sdk.entrance.entity.EfunUnbindAccountEntity;

/**
 * The SDK's login product: what EfunSDK routes its login and account calls to.
 */
public interface IEfunLogin {

    void login(Activity activity, EfunLoginEntity entity);

    void bindPhone(Activity activity, EfunBindEntity entity);

    /**
     * Takes nothing but the activity.
     */
    void generateThirdAlias(Activity activity);

    void logout(Activity activity, EfunLogoutEntity entity);

    void systemSetting(Activity activity, EfunSettingEntity entity);

    void unBindAccount(Activity activity, EfunUnbindAccountEntity entity);

    /**
     * Takes the same entity type as login.
     */
    void restartGame(Activity activity, EfunLoginEntity entity);

    void efunMemberCenter(Activity activity, EfunMemberCenterEntity entity);

    void efunCommunity(Activity activity, EfunSocialEntity entity);

    /**
     * The only method that takes a listener instead of an entity, so its answer goes back through
     * MemberCenterListener.
     */
    void efunMessageReadState(Activity activity, MemberCenterListener listener);
}
