/*
 * Carries a store price query: the pay channel, the product ids to look up and the callback for
 * the result; only the ids and the callback can be read back.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunQuerySkuDetailsCallback;
import com.talnora.sdk.entrance.constant.EfunPayType;

import java.util.ArrayList;

/**
 * A store price query: the product ids and whom to give the products.
 */
public class EfunQueryProductDetailEntity {

    private final EfunPayType payType;
    private final ArrayList<String> productIds;
    private final EfunQuerySkuDetailsCallback callback;

    public EfunQueryProductDetailEntity(EfunPayType payType, ArrayList<String> productIds, EfunQuerySkuDetailsCallback callback) {
        this.payType = payType;
        // The list is kept by reference, so changes the caller makes to it later show through
        // getProductIds.
        this.productIds = productIds;
        this.callback = callback;
    }

    public ArrayList<String> getProductIds() {
        return productIds;
    }

    public EfunQuerySkuDetailsCallback getCallback() {
        return callback;
    }
}
