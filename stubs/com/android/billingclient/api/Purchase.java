// Stand-in for com.android.billingclient.api.Purchase (Google Play Billing Library): a purchase read from the store's
// JSON, as the real Purchase(originalJson, signature) constructor takes it. In that JSON "purchaseState" 4 is a
// pending purchase; any other state is a completed one.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final JSONObject parsedJson;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.parsedJson = new JSONObject(originalJson);
    }

    public int getPurchaseState() {
        return parsedJson.optInt("purchaseState", 1) == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED;
    }

    public @interface PurchaseState {
        int PURCHASED = 1;
        int PENDING = 2;
    }
}
