package com.talnora.sdk.entrance.entity;

/**
 * An unbinding request; the global build offers no unbinding.
 */
public class EfunUnbindAccountEntity {
}
