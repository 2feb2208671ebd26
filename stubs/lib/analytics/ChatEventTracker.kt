/*
 * Each method makes one AnalyticsTracker.trackEvent call whose map holds the given ids and modes
 * under fixed keys, plus any extra pairs, which win on a clashing key.
 */
package analytics

import android.content.Context

/**
 * Stand-in for the app's chat analytics wrapper over Umeng, which no registry serves: each chat
 * event goes to [AnalyticsTracker] (which only logs) with the chat's session id, mode and entry.
 */
object ChatEventTracker {
    fun trackSessionStarted(context: Context, sessionId: String, chatMode: String, entrySource: String) =
        track(context, "chat_session_started", sessionId, chatMode, entrySource)

    fun trackHintClicked(context: Context, sessionId: String, chatMode: String, entrySource: String) =
        track(context, "chat_hint_clicked", sessionId, chatMode, entrySource)

    fun trackSummaryClicked(context: Context, sessionId: String, chatMode: String, entrySource: String) =
        track(context, "chat_summary_clicked", sessionId, chatMode, entrySource)

    fun trackMessageAction(
        context: Context, sessionId: String, pageSource: String, entrySource: String, actionName: String, messageRole: String,
    ) = track(context, "chat_message_action", sessionId, pageSource, entrySource, mapOf("action" to actionName, "message_role" to messageRole))

    fun trackRandomTask(context: Context, event: String, randomTaskSessionId: String, chatMode: String, extra: Map<String, String>) =
        AnalyticsTracker.trackEvent(context, event, mapOf("random_task_session_id" to randomTaskSessionId, "chat_mode" to chatMode) + extra)

    private fun track(context: Context, event: String, sessionId: String, chatMode: String, entrySource: String, extra: Map<String, String> = emptyMap()) =
        AnalyticsTracker.trackEvent(context, event, mapOf("chat_session_id" to sessionId, "chat_mode" to chatMode, "entry_source" to entrySource) + extra)

    object ChatAnalytics {
        fun trackSummaryCompleted(activity: Context, sessionId: String, chatMode: String, entrySource: String) =
            track(activity, "chat_summary_completed", sessionId, chatMode, entrySource)
    }
}
