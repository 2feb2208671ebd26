package menu

import android.view.View
import android.widget.PopupWindow

/** How an action-menu row is coloured: Danger for a destructive action such as delete. */
enum class ActionMenuStyle { Normal, Accent, Danger }

/** One row of the action menu: its view id, title, icon, style and what a tap runs. */
data class ActionMenuItem(
    val id: Int,
    val titleRes: Int,
    val iconRes: Int,
    val style: ActionMenuStyle = ActionMenuStyle.Normal,
    val onClick: () -> Unit
)

/** The menu's anchor and actions, and the popup once it is shown. */
class ActionMenuHolder(val anchor: View, val actions: List<ActionMenuItem>) {
    var window: PopupWindow? = null
}
