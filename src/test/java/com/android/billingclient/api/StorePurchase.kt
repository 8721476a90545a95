package com.android.billingclient.api

/**
 * Test only: the store tells the app's listener that [productId] was bought ([purchaseState] 0) or is still
 * pending (4). The billing stand-in itself never answers paid.
 */
fun storeReportsPurchase(client: BillingClient, productId: String, purchaseState: Int) =
    client.purchasesUpdatedListener.onPurchasesUpdated(
        BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
        listOf(Purchase("{\"productId\":\"$productId\",\"purchaseState\":$purchaseState}", "")))
