package com.bumptech.glide

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.net.Uri
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.cytavio.torsarex.R
import analytics.AnalyticsTracker
import com.cytavio.torsarex.model.ImageWritingSpeakingSentenceResult
import com.cytavio.torsarex.model.MemorySessionConfig
import com.cytavio.torsarex.databinding.DialogTorsaRexBinding
import com.cytavio.torsarex.ui.dialog.DialogConfig
import com.cytavio.torsarex.ui.dialog.DialogConfigClickListener
import java.io.File

/**
 * The app's own dialog helper (not Glide's): shows a
 * [DialogConfig] in the app's dialog layout (DialogTorsaRexBinding) and returns the dialog; copies a
 * picked or captured image into a temporary file for upload; reports a memory session's events;
 * builds a chat message's action bar ([chatActionBar]) and shows it above the message
 * ([showAbove]); compares an answer with the sentence it should restore ([compareSentence]).
 */
object UiHelpers {
    @JvmStatic
    fun showDialog(activity: Activity, config: DialogConfig): AlertDialog {
        val binding = DialogTorsaRexBinding.inflate(activity.layoutInflater)
        val dialog = AlertDialog.Builder(activity).setView(binding.root).setCancelable(config.cancelable).create()
        binding.ivDialogIcon.setImageResource(config.iconRes)
        if (!config.tintIcon) binding.ivDialogIcon.imageTintList = null
        binding.tvDialogTitle.text = config.title
        binding.tvDialogContent.text = config.message
        if (config.enableContentLinks) binding.tvDialogContent.movementMethod = LinkMovementMethod.getInstance()
        binding.btnDialogPositive.text = config.positiveText
        binding.btnDialogPositive.setOnClickListener(DialogConfigClickListener(config, dialog, 0))
        binding.btnDialogNeutral.text = config.neutralText
        binding.btnDialogNeutral.visibility = if (config.neutralText == null) View.GONE else View.VISIBLE
        binding.btnDialogNeutral.setOnClickListener(DialogConfigClickListener(config, dialog, 1))
        binding.btnDialogNegative.text = config.negativeText
        binding.btnDialogNegative.visibility = if (config.negativeText == null) View.GONE else View.VISIBLE
        binding.btnDialogNegative.setOnClickListener(DialogConfigClickListener(config, dialog, 2))
        dialog.show()
        return dialog
    }

    /**
     * A row of the chat message tools named in [actions] ("analyse", "similar", "translate",
     * "show_text", "advice", "correct"), in their order; a tap hands the action's name on.
     */
    @JvmStatic
    fun chatActionBar(context: Context, isAi: Boolean, actions: Set<String>, onAction: (String) -> Unit): View =
        LinearLayout(context).apply {
            setBackgroundResource(R.drawable.bg_app_action_menu_popup)
            gravity = if (isAi) Gravity.START else Gravity.END
            val pad = (10 * resources.displayMetrics.density).toInt()
            actions.forEach { action ->
                addView(TextView(context).apply {
                    text = context.getString(
                        when (action) {
                            "analyse" -> R.string.chat_action_analyse
                            "similar" -> R.string.chat_action_similar
                            "translate" -> R.string.chat_action_translate
                            "show_text" -> R.string.chat_action_show_text
                            "advice" -> R.string.chat_action_advice
                            else -> R.string.chat_action_correct
                        }
                    )
                    setTextColor(context.getColor(R.color.white))
                    setPadding(pad, pad, pad, pad)
                    setOnClickListener { onAction(action) }
                })
            }
        }

    /** Shows [popup] centred above [anchor], [gapPx] away from it, or below it near the top of the screen. */
    @JvmStatic
    fun showAbove(anchor: View, popup: PopupWindow, gapPx: Int) {
        val content = popup.contentView
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val location = IntArray(2).also(anchor::getLocationInWindow)
        val x = (anchor.width - content.measuredWidth) / 2
        val above = location[1] >= content.measuredHeight + gapPx
        popup.showAsDropDown(anchor, x, if (above) -(anchor.height + content.measuredHeight + gapPx) else gapPx)
    }

    /**
     * The content behind [uri] copied into a new file in the cache folder (its name keeps the
     * extension), or null if it can't be read.
     */
    @JvmStatic
    fun copyToCacheFile(context: Context, uri: Uri): File? {
        val input = runCatching { context.contentResolver.openInputStream(uri) }.getOrNull() ?: return null
        val extension = uri.lastPathSegment.orEmpty().substringAfterLast('.', "jpg").ifEmpty { "jpg" }
        val file = File(context.cacheDir, "upload_${System.currentTimeMillis()}.$extension")
        input.use { from -> file.outputStream().use { from.copyTo(it) } }
        return file
    }

    /**
     * Reports one event of a memory session (word or sentence stage) with the session's ids and
     * route, so the events of one challenge can be joined up.
     */
    @JvmStatic
    fun trackMemorySessionEvent(context: Context, event: String, config: MemorySessionConfig, stage: String) {
        AnalyticsTracker.trackEvent(
            context, event, mapOf(
                "stage" to stage,
                "study_mode" to config.studyMode.value,
                "entry_route" to config.entryRoute.value,
                "session_id" to config.analyticsSessionId,
                "server_scene_id" to config.serverSceneId.toString(),
                "level_id" to config.levelId.toString()
            )
        )
    }

    /**
     * Compares [answer] with [reference] word by word (case and punctuation aside), keeping the
     * longest run of words both share in order: the reference's words left out are its errors
     * (missed), the answer's are its own (wrong or extra); similarity is the share of the
     * reference's words that the answer restores.
     */
    @JvmStatic
    fun compareSentence(reference: String, answer: String): ImageWritingSpeakingSentenceResult {
        val expected = Regex("[A-Za-z0-9']+").findAll(reference).map { it.value }.toList()
        val given = Regex("[A-Za-z0-9']+").findAll(answer).map { it.value }.toList()
        val same = { i: Int, j: Int -> expected[i].equals(given[j], ignoreCase = true) }
        // lengths[i][j]: the longest common run of expected from i and given from j.
        val lengths = Array(expected.size + 1) { IntArray(given.size + 1) }
        for (i in expected.indices.reversed()) for (j in given.indices.reversed()) {
            lengths[i][j] = if (same(i, j)) lengths[i + 1][j + 1] + 1 else maxOf(lengths[i + 1][j], lengths[i][j + 1])
        }
        val missed = mutableListOf<String>()
        val wrong = mutableListOf<String>()
        var i = 0
        var j = 0
        while (i < expected.size || j < given.size) {
            when {
                i < expected.size && j < given.size && same(i, j) -> { i++; j++ }
                j < given.size && (i == expected.size || lengths[i][j + 1] >= lengths[i + 1][j]) -> wrong += given[j++]
                else -> missed += expected[i++]
            }
        }
        val similarity = if (expected.isEmpty()) 0.0 else lengths[0][0].toDouble() / expected.size
        return ImageWritingSpeakingSentenceResult(reference, answer, similarity, missed, wrong)
    }
}
