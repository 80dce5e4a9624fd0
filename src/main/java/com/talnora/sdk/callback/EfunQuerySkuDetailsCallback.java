package com.talnora.sdk.callback;

import com.talnora.util.SkuDetails;

import java.util.Map;

/**
 * Answer of a store price query: the products by id, or why there are none.
 */
public interface EfunQuerySkuDetailsCallback {

    void success(Map<String, SkuDetails> result);

    void failed(String message);
}
