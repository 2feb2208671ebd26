/*
 * Builds and shows a popup menu with one row per action, each row's text and icon tinted by its
 * style. A row tap gives haptic feedback, dismisses the popup, then runs the action 100 ms later
 * in the anchor's lifecycle scope. The holder is made first so row listeners can reach the window,
 * which is created and stored only after every row exists. The popup is measured before showing so
 * it can be placed by its own width.
 */
package popup

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.cytavio.torsarex.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import menu.ActionMenuHolder
import menu.ActionMenuItem
import menu.ActionMenuStyle

/**
 * The app's action-menu popup (moved out of AppUtils.kt): one row per action, right-aligned below
 * [anchor]; a tapped row closes the popup and runs its action.
 */
fun showActionMenu(anchor: View, actions: List<ActionMenuItem>) {
    // Row listeners read holder.window when tapped, not when built, so they find the window stored
    // below even though it does not exist yet here.
    val holder = ActionMenuHolder(anchor, actions)
    // With no actions, nothing is inflated and no popup appears.
    if (actions.isEmpty()) return

    val context = anchor.context
    val inflater = LayoutInflater.from(context)
    // Pixels per dp: at density 2, the 10 dp elevation becomes 20 px and the 8 dp drop becomes 16
    // px.
    val dp = holder.anchor.resources.displayMetrics.density

    // 1. Inflate the pop-up layout programmatically
    val popupView = inflater.inflate(R.layout.layout_app_action_menu_popup, null)

    val container = popupView.findViewById<LinearLayout>(R.id.container_action_menu)

    actions.forEach { action ->
        val itemView = inflater.inflate(R.layout.item_app_action_menu, container, false)

        val tvTitle = itemView.findViewById<TextView>(R.id.tv_action_menu_title)
        val ivIcon = itemView.findViewById<ImageView>(R.id.iv_action_menu_icon)

        itemView.id = action.id

        tvTitle.text = context.getString(action.titleRes)
        ivIcon.setImageResource(action.iconRes)

        // Normal rows keep the primary text colour, but their icon takes the strong primary tint,
        // the same as Accent; Danger colours both text and icon with the error colour.
        val textColor = when (action.style) {
            ActionMenuStyle.Normal -> R.color.home_text_primary
            ActionMenuStyle.Accent -> R.color.home_primary_strong
            ActionMenuStyle.Danger -> R.color.md_theme_light_error
        }
        val iconColor = when (action.style) {
            ActionMenuStyle.Normal -> R.color.home_primary_strong
            ActionMenuStyle.Accent -> R.color.home_primary_strong
            ActionMenuStyle.Danger -> R.color.md_theme_light_error
        }

        tvTitle.setTextColor(ContextCompat.getColor(holder.anchor.context, textColor))
        ImageViewCompat.setImageTintList(
            ivIcon,
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    holder.anchor.context,
                    iconColor
                )
            )
        )

        itemView.setOnClickListener {
            holder.anchor.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            holder.window?.dismiss()

            // If the anchor has no view-tree lifecycle owner, the action does not run; if that
            // lifecycle is destroyed during the delay, the scope is cancelled and the action is
            // dropped.
            holder.anchor.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                delay(100)
                action.onClick()
            }
        }
        container.addView(itemView)
    }

    // 3. Create and show the PopupWindow
    val popupWindow = PopupWindow(
        popupView,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        true
    )

    popupWindow.isOutsideTouchable = true
    // The transparent background leaves the layout's own background visible, while outside touches
    // close the focusable popup.
    popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    popupWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
    popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
    popupWindow.elevation = (10 * dp).toInt().toFloat()

    holder.window = popupWindow

    // 4. Calculate position and show
    val anchorWidth = anchor.width
    // Measuring with unspecified bounds gives the popup's natural width before it is on screen.
    val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    popupView.measure(widthSpec, heightSpec)

    // Align popup to the right edge of the anchor
    val xOffset = anchorWidth - popupView.measuredWidth
    val yOffset = (8 * dp).toInt()

    // For a 48 px anchor and a 300 px popup, xOffset is -252, so the two right edges line up.
    holder.window?.showAsDropDown(anchor, xOffset, yOffset)
}
