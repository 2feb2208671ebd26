/*
 * Shows membership plans from the view model as a row of generated cards, tracks which card is
 * selected, and drives an Alipay purchase through the view model's payment events. onCreate wires
 * the toolbar and purchase button, then observeViewModel starts three collectors: a plan-price
 * change rebuilds the cards through renderPlans, a selection change restyles the existing cards in
 * place using view tags, and payment events lead either to the Alipay call or to the pending, paid
 * and failed handlers. A purchase starts in onPurchaseClicked, which sets isPurchasing, shows the
 * overlay and asks the view model to start. A RequestAlipay event then runs payV2 off the main
 * thread and hands its result back to the view model, which emits the outcome. Each outcome
 * handler hides the overlay and clears isPurchasing, and reportedPaymentStatuses keeps a status
 * from being reported twice in one attempt.
 */
package com.cytavio.torsarex.ui.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import analytics.AnalyticsTracker
import com.alipay.sdk.app.EnvUtils
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.AppHelpers
import com.elvishew.xlog.XLog
import com.google.android.material.appbar.MaterialToolbar
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ActivityPurchaseMembershipBinding
import com.cytavio.torsarex.event.EventBus
import com.cytavio.torsarex.event.MembershipPurchasedEvent
import com.cytavio.torsarex.network.dto.MembershipPlanPrice
import com.cytavio.torsarex.viewmodel.Failed
import com.cytavio.torsarex.viewmodel.LoadedState
import com.cytavio.torsarex.viewmodel.PendingState
import com.cytavio.torsarex.viewmodel.RequestAlipay
import com.cytavio.torsarex.viewmodel.PurchaseMembershipViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PurchaseMembershipActivity : BaseActivity() {

    private lateinit var binding: ActivityPurchaseMembershipBinding
    private lateinit var viewModel: PurchaseMembershipViewModel
    /**
     * Set in onPurchaseClicked to ignore repeated taps. It is cleared by each outcome handler and
     * by onResume.
     */
    private var isPurchasing = false
    /**
     * Holds the statuses already sent as membership_payment_result for the current attempt.
     * onPurchaseClicked empties it, so every new attempt reports fresh.
     */
    private val reportedPaymentStatuses = mutableSetOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Alipay must be switched to its sandbox before the activity is set up
        if (TextUtils.equals("prod", "sandbox")) {
            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX)
        }
        super.onCreate(savedInstanceState)
        binding = ActivityPurchaseMembershipBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // AndroidViewModelFactory ties the view model to this activity's ViewModelStore, so it
        // outlives configuration changes while the views are rebuilt.
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application)).get(
            PurchaseMembershipViewModel::class.java
        )

        setupToolbar(binding.toolbar)
        setupPlans()
        setupPurchaseButton()
        // The collectors read binding, so they must start after binding is assigned above.
        observeViewModel()
        AnalyticsTracker.trackEvent(this, "membership_purchase_page_viewed", emptyMap())
    }

    private fun setupToolbar(toolbar: MaterialToolbar) {
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener(PurchaseMembershipClickListener(this, 1))
        toolbar.title = getString(R.string.purchase_membership_title)
    }

    private fun setupPlans() {
    }

    private fun setupPurchaseButton() {
        binding.btnPurchase.setOnClickListener(PurchaseMembershipClickListener(this, 0))
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            // Only restyles the cards already in planContainer. A selection change never rebuilds
            // them.
            viewModel.selectedMonths.collect { months ->
                updateSelectionUI(months)
            }
        }

        lifecycleScope.launch {
            // The emitted value is ignored, because renderPlans reads planPrices.value itself and
            // rebuilds every card.
            viewModel.planPrices.collect {
                renderPlans()
            }
        }

        lifecycleScope.launch {
            // requestAlipay suspends, so this collector waits for the Alipay result before it
            // handles the next payment event.
            viewModel.paymentEvents.collect { event ->
                when (event) {
                    is RequestAlipay -> requestAlipay(event.orderString)
                    is PendingState -> {
                        handlePendingPayment(event.orderNo)
                    }
                    is LoadedState -> {
                        handlePaidPayment()
                    }
                    is Failed -> {
                        handleFailedPayment(event.message)
                    }
                }
            }
        }
    }

    /**
     * Sorts plans by durationMonths, refreshes the founder panel, removes the old cards and adds
     * one card per plan with a Space between neighbours. For plans of 1, 3 and 12 months the
     * container ends up with card, space, card, space, card, which is five children.
     */
    private fun renderPlans() {
        val container = binding.planContainer
        // Clipping is turned off here and on each frame so the daily bubble, pushed up by a
        // negative top margin, can draw outside its card.
        container.clipToPadding = false
        container.clipChildren = false
        val plans = viewModel.planPrices.value.values.sortedBy { it.durationMonths }
        updateFounderPricePanel(plans)
        container.removeAllViews()
        // With an empty price map the row stays empty and the purchase button is disabled.
        binding.btnPurchase.isEnabled = plans.isNotEmpty()
        if (plans.isEmpty()) return

        val selectedMonths = viewModel.selectedMonths.value
        // index > 0 is passed as showDiscount, so the first card in sorted order (the shortest
        // duration) never gets a discount row or a daily bubble.
        plans.forEachIndexed { index, plan ->
            val planView = createPlanView(plan, plan.durationMonths == selectedMonths, index > 0)
            container.addView(planView)
            if (index != plans.lastIndex) {
                container.addView(createPlanSpace())
            }
        }
    }

    private fun updateSelectionUI(selectedMonths: Int) {
        val container = binding.planContainer
        for (index in 0 until container.childCount) {
            val child = container.getChildAt(index)
            // Skips the Space spacers, so only plan cards are restyled.
            if (child !is FrameLayout) continue
            updatePlanSelection(child, selectedMonths)
        }
    }

    private fun createPlanFrame(months: Int): FrameLayout {
        return FrameLayout(this).apply {
            // A width of 0 with weight 1 makes the cards share the row width equally. The tag
            // stores the months, and updatePlanSelection reads it back.
            layoutParams = LinearLayout.LayoutParams(
                0,
                dpToPx(124)
            ).apply { weight = 1f }
            isClickable = true
            isFocusable = true
            tag = months
            clipToPadding = false
            clipChildren = false
        }
    }

    private fun createPlanSpace(): Space {
        return Space(this).apply {
            layoutParams = LinearLayout.LayoutParams(dpToPx(10), dpToPx(1))
        }
    }

    private fun createPlanView(plan: MembershipPlanPrice, isSelected: Boolean, showDiscount: Boolean): View {
        val frame = createPlanFrame(plan.durationMonths)
        val inner = createPlanInner(isSelected)
        inner.addView(createPriceRow(plan))
        addPromotionLineIfNeeded(inner, plan, showDiscount)
        inner.addView(createPlanLabel(plan.durationMonths))
        // The bubble is added to the frame before the inner column, and its z of 2 lifts it above
        // the later children anyway.
        addDailyBubbleIfNeeded(frame, plan, showDiscount)
        frame.addView(inner)
        frame.addView(createSelectedIcon(isSelected))
        frame.setOnClickListener(MultiActionClickListener(5, this, plan))
        return frame
    }

    private fun createPlanInner(isSelected: Boolean): LinearLayout {
        return LinearLayout(this).apply {
            layoutParams = FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT)
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(dpToPx(8), dpToPx(12), dpToPx(8), dpToPx(12))
            setBackgroundResource(planBackground(isSelected))
            // The tag lets updatePlanSelection find this column later and swap its background
            // without rebuilding the card.
            tag = TAG_PLAN_INNER
        }
    }

    private fun createPriceRow(plan: MembershipPlanPrice): LinearLayout {
        return LinearLayout(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            tag = TAG_PLAN_PRICE
            addView(createCurrencyText(plan.currency))
            addView(createPriceNumberText(plan.price))
        }
    }

    /**
     * Offer types other than normal get an offer badge instead of a discount row. An unrecognised
     * type such as "VIP" gets neither, because planOfferLabelRes returns null for it.
     */
    private fun addPromotionLineIfNeeded(inner: LinearLayout, plan: MembershipPlanPrice, showDiscount: Boolean) {
        if (!isNormalOffer(plan.offerType)) {
            addOfferLineIfNeeded(inner, plan.offerType)
            return
        }
        addDiscountLineIfNeeded(inner, plan, showDiscount)
    }

    /**
     * Compares the plan price with the 1-month plan's price times the duration. For example, a
     * monthly price of 30 and a 3-month plan at 75 give an original price of 90 and a discount of
     * 15. If there is no 1-month plan, or the plan is not cheaper, no row is added.
     */
    private fun addDiscountLineIfNeeded(inner: LinearLayout, plan: MembershipPlanPrice, showDiscount: Boolean) {
        if (!showDiscount || plan.price <= 0) return
        val monthlyPrice = viewModel.planPrices.value[1] ?: return
        val originalPrice = monthlyPrice.price * plan.durationMonths
        // maxOf turns a negative difference into 0 when a longer plan costs more than the monthly
        // multiple, and the next line then skips the row.
        val discountAmount = maxOf(0.0, originalPrice - plan.price)
        if (discountAmount <= 0.0) return
        inner.addView(createDiscountRow(originalPrice, discountAmount, plan.currency))
    }

    private fun addOfferLineIfNeeded(inner: LinearLayout, offerType: String?) {
        val labelRes = planOfferLabelRes(offerType) ?: return
        inner.addView(createOfferText(labelRes))
    }

    private fun addDailyBubbleIfNeeded(frame: FrameLayout, plan: MembershipPlanPrice, showDiscount: Boolean) {
        if (!showDiscount) return
        frame.addView(createDailyBubble(plan))
    }

    private fun createPlanLabel(months: Int): TextView {
        return TextView(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = dpToPx(4) }
            text = getString(R.string.purchase_membership_month_format, months)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            setTextColor(color(R.color.purchase_membership_text_secondary))
        }
    }

    private fun createPromotionLine(): LinearLayout {
        return LinearLayout(this).apply {
            layoutParams = promotionLineLayoutParams()
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
        }
    }

    /**
     * Shared by the offer badge and the discount row, so either one sits the same 2dp below the
     * price row.
     */
    private fun promotionLineLayoutParams(): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply { topMargin = dpToPx(2) }
    }

    private fun createDiscountRow(originalPrice: Double, discountAmount: Double, currency: String?): LinearLayout {
        return createPromotionLine().apply {
            addView(createOriginalPriceText(originalPrice, currency))
            addView(createDiscountText(discountAmount, currency))
        }
    }

    private fun createOfferText(labelRes: Int): TextView {
        return TextView(this).apply {
            layoutParams = promotionLineLayoutParams()
            text = getString(labelRes)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            setTextColor(color(R.color.purchase_membership_accent_orange))
            setPadding(dpToPx(6), dpToPx(1), dpToPx(6), dpToPx(1))
            setBackgroundResource(R.drawable.bg_discount_badge)
            maxLines = 1
            isSingleLine = true
            includeFontPadding = false
        }
    }

    private fun createCurrencyText(currency: String?): TextView {
        // The symbol at 14sp sits beside the 24sp number, and the price row's BOTTOM gravity lines
        // up their lower edges.
        return createPricePartText(currencySymbol(currency), 14f)
    }

    private fun createPriceNumberText(price: Double?): TextView {
        return createPricePartText(formatPriceNumber(price), 24f)
    }

    private fun createPricePartText(content: String, textSizeSp: Float): TextView {
        return TextView(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT
            )
            text = content
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)
            // Passing the view's current typeface keeps its font family and only applies bold.
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(color(R.color.purchase_membership_price_red))
            includeFontPadding = false
        }
    }

    private fun createOriginalPriceText(price: Double, currency: String?): TextView {
        return TextView(this).apply {
            text = formatPrice(price, currency)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            setTextColor(color(R.color.purchase_membership_text_caption))
            // The OR keeps the existing paint flags and adds strike-through to mark the
            // pre-discount price.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    private fun createDiscountText(discountAmount: Double, currency: String?): TextView {
        return TextView(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { leftMargin = dpToPx(4) }
            text = getString(R.string.purchase_membership_discount_format, formatPrice(discountAmount, currency))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            setTextColor(color(R.color.purchase_membership_accent_orange))
            setPadding(dpToPx(4), dpToPx(1), dpToPx(4), dpToPx(1))
            setBackgroundResource(R.drawable.bg_discount_badge)
            maxLines = 1
            isSingleLine = true
            includeFontPadding = false
        }
    }

    /**
     * Shows the per-day price with one decimal. For example, a 3-month plan at 45 spans 90 days
     * and shows 0.5. String.format uses the default locale, so some locales print a comma as the
     * decimal separator.
     */
    private fun createDailyBubble(plan: MembershipPlanPrice): TextView {
        val dailyPrice = dailyPrice(plan)
        return TextView(this).apply {
            layoutParams = dailyBubbleLayoutParams()
            text = getString(R.string.purchase_membership_daily_format, "%.1f".format(dailyPrice))
            setTextColor(color(R.color.purchase_membership_accent_orange))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            setPadding(dpToPx(8), dpToPx(2), dpToPx(8), dpToPx(2))
            setBackgroundResource(R.drawable.bg_daily_bubble)
            maxLines = 1
            isSingleLine = true
            includeFontPadding = false
            z = 2f
        }
    }

    private fun dailyBubbleLayoutParams(): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            // The negative margin lifts the bubble 8dp above the card's top edge, so it straddles
            // the border.
            topMargin = -dpToPx(8)
        }
    }

    /**
     * The check icon is always created and only its visibility changes, so updatePlanSelection can
     * toggle it through its tag.
     */
    private fun createSelectedIcon(isSelected: Boolean): ImageView {
        return ImageView(this).apply {
            layoutParams = FrameLayout.LayoutParams(dpToPx(22), dpToPx(22)).apply {
                gravity = Gravity.BOTTOM or Gravity.END
                marginEnd = dpToPx(8)
                bottomMargin = dpToPx(8)
            }
            setImageResource(R.drawable.ic_check)
            setColorFilter(color(R.color.purchase_membership_primary))
            visibility = if (isSelected) View.VISIBLE else View.GONE
            tag = TAG_PLAN_CHECK
        }
    }

    /**
     * Returns silently if the frame's tag is not an Int or the inner column is missing. A missing
     * check icon is tolerated.
     */
    private fun updatePlanSelection(container: FrameLayout, selectedMonths: Int) {
        val months = container.tag as? Int ?: return
        val inner = container.findViewWithTag<LinearLayout>(TAG_PLAN_INNER) ?: return
        val checkIcon = container.findViewWithTag<ImageView>(TAG_PLAN_CHECK)
        val isSelected = months == selectedMonths
        inner.setBackgroundResource(planBackground(isSelected))
        checkIcon?.visibility = if (isSelected) View.VISIBLE else View.GONE
    }

    private fun planBackground(isSelected: Boolean): Int {
        return if (isSelected) R.drawable.bg_plan_selected else R.drawable.bg_plan_unselected
    }

    /**
     * The match ignores case. A null or unlisted code, such as "HKD", falls back to the yen sign.
     */
    private fun currencySymbol(currency: String?): String {
        return when (currency?.uppercase()) {
            "CNY", "RMB", "CNH" -> "¥"
            "USD" -> "$"
            "EUR" -> "€"
            "GBP" -> "£"
            else -> "¥"
        }
    }

    /**
     * Whole amounts print without decimals and others print with two: 30.0 gives "30", and 29.9
     * gives "29.90". A null price shows the unknown-price string.
     */
    private fun formatPriceNumber(price: Double?): String {
        if (price == null) {
            return getString(R.string.purchase_membership_price_unknown)
        }
        if (price == price.toLong().toDouble()) {
            return price.toLong().toString()
        }
        return "%.2f".format(price)
    }

    private fun formatPrice(price: Double?, currency: String?): String {
        if (price == null) {
            return getString(R.string.purchase_membership_price_unknown)
        }
        // If formatting throws, the raw Double is printed after the symbol instead.
        return try {
            "${currencySymbol(currency)}${formatPriceNumber(price)}"
        } catch (e: Exception) {
            "${currencySymbol(currency)}$price"
        }
    }

    private fun isNormalOffer(offerType: String?): Boolean {
        // Null, blank, or "normal" in any letter case all count as a normal offer.
        return offerType.isNullOrBlank() || offerType.uppercase() == "NORMAL"
    }

    private fun planOfferLabelRes(offerType: String?): Int? {
        return when (offerType?.uppercase()) {
            "EARLY_BIRD" -> R.string.purchase_membership_offer_early_bird
            "FOUNDER" -> R.string.purchase_membership_offer_founder
            "FIRST_PURCHASE" -> R.string.purchase_membership_offer_first_purchase
            else -> null
        }
    }

    /**
     * Counts every month as 30 days. A zero or negative duration returns 0.0, which avoids an
     * Infinity or NaN from the division.
     */
    private fun dailyPrice(plan: MembershipPlanPrice): Double {
        val monthlyDays = 30.0
        val totalDays = plan.durationMonths * monthlyDays
        return if (totalDays > 0) plan.price / totalDays else 0.0
    }

    /**
     * The fraction is cut off, not rounded: 22dp at a density of 2.625 gives 57.75, which becomes
     * 57.
     */
    private fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    private fun color(colorRes: Int): Int {
        return ContextCompat.getColor(this, colorRes)
    }

    /**
     * Sends the initiated event with the selected plan's parameters when a plan matches. It then
     * runs the Alipay payment and passes the raw result to the view model, which decides the next
     * payment event.
     */
    private suspend fun requestAlipay(orderString: String) {
        val plan = selectedPlan()
        val eventParams = mutableMapOf("payment_method" to "alipay")
        if (plan != null) {
            eventParams.putAll(AppHelpers.planAnalyticsParams(plan))
        }
        AnalyticsTracker.trackEvent(this, "membership_payment_initiated", eventParams)
        // payV2 blocks until the payment UI finishes, so it runs on Dispatchers.IO. The collector
        // then resumes on the main thread to call the view model.
        val result = withContext(Dispatchers.IO) {
            PayTask(this@PurchaseMembershipActivity).payV2(orderString, true)
        }
        viewModel.onAlipayResult(result)
    }

    /**
     * Returns null when no plan is keyed by the currently selected months.
     */
    private fun selectedPlan(): MembershipPlanPrice? {
        return viewModel.planPrices.value[viewModel.selectedMonths.value]
    }

    private fun reportPaymentResult(status: String) {
        // Set.add returns false for a status already present, so each status is sent once per
        // attempt. Different statuses, such as pending and then paid, are each sent.
        if (!reportedPaymentStatuses.add(status)) return
        val plan = selectedPlan()
        val eventParams = mutableMapOf("payment_method" to "alipay")
        if (plan != null) {
            eventParams.putAll(AppHelpers.planAnalyticsParams(plan))
        }
        eventParams["payment_status"] = status
        AnalyticsTracker.trackEvent(this, "membership_payment_result", eventParams)
    }

    /**
     * Reports pending and shows a dialog whose positive-button listener receives the order number.
     * The overlay is then hidden and isPurchasing is cleared so the user can start again.
     */
    private fun handlePendingPayment(orderNo: String) {
        reportPaymentResult("pending")
        AlertDialog.Builder(this)
            .setTitle(R.string.purchase_membership_payment_pending_title)
            .setMessage(R.string.purchase_membership_payment_pending_message)
            .setPositiveButton(R.string.purchase_membership_payment_paid, BaseDialogClickListener(this, orderNo, 1))
            .setNegativeButton(R.string.close) { dialog, _ -> dialog.dismiss() }
            .show()

        hideLoadingOverlay()
        isPurchasing = false
    }

    private fun handlePaidPayment() {
        reportPaymentResult("paid")
        Toast.makeText(this, R.string.purchase_membership_payment_success, Toast.LENGTH_LONG).show()
        // Broadcasts the purchase through the app's EventBus under the name membership_purchased.
        EventBus.postNamed(MembershipPurchasedEvent(), "membership_purchased")
        hideLoadingOverlay()
        isPurchasing = false
    }

    private fun handleFailedPayment(message: String) {
        reportPaymentResult("failed")
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        hideLoadingOverlay()
        isPurchasing = false
    }

    private fun showLoadingOverlay() {
        binding.loadingOverlay.visibility = View.VISIBLE
        binding.btnPurchase.isEnabled = false
    }

    private fun hideLoadingOverlay() {
        binding.loadingOverlay.visibility = View.GONE
        // The button comes back only if there are plans, matching the rule in renderPlans.
        binding.btnPurchase.isEnabled = viewModel.planPrices.value.isNotEmpty()
    }

    /**
     * The founder panel is shown when any plan carries a founder or early-bird offer, and hidden
     * otherwise.
     */
    private fun updateFounderPricePanel(plans: List<MembershipPlanPrice>) {
        val offerType = resolveFounderPanelOfferType(plans)
        when (offerType) {
            "FOUNDER" -> showFounderPricePanel(
                R.string.purchase_membership_founder_price_title,
                R.string.purchase_membership_founder_price_detail
            )
            "EARLY_BIRD" -> showFounderPricePanel(
                R.string.purchase_membership_early_bird_price_title,
                R.string.purchase_membership_early_bird_price_detail
            )
            else -> binding.founderPricePanel.visibility = View.GONE
        }
    }

    private fun resolveFounderPanelOfferType(plans: List<MembershipPlanPrice>): String? {
        // Offer types are uppercased, so matching ignores case, and null offer types are dropped.
        val offerTypes = plans.mapNotNull { it.offerType?.uppercase() }.toSet()
        return when {
            // FOUNDER takes priority, so when both offers appear among the plans, the founder
            // texts are shown.
            offerTypes.contains("FOUNDER") -> "FOUNDER"
            offerTypes.contains("EARLY_BIRD") -> "EARLY_BIRD"
            else -> null
        }
    }

    private fun showFounderPricePanel(titleRes: Int, detailRes: Int) {
        binding.tvFounderPriceTitle.setText(titleRes)
        binding.tvFounderPriceDetail.setText(detailRes)
        binding.founderPricePanel.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        XLog.d("PurchaseMembershipActivity onDestroy")
    }

    override fun onPause() {
        super.onPause()
        XLog.d("PurchaseMembershipActivity onPause")
    }

    override fun onResume() {
        super.onResume()
        XLog.d("PurchaseMembershipActivity onResume")

        // If a purchase is still flagged when the activity resumes, the overlay is hidden and the
        // flag is cleared. Any later result still arrives through paymentEvents. This check also
        // runs right after onCreate, when the flag is false.
        if (isPurchasing) {
            hideLoadingOverlay()
            isPurchasing = false
        }
    }

    companion object {
        @JvmStatic
        fun onPaymentPaidClicked(activity: PurchaseMembershipActivity, orderNo: String, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            activity.viewModel.queryOrderStatusAgain(orderNo)
        }

        /**
         * These tags are looked up with findViewWithTag inside one card, so each must be unique
         * within that card.
         */
        private const val TAG_PLAN_CHECK: String = "plan_check"
        private const val TAG_PLAN_INNER: String = "plan_inner"
        private const val TAG_PLAN_PRICE: String = "plan_price"

        private fun onPlanClick(activity: PurchaseMembershipActivity, plan: MembershipPlanPrice, v: View) {
            // The view model emits the new selectedMonths, which the collector turns into
            // updateSelectionUI. offer_type is only added when it is not blank.
            activity.viewModel.selectPlan(plan.durationMonths)
            val eventParams = mutableMapOf("plan_months" to plan.durationMonths.toString())
            plan.offerType?.takeIf { it.isNotBlank() }?.let { eventParams["offer_type"] = it }
            AnalyticsTracker.trackEvent(activity, "membership_plan_selected", eventParams)
        }

        @JvmStatic
        fun onPlanItemClicked(activity: PurchaseMembershipActivity, plan: MembershipPlanPrice, view: View) =
            onPlanClick(activity, plan, view)

        @JvmStatic
        fun onBackClicked(activity: PurchaseMembershipActivity, view: View) = with(activity) {
            finish()
        }

        @JvmStatic
        fun onPurchaseClicked(activity: PurchaseMembershipActivity, view: View) = with(activity) {
            // Taps while a purchase is running are ignored. A new attempt clears the reported
            // statuses so its results are reported again.
            if (!isPurchasing) {
                isPurchasing = true
                reportedPaymentStatuses.clear()
                val plan = selectedPlan()
                AnalyticsTracker.trackEvent(
                    this,
                    "membership_payment_clicked",
                    (mapOf("payment_method" to "alipay") + (plan?.let { AppHelpers.planAnalyticsParams(it) } ?: emptyMap()))
                )
                showLoadingOverlay()
                // The overlay is already showing here. The view model later emits RequestAlipay or
                // an outcome event, and the outcome handlers hide the overlay again.
                viewModel.startPurchase()
            }
        }
    }
}
