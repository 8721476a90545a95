/*
 * Shows a subscription paywall with three plans, tracks which product ID is selected, and starts a
 * Google Play Billing purchase for it. Prices come from product details cached on App.instance,
 * with fixed fallback strings when those are missing. The 6- and 12-month plans are shown as a
 * per-month amount computed from the full price. onCreate binds views, reads intent extras, fills
 * in the plan text and preselects the 12-month plan; each plan button then updates productId and
 * redraws the selection through selectButtonStates. A purchase registers a listener on App before
 * launching the flow, and either a successful purchase or "quit" in the leave dialog closes the
 * page with a "vip" result.
 */
package com.garvira.air.proxy.vpn.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.garvira.air.proxy.vpn.App
import com.garvira.air.proxy.vpn.R
import com.garvira.air.proxy.vpn.utils.EventUtil

import java.math.BigDecimal
import java.math.RoundingMode

import timber.log.Timber

class VIPActivity : BaseActivity() {
    /**
     * Taken from App in onCreate and possibly null; in that case the safe call skips
     * launchBillingFlow and billingResult stays null.
     */
    private var billingClient: BillingClient? = null
    /**
     * Kept so onDestroy can dismiss the terms sheet if it is still showing.
     */
    private var bottomDialog: BottomDialog? = null

    private lateinit var btnMonth1: TextView
    private lateinit var btnMonth6: TextView
    private lateinit var btnMonth12: TextView
    private lateinit var btnLeft6: TextView
    private lateinit var btnLeft12: TextView
    private lateinit var btnPurchase: TextView
    private lateinit var btnFree: View
    private lateinit var textViewLittle: TextView
    private lateinit var textViewBig: TextView
    private lateinit var tip: TextView
    private lateinit var back: ImageButton

    /**
     * Defaults to true and is overwritten from the "intent_key_is_get" extra in initType; mFrom is
     * read from the intent only while this is true, and stays empty otherwise.
     */
    private var isGet = true
    private var mFrom: String = ""

    private val productId1Month = "svp_premium_1month"
    private val productId6Months = "svp_premium_6months"
    private val productId12Months = "svp_premium_1year"

    /**
     * Starts on the 12-month ID to agree with the plan preselected in onCreate; the plan buttons
     * and the leave dialog change it before purchaseSelectedItem reads it.
     */
    private var productId: String = productId12Months
    /**
     * initProductText replaces text1, text6 and text12 in onCreate; text6sub and text12sub keep
     * these values and appear only as the large line under the 6- and 12-month plans.
     */
    private var text1: String = "1 Month VIP Plan for US$10.99 after trial ends"
    private var text6: String = "6 Months VIP Plan for US$45.99 after trial ends"
    private var text6sub: String = "Free Trial for 3 days"
    private var text12: String = "12 Months VIP Plan for US$59.99 after trial ends"
    private var text12sub: String = "Free Trial for 7 days"
    /**
     * A new dialog is built on each backDialog call, and only the latest one is kept here for
     * onDestroy.
     */
    private var backDialog: CustomDialog? = null

    companion object

    /**
     * Must run before selectButtonStates, which copies text1, text6 or text12 into textViewLittle;
     * each price is the cached store price or the matching fallback string.
     */
    private fun initProductText() {
        text1 = "1 Month VIP Plan for " + getFormattedPrice1Month()
        text6 = "6 Months VIP Plan for " + getFormattedPrice6Month() + " after trial ends"
        text12 = "12 Months VIP Plan for " + getFormattedPrice12Month() + " after trial ends"
    }

    /**
     * Returns the cached store price of the 1-month product, or the fixed "$10.99" when details
     * are absent or have no paid base-plan phase; the 6- and 12-month versions below follow the
     * same path with their own IDs and fallbacks.
     */
    private fun getFormattedPrice1Month(): String {
        val productDetails = App.instance.getProductDetails(productId1Month)
        if (productDetails != null) {
            val formattedPrice = getFormattedPrice(productDetails)
            if (formattedPrice != null) {
                return formattedPrice
            }
        }
        return "$10.99"
    }

    private fun getFormattedPrice6Month(): String {
        val productDetails = App.instance.getProductDetails(productId6Months)
        if (productDetails != null) {
            val formattedPrice = getFormattedPrice(productDetails)
            if (formattedPrice != null) {
                return formattedPrice
            }
        }
        return "$45.99"
    }

