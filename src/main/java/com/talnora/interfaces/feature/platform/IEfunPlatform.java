package com.talnora.interfaces.feature.platform;

import android.app.Activity;

import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.talnora.sdk.entrance.entity.EfunFaqEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;

/**
 * The SDK's platform product (customer service, FAQ and the platform hooks) as EfunSDK calls it.
 */
public interface IEfunPlatform {

    void showPlatform(Activity activity, EfunPlatformEntity entity);

    void hidePlatform(Activity activity);

    void resumePlatform(Activity activity);

    void destroyPlatform(Activity activity);

    void customerService(Activity activity, EfunCustomerServiceEntity entity);

    void customerServiceFaq(Activity activity, EfunFaqEntity entity);
}
