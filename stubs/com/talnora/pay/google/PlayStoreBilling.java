package com.talnora.pay.google;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google Play's billing service, which can't be reached here. It answers unpaid: a
 * purchase goes through only for a product that a test's own call has made purchasable, and the
 * store knows only the products a test has given it.
 */
public class PlayStoreBilling {

    private static final Set<String> purchasable = new HashSet<String>();
    private static final Map<String, String> products = new HashMap<String, String>();

    /** For tests only: the next purchase of this product goes through. */
    public static synchronized void setPurchase(String productId) {
        purchasable.add(productId);
    }

    /** For tests only: the store lists this product (its JSON, with "productId"). */
    public static synchronized void setProduct(String skuJson) throws JSONException {
        products.put(new JSONObject(skuJson).getString("productId"), skuJson);
    }

    /** For tests only: back to an empty store. */
    public static synchronized void reset() {
        purchasable.clear();
        products.clear();
    }

    /**
     * True when the product was paid for; each purchase set by a test is used once.
     */
    public static synchronized boolean purchase(String productId) {
        return purchasable.remove(productId);
    }

    /**
     * The JSON of each listed product among the ids, by id.
     */
    public static synchronized Map<String, String> queryProducts(List<String> productIds) {
        Map<String, String> found = new HashMap<String, String>();
        for (String id : productIds) {
            if (products.containsKey(id)) {
                found.put(id, products.get(id));
            }
        }
        return found;
    }
}
