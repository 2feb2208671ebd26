/*
 * Shows exchange offers as cards with name, amount, a styled price and an icon, and reports the
 * tapped offer through onItemClick. The highlighted card is the one whose exchangeCode equals
 * selectedExchangeCode. That value lives outside the submitted list, so DiffUtil never sees a
 * selection change, and notifyItemChangedByCode is what redraws the affected rows. Offers sold out
 * today are dimmed, lose their price, show the sold-out mask and label, and are disabled.
 */
package com.cytavio.torsarex.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ItemShopBinding
import com.cytavio.torsarex.network.dto.ShopExchangeConfigVO

class ShopItemAdapter(
    private val onItemClick: (ShopExchangeConfigVO) -> Unit
) : ListAdapter<ShopExchangeConfigVO, RecyclerView.ViewHolder>(diffCallback) {
    /**
     * Assigning this redraws nothing: moving the selection from code A to code B needs
     * notifyItemChangedByCode(A) and notifyItemChangedByCode(B) so that both cards rebind.
     */
    var selectedExchangeCode: String? = null

    /**
     * 通过 exchangeCode 局部刷新单个 item。
     */
    fun notifyItemChangedByCode(code: String?) {
        // indexOfFirst returns -1 when no offer has that code, and in that case nothing is
        // refreshed.
        val idx = currentList.indexOfFirst { it.exchangeCode == code }
        if (idx >= 0) notifyItemChanged(idx)
    }
 
    class ViewHolder(val binding: ItemShopBinding) : RecyclerView.ViewHolder(binding.root)
    companion object {
        /**
         * Offers are matched by exchangeCode and rebound when equals() reports a change; the
         * selection is not part of either check.
         */
        val diffCallback = object : DiffUtil.ItemCallback<ShopExchangeConfigVO>() {
            override fun areItemsTheSame(oldItem: ShopExchangeConfigVO, newItem: ShopExchangeConfigVO): Boolean {
                return oldItem.exchangeCode == newItem.exchangeCode
            }
            override fun areContentsTheSame(oldItem: ShopExchangeConfigVO, newItem: ShopExchangeConfigVO): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(ItemShopBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        val item = getItem(position)
        val isSelected = item.exchangeCode == selectedExchangeCode
        val callback = onItemClick
        holder.binding.apply {
            tvItemName.text = root.context.getString(R.string.shop_item_name_amount_format, item.itemName, item.itemAmount)
            val priceAmountText = item.priceAmount.toString()
            tvPrice.text = root.context.getString(
                R.string.shop_price_format,
                item.priceAmount,
                item.priceItemName
            ).let { fullText ->
                android.text.SpannableString(fullText).apply {
                    // The price is found by searching the formatted text for its digits, so the
                    // spans cover the first occurrence: with priceAmount 120 they cover the three
                    // characters 120. If the digits are not found, the text stays unstyled.
                    val start = fullText.indexOf(priceAmountText)
                    if (start >= 0) {
                        val end = start + priceAmountText.length
                        setSpan(
                            android.text.style.StyleSpan(android.graphics.Typeface.BOLD),
                            start,
                            end,
                            android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // The size argument is 16 with dip set to true, so the price digits are
                        // drawn at 16dp.
                        setSpan(
                            android.text.style.AbsoluteSizeSpan(16, true),
                            start,
                            end,
                            android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
            val strokeColor = if (isSelected) R.color.shop_selected_stroke else R.color.home_frost_stroke
            root.strokeColor = ContextCompat.getColor(root.context, strokeColor)
            // The stroke is 2dp when selected and 1dp otherwise, converted to pixels and
            // truncated: at density 2.75, 2dp gives 5.5, which becomes 5 px.
            root.strokeWidth = (if (isSelected) 2f else 1f).let { width ->
                (width * root.resources.displayMetrics.density).toInt()
            }
            // Each sold-out-dependent property is set in both cases, so a recycled card never
            // carries over the dimming, mask or disabled state of another offer.
            val soldOutAlpha = if (item.isSoldOutToday()) 0.45f else 1f
            val soldOutBg = if (item.isSoldOutToday()) R.color.shop_sold_out_card_bg else R.color.md_theme_light_surfaceContainerLowest
            root.setCardBackgroundColor(ContextCompat.getColor(root.context, soldOutBg))
            ivItemIcon.alpha = soldOutAlpha
            tvItemName.alpha = soldOutAlpha
            tvPrice.alpha = 1f
            tvPrice.visibility = if (item.isSoldOutToday()) View.GONE else View.VISIBLE
            viewSoldOutMask.visibility = if (item.isSoldOutToday()) View.VISIBLE else View.GONE
            root.isEnabled = item.isSoldOutToday().not()      // 售罄禁用点击
            tvSoldOut.visibility = if (item.isSoldOutToday()) View.VISIBLE else View.GONE

            // 使用 Glide 加载兑换物图标
            val imageUrl = item.itemIconUrl
            // Glide ties the request to the view's context, and into() replaces any earlier
            // request on this ImageView, so a recycled row does not receive a late image for an
            // older offer. The coin drawable shows while loading and when loading fails.
            Glide.with(ivItemIcon.context)
                .load(imageUrl)
                .placeholder(R.drawable.ic_coin)
                .error(R.drawable.ic_coin)
                .into(ivItemIcon)

            root.setOnClickListener { callback(item) }
        }
    }

}
