package strategy

import android.content.Context

/** How a memory session ends: what quitting it loses. */
interface SessionStrategy {
    /** The exit dialog's message. */
    fun exitMessage(context: Context): String
}