    private fun getFormattedPrice12Month(): String {
        val productDetails = App.instance.getProductDetails(productId12Months)
        if (productDetails != null) {
            val formattedPrice = getFormattedPrice(productDetails)
            if (formattedPrice != null) {
                return formattedPrice
            }
        }
        return "$59.99"
    }

    /**
     * Treats the first character as the currency symbol and the rest as a plain decimal, then
     * divides by 6 to two places with HALF_UP. For "$45.99": 45.99 / 6 = 7.665, which rounds to
     * 7.67, giving "$7.67". A price whose symbol is longer than one character, or that contains a
     * grouping separator, fails BigDecimal parsing and yields its first character plus "7.67".
     */
    private fun getPrice6PerMonth(price: String): String {
        // On an empty price, price[0] throws and the symbol becomes "$"; the branches have
        // different types (Char and String), which is why toString is used on the result.
        val currencySymbol = try {
            price[0]
        } catch (e: Exception) {
            EventUtil.recordException(e)
            "$"
        }
        val monthlyAmount = try {
            // substring(1) also throws on an empty string, so an empty price ends up as "$7.67".
            val substring = price.substring(1)
            BigDecimal(substring).divide(BigDecimal(6), 2, RoundingMode.HALF_UP).toString()
        } catch (e: Exception) {
            EventUtil.recordException(e)
            "7.67"
        }
        return currencySymbol.toString() + monthlyAmount
    }

    /**
     * Uses the same split as the 6-month helper but divides by 12. For "$59.99": 59.99 / 12 =
     * 4.9991…, which rounds HALF_UP to 5.00, giving "$5.00".
     */
    private fun getPrice12PerMonth(price: String): String {
        val currencySymbol = try {
            price[0]
        } catch (e: Exception) {
            EventUtil.recordException(e)
            "$"
        }
        val monthlyAmount = try {
            val substring = price.substring(1)
            BigDecimal(substring).divide(BigDecimal(12), 2, RoundingMode.HALF_UP).toString()
        } catch (e: Exception) {
            EventUtil.recordException(e)
            "5.00"
        }
        return currencySymbol.toString() + monthlyAmount
    }

    /**
     * Scans the subscription offers for a base plan, meaning one with a null or blank offerId, and
     * returns the formatted price of its first phase with priceAmountMicros above zero, so
     * zero-priced trial phases are skipped. Returns null when there are no offers, no base plan,
     * or no paid phase.
     */
    private fun getFormattedPrice(details: ProductDetails): String? {
        return try {
            details.subscriptionOfferDetails?.forEach { offerDetail ->
                if (offerDetail.offerId.isNullOrBlank()) {
                    offerDetail.pricingPhases.pricingPhaseList.forEach { phase ->
                        if (phase.priceAmountMicros > 0) {
                            // forEach is inline, so this return exits getFormattedPrice itself,
                            // not just the lambda.
                            return phase.formattedPrice
                        }
                    }
                }
            }
            null
        } catch (e: Exception) {
            EventUtil.recordException(e)
            null
        }
    }

    private var backClickListener = View.OnClickListener {
        backDialog()
    }

