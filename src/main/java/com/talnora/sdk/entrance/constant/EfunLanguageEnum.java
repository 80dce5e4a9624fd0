package com.talnora.sdk.entrance.constant;

/**
 * The SDK languages the game can choose; EfunSDK stores the constant's name, e.g. "en_US".
 */
public enum EfunLanguageEnum {
    zh_CH, es_ES, en_US, de_DE, fr_FR, ru_RU
}
