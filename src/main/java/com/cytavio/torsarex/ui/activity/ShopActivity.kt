/*
 * Shows a grid of shop exchange items loaded by ShopViewModel and lets the user exchange one
 * through a popup dialog. onCreate sets up the grid and starts three collectors. The item list
 * state drives the spinner, list and empty view. The exchange state drives a separate progress
 * view and error toasts. Each exchangeSuccess emission shows a toast, posts
 * SHOP_EXCHANGE_SUCCESS_EVENT and reloads the items. When the adapter calls back with an item, the
 * item is marked selected and a popup with a PurchaseQuantitySelector opens; confirming sends the
 * item and chosen count to the view model, and onExchangeDialogDismissed resets the shared
 * selection and dialog state.
 */
package com.cytavio.torsarex.ui.activity

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ActivityShopBinding
import com.cytavio.torsarex.databinding.PopupShopExchangeBinding
import com.cytavio.torsarex.event.EventBus
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ShopExchangeConfigVO
import com.cytavio.torsarex.network.dto.ShopExchangeResponse
import com.cytavio.torsarex.ui.adapter.ShopItemAdapter
import com.cytavio.torsarex.viewmodel.ShopViewModel
import kotlinx.coroutines.launch

class ShopActivity : BaseActivity() {

    private lateinit var binding: ActivityShopBinding
    private val viewModel: ShopViewModel by viewModels()
    /**
     * The popup currently open, if any. It is replaced by each new popup and dismissed in
     * onDestroy, and onExchangeDialogDismissed clears it only when the dismissed dialog is still
     * this one.
     */
    private var exchangeDialog: Dialog? = null

    /**
     * The adapter's item callback opens the exchange popup for that item.
     */
    private val adapter = ShopItemAdapter { showExchangeDialog(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityShopBinding.inflate(layoutInflater)
        setContentView(binding.root)

        applyImmersiveLightStatusBar()
        applyTopInset(binding.appBar)
        setupToolbar()
        setupRecyclerView()
        observeViewModel()

        // This is the first load; showExchangeSuccess calls loadItems again after every exchange.
        viewModel.loadItems()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }
    }

    private fun setupRecyclerView() {
        // Span count is read once here, so rotating or resizing only changes columns if the
        // activity is recreated.
        binding.rvShop.layoutManager = GridLayoutManager(this, calculateSpanCount())
        binding.rvShop.addItemDecoration(GridSpacingDecoration(dpToPx(6)))
        binding.rvShop.setHasFixedSize(true)
        binding.rvShop.adapter = adapter
    }

    private fun calculateSpanCount(): Int {
        // Pixels are converted to dp, e.g. 1080 px at density 2.625 is about 411 dp and gives 2
        // columns, while 1600 px at density 2 is 800 dp and gives 4.
        val screenWidthDp = resources.displayMetrics.widthPixels / resources.displayMetrics.density
        return if (screenWidthDp >= 600f) 4 else 2
    }

