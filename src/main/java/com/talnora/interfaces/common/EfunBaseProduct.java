package com.talnora.interfaces.common;

/**
 * Base of the SDK's products (login, platform), which EfunSDK creates and routes to.
 */
public abstract class EfunBaseProduct {
}
