package com.talnora.sdk.entrance.constant;

/**
 * The payment channels; Google Play's store is the only one.
 */
public enum EfunPayType {
    PAY_GOOGLE
}
