package com.talnora.sdk.entrance.entity;

/**
 * A community request; the global build has no community page.
 */
public class EfunSocialEntity {
}
