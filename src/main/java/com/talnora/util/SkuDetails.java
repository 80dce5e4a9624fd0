/*
 * Wraps one store product's JSON and reads each field from it by key on every call.
 */
package com.talnora.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store product, read from the store's JSON.
 */
public class SkuDetails {

    private final JSONObject json;

    /**
     * Throws JSONException when the text is not a valid JSON object.
     */
    public SkuDetails(String jsonSkuDetails) throws JSONException {
        json = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        // optString gives an empty string, not null, when the key is missing.
        return json.optString("productId");
    }

    public String getType() {
        return json.optString("type");
    }

    public String getPrice() {
        return json.optString("price");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getDescription() {
        return json.optString("description");
    }

    /**
     * The price in millionths of the currency unit, as text: "990000" means 0.99.
     */
    public String getPrice_amount_micros() {
        return json.optString("price_amount_micros");
    }

    public String getPrice_currency_code() {
        return json.optString("price_currency_code");
    }
}
