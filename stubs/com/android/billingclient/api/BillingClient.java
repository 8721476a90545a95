// Stand-in for com.android.billingclient.api.BillingClient (Google Play Billing Library). There is no store here:
// setup answers OK, product details come from the catalogue file data/billing_catalogue.json on the class path,
// no purchases are owned and every purchase flow ends with the user cancelling. It never answers paid; only test
// code can deliver a purchase, by calling the PurchasesUpdatedListener this client was built with (the field below
// is package-private so that tests in this package can reach it).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    static final String CATALOGUE = "data/billing_catalogue.json";

    final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    /** Answers the requested products that the catalogue holds, in the order asked. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        mainHandler.post(() -> {
            List<ProductDetails> found = new ArrayList<>();
            BillingResult billingResult;
            try {
                JSONArray catalogue = new JSONArray(readCatalogue());
                for (QueryProductDetailsParams.Product product : params.productList) {
                    for (int i = 0; i < catalogue.length(); i++) {
                        JSONObject entry = catalogue.getJSONObject(i);
                        if (entry.getString("productId").equals(product.productId)
                                && entry.getString("productType").equals(product.productType)) {
                            found.add(new ProductDetails(entry.toString()));
                        }
                    }
                }
                billingResult = result(BillingResponseCode.OK, "");
            } catch (IOException | JSONException e) {
                found.clear();
                billingResult = result(BillingResponseCode.ERROR, "catalogue: " + e);
            }
            listener.onProductDetailsResponse(billingResult, found);
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), new ArrayList<>()));
    }

    /** The flow opens and the user leaves it without paying. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                result(BillingResponseCode.USER_CANCELED, "User canceled"), null));
        return result(BillingResponseCode.OK, "");
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }

    private static String readCatalogue() throws IOException {
        try (InputStream in = BillingClient.class.getClassLoader().getResourceAsStream(CATALOGUE)) {
            if (in == null) throw new IOException(CATALOGUE + " is not on the class path");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener purchasesUpdatedListener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.purchasesUpdatedListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(purchasesUpdatedListener);
        }
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ERROR = 6;
    }

    public @interface ProductType {
        String SUBS = "subs";
    }
}