    /**
     * Each collector runs in lifecycleScope until the activity is destroyed, and the three flows
     * are handled independently of each other.
     */
    private fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.itemsState.collect { state ->
                handleItemsState(state)
            }
        }
        lifecycleScope.launch {
            viewModel.exchangeState.collect { state ->
                if (state != null) {
                    handleExchangeState(state)
                }
            }
        }
        lifecycleScope.launch {
            viewModel.exchangeSuccess.collect { response ->
                showExchangeSuccess(response)
            }
        }
    }

    private fun handleItemsState(state: Result<Unit>) {
        when (state) {
            is Result.Loading -> showItemsLoading()
            is Result.Success -> showItemsSuccess()
            is Result.Error -> showItemsError(state.message)
        }
    }

    private fun showItemsLoading() {
        // Once items are held, a reload keeps the current list on screen instead of swapping it
        // for the spinner.
        if (viewModel.items.value.isNotEmpty()) return
        binding.progressBar.visibility = View.VISIBLE
        binding.rvShop.visibility = View.GONE
        binding.layoutEmpty.visibility = View.GONE
    }

    private fun showItemsSuccess() {
        hideItemsLoading()
        // The list itself is read from viewModel.items; the Result only signals that it is ready.
        showItems(viewModel.items.value)
    }

    private fun showItemsError(message: String?) {
        hideItemsLoading()
        // Uses the adapter's current list, so items shown before a failed reload stay visible and
        // only an empty adapter shows the empty layout.
        updateEmptyState(adapter.currentList.isEmpty())
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    private fun hideItemsLoading() {
        binding.progressBar.visibility = View.GONE
    }

    private fun showItems(items: List<ShopExchangeConfigVO>) {
        adapter.submitList(items)
        updateEmptyState(items.isEmpty())
    }

    private fun updateEmptyState(isEmpty: Boolean) {
        binding.layoutEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding.rvShop.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    private fun showExchangeDialog(item: ShopExchangeConfigVO) {
        // Sold-out items open no popup and leave the selection unchanged.
        if (item.isSoldOutToday()) return

        // Only one popup is kept; any earlier one is closed before the new one is built.
        exchangeDialog?.dismiss()
        val exchangeCode = item.exchangeCode
        val previousCode = adapter.selectedExchangeCode
        adapter.selectedExchangeCode = exchangeCode
        // Both the old and new codes are notified so the previously selected cell redraws
        // unselected and the new one redraws selected.
        adapter.notifyItemChangedByCode(previousCode)
        adapter.notifyItemChangedByCode(exchangeCode)

        val popupBinding = PopupShopExchangeBinding.inflate(layoutInflater)
        bindPopupContent(popupBinding, item)
        // The selector is built before the dialog so the confirm button can read its count.
        val quantitySelector = createPurchaseQuantitySelector(popupBinding, item)

        exchangeDialog = createExchangeDialog(popupBinding.root).also { dialog ->
            setupDialogActions(popupBinding, dialog, item, quantitySelector)
            dialog.show()
        }

        // The window size and dim are set after show() on the dialog just stored.
        applyExchangeDialogWindow(exchangeDialog!!)
    }

    private fun applyExchangeDialogWindow(dialog: Dialog) {
        val horizontalMargin = dpToPx(48)
        val maxWidth = dpToPx(320)
        // The width is the screen width minus 48 dp, capped at 320 dp. For example, at 1080 px and
        // density 2.625 that is min(1080 - 126, 840) = 840 px.
        val targetWidth = minOf(resources.displayMetrics.widthPixels - horizontalMargin, maxWidth)

        dialog.window?.apply {
            setBackgroundDrawableResource(R.color.transparent)
            setDimAmount(0.32f)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setGravity(android.view.Gravity.CENTER)
            setLayout(targetWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun bindPopupContent(binding: PopupShopExchangeBinding, item: ShopExchangeConfigVO) {
        binding.tvItemName.text = item.itemName
        // A null or blank description falls back to the shop_no_description string.
        binding.tvAmount.text = item.itemDescription?.takeIf { it.isNotBlank() }
            ?: getString(R.string.shop_no_description)
        binding.tvRewardAmount.apply {
            // The reward line is only visible for feature-quota items, though its text is set
            // either way.
            isVisible = item.isFeatureQuota()
            text = getString(R.string.shop_feature_quota_amount_format, item.itemAmount)
        }
        binding.tvPrice.text = formatPriceText(item.priceAmount, item.priceItemName)
        Glide.with(binding.ivItemIcon.context)
            .load(item.itemIconUrl)
            .placeholder(R.drawable.ic_coin)
            .into(binding.ivItemIcon)
    }

    private fun createPurchaseQuantitySelector(
        binding: PopupShopExchangeBinding,
        item: ShopExchangeConfigVO
    ): PurchaseQuantitySelector {
        return PurchaseQuantitySelector(
            activity = this,
            binding = binding,
            maxTimes = maxPurchaseTimes(item),
            priceAmount = item.priceAmount,
            priceItemName = item.priceItemName
        ).also {
            // The remaining text and initial count, total and button states are filled in before
            // the click listeners are attached.
            it.bindRemainingText()
            it.refresh()
            it.setupActions()
        }
    }

    private fun createExchangeDialog(contentView: View): Dialog {
        return Dialog(this).also { dialog ->
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(contentView)
            dialog.setCanceledOnTouchOutside(true)
            // The dismiss listener receives this activity and the dialog, so selection cleanup can
            // tell which popup closed.
            dialog.setOnDismissListener(ShopDismissListener(this, dialog, 0))
        }
    }

    private fun setupDialogActions(
        binding: PopupShopExchangeBinding,
        dialog: Dialog,
        item: ShopExchangeConfigVO,
        quantitySelector: PurchaseQuantitySelector
    ) {
        binding.btnCancel.setOnClickListener {
            dialog.dismiss()
        }
        binding.btnConfirm.setOnClickListener {
            // The dialog closes before the request is sent, and the count is read at click time,
            // so it reflects the last plus or minus press.
            dialog.dismiss()
            viewModel.exchange(item, quantitySelector.count)
        }
    }

    private fun showExchangeError(message: String?) {
        binding.exchangeProgress.visibility = View.GONE
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    private fun showExchangeSuccess(response: ShopExchangeResponse) {
        Toast.makeText(this, formatSuccessMessage(response), Toast.LENGTH_SHORT).show()
        // The event carries Unit under the name SHOP_EXCHANGE_SUCCESS_EVENT.
        EventBus.postNamed(Unit, SHOP_EXCHANGE_SUCCESS_EVENT)
        viewModel.loadItems()
    }

    private fun handleExchangeState(state: Result<ShopExchangeResponse?>) {
        when (state) {
            is Result.Loading -> binding.exchangeProgress.visibility = View.VISIBLE
            is Result.Success -> binding.exchangeProgress.visibility = View.GONE
            is Result.Error -> showExchangeError(state.message)
        }
    }

    private fun formatPriceText(priceAmount: Long, priceItemName: String): SpannableString {
        val priceAmountText = priceAmount.toString()
        // The formatted price is styled by finding the plain amount text inside it.
        return getString(R.string.shop_price_format, priceAmount, priceItemName).stylePriceNumber(priceAmountText)
    }

    private fun maxPurchaseTimes(item: ShopExchangeConfigVO): Int? {
        // A missing, zero or negative remaining count maps to null, which the selector treats as
        // no upper limit.
        return item.todayRemainingTimes?.takeIf { it > 0 }
    }

    private fun formatSuccessMessage(response: ShopExchangeResponse): String {
        return if (response.isFeatureQuota()) {
            getString(
                R.string.shop_exchange_feature_success_format,
                response.itemName,
                response.itemAmount
            )
        } else {
            getString(R.string.shop_exchange_success_format, response.itemName, response.itemAmount)
        }
    }

    private fun String.stylePriceNumber(amountText: String): SpannableString {
        val spannable = SpannableString(this)
        // Only the first occurrence is styled. For "Price 120 Coins" with "120" the span covers
        // indexes 6 to 9, and if the amount is not found the text is returned unstyled.
        val numberStart = this.indexOf(amountText)
        if (numberStart < 0) return spannable
        val numberEnd = numberStart + amountText.length
        spannable.setSpan(StyleSpan(Typeface.BOLD), numberStart, numberEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The 18 is in dp because the second argument is true.
        spannable.setSpan(AbsoluteSizeSpan(18, true), numberStart, numberEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    private fun buttonAlpha(enabled: Boolean): Float {
        return if (enabled) ENABLED_BUTTON_ALPHA else DISABLED_BUTTON_ALPHA
    }

    private fun dpToPx(dp: Int): Int {
        // The result is truncated, e.g. 6 dp at density 2.75 gives 16.5 and becomes 16 px.
        return (dp * resources.displayMetrics.density).toInt()
    }

    override fun onDestroy() {
        // Closes any open popup so it does not outlive the activity.
        exchangeDialog?.dismiss()
        super.onDestroy()
    }

    companion object {
        private const val ENABLED_BUTTON_ALPHA = 1f
        private const val DISABLED_BUTTON_ALPHA = 0.45f
        private const val MIN_PURCHASE_COUNT = 1
        const val SHOP_EXCHANGE_SUCCESS_EVENT = "shop_exchange_success"

        fun start(context: Context) {
            context.startActivity(Intent(context, ShopActivity::class.java))
        }

        /**
         * Clears the adapter selection and redraws the cell that was selected, then forgets
         * exchangeDialog only if it is the dialog that closed. A popup replaced by a newer one
         * therefore leaves the newer reference in place.
         */
        @JvmStatic
        fun onExchangeDialogDismissed(activity: ShopActivity, dialog: Dialog, dialogInterface: DialogInterface) = with(activity) {
            val previousCode = adapter.selectedExchangeCode
            adapter.selectedExchangeCode = null
            adapter.notifyItemChangedByCode(previousCode)
            adapter.notifyItemChangedByCode(null)
            if (exchangeDialog == dialog) {
                exchangeDialog = null
            }
        }
    }

    /** 管理购买数量选择。 */
    class PurchaseQuantitySelector(
        private val activity: ShopActivity,
        private val binding: PopupShopExchangeBinding,
        private val maxTimes: Int?,
        private val priceAmount: Long,
        private val priceItemName: String
    ) {

        /**
         * Starts at 1 for every new popup and can only change through updateCount.
         */
        var count: Int = MIN_PURCHASE_COUNT
            private set

        fun refresh() {
            // 数字、总价、正负按钮状态和透明度在一个入口同步。
            binding.tvPurchaseCount.text = count.toString()
            binding.tvTotalPrice.text = formatTotalPrice()
            binding.btnPurchaseMinus.isEnabled = count > MIN_PURCHASE_COUNT
            // With no maximum the plus button stays enabled; otherwise it is disabled once count
            // reaches maxTimes.
            binding.btnPurchasePlus.isEnabled = maxTimes == null || count < maxTimes

            binding.btnPurchaseMinus.alpha = activity.buttonAlpha(binding.btnPurchaseMinus.isEnabled)
            binding.btnPurchasePlus.alpha = activity.buttonAlpha(binding.btnPurchasePlus.isEnabled)
        }

        fun bindRemainingText() {
            binding.tvPurchaseRemaining.text = if (maxTimes == null) {
                activity.getString(R.string.shop_purchase_unlimited)
            } else {
                activity.getString(R.string.shop_purchase_remaining_format, maxTimes)
            }
        }

        fun setupActions() {
            // The second argument, 0 or 1, is the only difference between the minus and plus
            // listeners.
            binding.btnPurchaseMinus.setOnClickListener(PurchaseQuantityClickListener(this, 0))
            binding.btnPurchasePlus.setOnClickListener(PurchaseQuantityClickListener(this, 1))
        }

        private fun updateCount(newCount: Int) {
            // 点击入口不直接改 count，统一从这里过一遍边界。
            count = newCount.coerceIn(MIN_PURCHASE_COUNT, maxTimes ?: Int.MAX_VALUE)
            refresh()
        }

        private fun formatTotalPrice(): SpannableString {
            // The total is Long arithmetic, e.g. price 50 at count 3 gives 150, and that text is
            // bolded inside the formatted string.
            val totalPrice = priceAmount * count
            return with(activity) {
                getString(R.string.shop_exchange_total_price_format, totalPrice, priceItemName)
                    .stylePriceNumber(totalPrice.toString())
            }
        }

        companion object {
            /**
             * Each handler moves the count by one and relies on updateCount for clamping; the view
             * argument is not used.
             */
            @JvmStatic
            fun onMinusClicked(selector: PurchaseQuantitySelector, view: View) = with(selector) {
                updateCount(count - 1)
            }

            @JvmStatic
            fun onPlusClicked(selector: PurchaseQuantitySelector, view: View) = with(selector) {
                updateCount(count + 1)
            }
        }
    }

    class GridSpacingDecoration(
        private val spacing: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) return
            // Every side of every laid-out item gets the same spacing, so neighbouring items end
            // up twice that distance apart.
            outRect.set(spacing, spacing, spacing, spacing)
        }
    }
}