    /**
     * Shows the terms sheet with the vip_tip text; if DialogX throws, bottomDialog is set to null
     * and nothing is shown.
     */
    private var tipClickListener = View.OnClickListener {
        bottomDialog = try {
            BottomDialog.show(
                "Subscription Terms & Conditions", getString(R.string.vip_tip)
            ).setCancelButton(getString(R.string.dialog_reward_cancel)) { dialog, _ ->
                dialog.dismiss()
                false
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * btnPurchase and btnFree start the same purchase; selectButtonStates keeps only one of them
     * visible: btnPurchase for the 1-month plan, btnFree for the others.
     */
    private var btnPurchaseClickListener = View.OnClickListener {
        purchaseSelectedItem()
    }

    private var btnFreeClickListener = View.OnClickListener {
        purchaseSelectedItem()
    }

    /**
     * Each plan button first stores its product ID for purchaseSelectedItem to read, then redraws
     * the selection for that month count.
     */
    private var btnMonth1ClickListener = View.OnClickListener {
        productId = productId1Month
        selectButtonStates(1)
    }

    private var btnMonth6ClickListener = View.OnClickListener {
        productId = productId6Months
        selectButtonStates(6)
    }

    private var btnMonth12ClickListener = View.OnClickListener {
        productId = productId12Months
        selectButtonStates(12)
    }

    /**
     * Views must be looked up before initProductText, selectButtonStates and the listener setup,
     * since those read the lateinit fields. The plan buttons get their labels from the price
     * helpers before the page text is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip)
        EventUtil.onVIPPageExpose()
        this.billingClient = App.instance.getBillingClient()
        this.btnMonth1 = findViewById<TextView>(R.id.tv_month1)
        // Shows the full price, such as "1 Month $10.99" with the fallback; the 6- and 12-month
        // buttons show per-month amounts instead.
        this.btnMonth1.setText("1 Month " + this.getFormattedPrice1Month())
        this.btnMonth6 = findViewById<TextView>(R.id.tv_month6)
        val formattedPrice6Month = this.getFormattedPrice6Month()
        this.btnMonth6.setText("6 Months " + this.getPrice6PerMonth(formattedPrice6Month) + "/month")
        this.btnMonth12 = findViewById<TextView>(R.id.tv_month12)
        val formattedPrice12Month = this.getFormattedPrice12Month()
        this.btnMonth12.setText(
            "12 Months " + this.getPrice12PerMonth(formattedPrice12Month) + "/month"
        )
        this.btnLeft6 = findViewById<TextView>(R.id.tv_left_6)
        this.btnLeft12 = findViewById<TextView>(R.id.tv_left_12)
        this.btnPurchase = findViewById<TextView>(R.id.tv_subscribe_continue)
        this.btnFree = findViewById<View>(R.id.layer_bottom)
        this.tip = findViewById<TextView>(R.id.tv_tip_bottom)
        this.back = findViewById(R.id.ib_back)
        this.textViewLittle = findViewById(R.id.iv_little)
        this.textViewBig = findViewById(R.id.iv_big)
        this.initType()
        this.initProductText()
        val drawable: Drawable? = ContextCompat.getDrawable(
            this,
            R.mipmap.icon_green_check
        )
        drawable?.setBounds(
            100,
            0,
            100 + drawable.getMinimumWidth(),
            drawable.getMinimumHeight()
        )
        // Preselects the 12-month plan, matching the initial productId.
        this.selectButtonStates(12)
        this.btnMonth1.setOnClickListener(this.btnMonth1ClickListener)

        this.btnMonth6.setOnClickListener(this.btnMonth6ClickListener)

        this.btnMonth12.setOnClickListener(this.btnMonth12ClickListener)

        this.btnPurchase.setOnClickListener(this.btnPurchaseClickListener)

        this.btnFree.setOnClickListener(this.btnFreeClickListener)

        this.tip.setOnClickListener(this.tipClickListener)

        this.back.setOnClickListener(this.backClickListener)
    }

    /**
     * Reads the extras that say how the page was opened; a missing "intent_key_from" leaves mFrom
     * empty.
     */
    private fun initType() {
        isGet = intent.getBooleanExtra("intent_key_is_get", true)
        if (isGet) {
            mFrom = intent.getStringExtra("intent_key_from") ?: ""
        }
    }

    /**
     * Does nothing when details for the selected product are not cached on App. Otherwise it takes
     * the first offer's token, builds single-product billing params and launches the flow. The
     * listener is registered first so the outcome reaches this activity.
     */
    private fun purchaseSelectedItem() {
        val productDetails: ProductDetails? = App.instance.getProductDetails(this.productId)
        if (productDetails == null) {
            return
        }
        val subscriptionOfferDetails = productDetails.subscriptionOfferDetails
        // When subscriptionOfferDetails is null, the token is an empty string.
        val offerToken = if (subscriptionOfferDetails?.get(0) != null) {
            subscriptionOfferDetails[0].offerToken
        } else {
            ""
        }
        val productDetailsParamsList: List<BillingFlowParams.ProductDetailsParams> =
            listOf<BillingFlowParams.ProductDetailsParams>(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails)
                    .setOfferToken(offerToken).build()
            )
        val billingFlowParams: BillingFlowParams =
            BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList)
                .build()
        App.instance.setPurchaseListener(purchasesListener)
        val billingResult: BillingResult? = this.billingClient?.launchBillingFlow(this, billingFlowParams)
        Timber.tag(TAG).d("billingResult.responseCode = ${billingResult?.responseCode}")
        Timber.tag(TAG).d("billingResult.debugMessage = ${billingResult?.debugMessage}")
        // These analytics events fire after the launch whatever the response code, including when
        // billingClient is null.
        if (this.productId == this.productId1Month) {
            EventUtil.onVIPFreeTrail1MonthClicked()
        } else if (this.productId == this.productId6Months) {
            EventUtil.onVIPFreeTrail6MonthClicked()
        } else if (this.productId == this.productId12Months) {
            EventUtil.onVIPFreeTrail1YearClicked()
        }
    }

    /**
     * Always reports RESULT_OK; callers tell the outcomes apart by the "vip" extra, which is true
     * only after a successful purchase.
     */
    private fun goBack(vip: Boolean = false) {
        this.setResult(RESULT_OK, Intent().putExtra("vip", vip))
        this.finish()
    }

    private val purchasesListener = object : App.PurchaseListener {
        override fun purchaseSuccess() {
            Timber.tag(TAG).d("purchaseSuccess")
            this@VIPActivity.goBack(true)
        }

        // A failed purchase is only logged, leaving the user on the page to choose again.
        override fun purchaseFailed() {
            Timber.tag(TAG).d("purchaseFailed")
        }
    }

    /**
     * Marks one plan as selected and the other two as normal, swaps which purchase button is
     * visible and updates the text lines; values other than 1, 6 or 12 change nothing. Bounds are
     * set on both marks because setCompoundDrawables does not size drawables itself, and the 10dp
     * left offset shifts each mark inside its box.
     */
    private fun selectButtonStates(month: Int) {
        val markOffsetPx = this.dp2px(10.0f)
        val checkedMark: Drawable? = ContextCompat.getDrawable(
            this,
            R.drawable.bg_check_mark_checked
        )
        checkedMark?.setBounds(
            markOffsetPx,
            0,
            markOffsetPx + checkedMark.getMinimumWidth(),
            checkedMark.getMinimumHeight()
        )
        val normalMark: Drawable? = ContextCompat.getDrawable(
            this,
            R.drawable.bg_check_mark_normal
        )
        normalMark?.setBounds(
            markOffsetPx,
            0,
            markOffsetPx + normalMark.getMinimumWidth(),
            normalMark.getMinimumHeight()
        )
        // For the 1-month plan, textViewBig keeps whatever text it already had.
        if (month == 1) {
            this.btnFree.setVisibility(View.GONE)
            this.btnPurchase.setVisibility(View.VISIBLE)
            this.textViewLittle.setText(this.text1)
            this.btnMonth1.setPressed(true)
            this.btnMonth1.setBackgroundResource(R.drawable.bg_premium_selected)
            this.btnMonth1.setCompoundDrawables(checkedMark, null, null, null)
            this.btnMonth1.setTextColor(ContextCompat.getColor(this, R.color.white))
            this.btnMonth6.setPressed(false)
            this.btnLeft6.setPressed(false)
            this.btnMonth6.setBackgroundResource(R.drawable.bg_premium_normal)
            this.btnMonth6.setCompoundDrawables(normalMark, null, null, null)
            this.btnMonth6.setTextColor(ContextCompat.getColor(this, R.color.black80))
            this.btnMonth12.setPressed(false)
            this.btnLeft12.setPressed(false)
            this.btnMonth12.setBackgroundResource(R.drawable.bg_premium_normal)
            this.btnMonth12.setCompoundDrawables(normalMark, null, null, null)
            this.btnMonth12.setTextColor(ContextCompat.getColor(this, R.color.black80))
        } else if (month == 6) {
            this.btnFree.setVisibility(View.VISIBLE)
            this.btnPurchase.setVisibility(View.GONE)
            this.textViewLittle.setText(this.text6)
            this.textViewBig.setText(this.text6sub)
            this.btnMonth1.setPressed(false)
            this.btnMonth1.setBackgroundResource(R.drawable.bg_premium_normal)
            this.btnMonth1.setCompoundDrawables(normalMark, null, null, null)
            this.btnMonth1.setTextColor(ContextCompat.getColor(this, R.color.black80))
            this.btnMonth6.setPressed(true)
            this.btnLeft6.setPressed(true)
            this.btnMonth6.setBackgroundResource(R.drawable.bg_premium_selected)
            this.btnMonth6.setCompoundDrawables(checkedMark, null, null, null)
            this.btnMonth6.setTextColor(ContextCompat.getColor(this, R.color.white))
            this.btnMonth12.setPressed(false)
            this.btnLeft12.setPressed(false)
            this.btnMonth12.setBackgroundResource(R.drawable.bg_premium_normal)
            this.btnMonth12.setCompoundDrawables(normalMark, null, null, null)
            this.btnMonth12.setTextColor(ContextCompat.getColor(this, R.color.black80))
        } else if (month == 12) {
            this.btnFree.setVisibility(View.VISIBLE)
            this.btnPurchase.setVisibility(View.GONE)
            this.textViewLittle.setText(this.text12)
            this.textViewBig.setText(this.text12sub)
            this.btnMonth1.setPressed(false)
            this.btnMonth1.setBackgroundResource(R.drawable.bg_premium_normal)
            this.btnMonth1.setCompoundDrawables(normalMark, null, null, null)
            this.btnMonth1.setTextColor(ContextCompat.getColor(this, R.color.black80))
            this.btnMonth6.setPressed(false)
            this.btnLeft6.setPressed(false)
            this.btnMonth6.setBackgroundResource(R.drawable.bg_premium_normal)
            this.btnMonth6.setCompoundDrawables(normalMark, null, null, null)
            this.btnMonth6.setTextColor(ContextCompat.getColor(this, R.color.black80))
            this.btnMonth12.setPressed(true)
            this.btnLeft12.setPressed(true)
            this.btnMonth12.setBackgroundResource(R.drawable.bg_premium_selected)
            this.btnMonth12.setCompoundDrawables(checkedMark, null, null, null)
            this.btnMonth12.setTextColor(ContextCompat.getColor(this, R.color.white))
        }
    }

    /**
     * Every key press, not only Back, opens the leave dialog and is reported as handled without
     * calling the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        this.backDialog()
        return true
    }

    /**
     * Dismisses whichever dialog is still showing so that neither stays on screen once the
     * activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (this.bottomDialog != null && bottomDialog?.isShow == true) {
            bottomDialog?.dismiss()
            bottomDialog = null
        }
        if (this.backDialog != null && backDialog?.isShow == true) {
            backDialog?.dismiss()
            backDialog = null
        }
    }


    /**
     * Builds a non-cancelable dialog with two choices: "free" switches to the 12-month plan and
     * starts its purchase, and "quit" closes the page with vip set to false. Its bottom line shows
     * text12, so initProductText must already have run. Failures while building or showing the
     * dialog are recorded and no dialog appears.
     */
    private fun backDialog() {
        try {
            backDialog = CustomDialog.build()
                .setCustomView(object :
                    OnBindView<CustomDialog?>(R.layout.dialog_vip_back) { //自定义对话框的布局文件

                    override fun onBind(dialog: CustomDialog?, v: View) { //绑定布局对话框
                        val cancel = v.findViewById<TextView>(R.id.quit)
                        val free = v.findViewById<TextView>(R.id.free)
                        val bottomText = v.findViewById<TextView>(R.id.bottom_text)
                        bottomText.text = text12
                        free.setOnClickListener {
                            dialog!!.dismiss()
                            // Forces the 12-month plan whatever was selected before; the plan
                            // buttons behind the dialog are not redrawn.
                            productId = productId12Months
                            purchaseSelectedItem()
                        }

                        cancel.setOnClickListener {
                            dialog!!.dismiss()
                            goBack()
                        }
                    }

                }).setMaskColor(
                    ContextCompat.getColor(
                        this,
                        R.color.black70
                    )
                )
                .setCancelable(false)
                .setAnimResId(R.anim.anim_dialogx_bottom_enter, R.anim.anim_dialogx_bottom_exit)
            backDialog?.show(this)
        } catch (e: Exception) {
            EventUtil.recordException(e)
        }
    }

    /**
     * At density 2.0, 10dp becomes 20px, and toInt truncates any fraction.
     */
    private fun dp2px(dpVal: Float) = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dpVal,
        this.resources.displayMetrics
    ).toInt()
}
