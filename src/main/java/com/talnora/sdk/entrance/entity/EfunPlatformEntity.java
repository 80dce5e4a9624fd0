package com.talnora.sdk.entrance.entity;

/**
 * What the game hands to showPlatform; the global build's platform shows nothing, so it carries
 * nothing.
 */
public class EfunPlatformEntity {
}
