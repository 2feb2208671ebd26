package com.cytavio.torsarex.ui.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.cytavio.torsarex.databinding.DialogAiExamplesBinding
import com.cytavio.torsarex.databinding.DialogWordMemoryInputBinding
import com.cytavio.torsarex.network.dto.AnnotationResponse
import com.cytavio.torsarex.ui.adapter.AnswerChipAdapter
import com.cytavio.torsarex.ui.adapter.OrderToken
import com.cytavio.torsarex.ui.adapter.SentenceMemoryViewHolder
import com.cytavio.torsarex.ui.adapter.SentenceViewHolder
import com.cytavio.torsarex.ui.adapter.SentencesMemoryAdapter
import com.cytavio.torsarex.ui.adapter.WordOrderAnswerAdapter
import com.cytavio.torsarex.ui.adapter.WordOrderViewHolder
import com.cytavio.torsarex.ui.adapter.WordPronounceViewHolder
import com.cytavio.torsarex.viewmodel.ExerciseType

/**
 * Single listener whose actionId fixes the types of owner, binding and data; a mismatched
 * combination throws ClassCastException on click rather than at construction.
 */
class ClickDispatcher(
    private val owner: Any,
    private val binding: Any,
    private val actionId: Int,
    private val data: Any,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> SceneDetailActivity.onAiGenerateClick(owner as SceneDetailActivity, binding as DialogAiExamplesBinding, data as String, view)
            1 -> WordMemoryTestActivity.onSubmitClicked(owner as WordMemoryTestActivity, binding as DialogWordMemoryInputBinding, data as AnnotationResponse, view)
            2 -> (owner as SentencesMemoryAdapter).let { adapter ->
                val holder = binding as SentenceViewHolder
                val line = data as String
                // Main audio is stopped first so it does not play over the sentence TTS.
                if (adapter.activity.isMainAudioPlaying()) {
                    adapter.activity.stopMainAudio()
                }
                // Stopping before starting restarts the pulse animation on repeated taps instead
                // of leaving one running.
                holder.stopVoicePulse()
                holder.startVoicePulse()
                adapter.viewModel.playTtsFor(ExerciseType.SENTENCE_SPEAK, line)}
            3 -> (owner as SentenceMemoryViewHolder).let { holder ->
                val chip = binding as TextView
                val token = data as OrderToken
                // A token already in the answer list is ignored, so repeated taps cannot add it
                // twice or disable the chip again.
                if (holder.choiceBinder.items.any { it.id == token.id }) return
                chip.isEnabled = false
                chip.alpha = 0.4f
                holder.choiceBinder.items.add(token)
                // The token was appended, so the inserted index is the new last position.
                holder.choiceBinder.notifyItemInserted(holder.choiceBinder.items.size - 1)
            }

            4 -> (owner as SentencesMemoryAdapter.VoiceOrderVH.AnswerAdapter.AnswerVH).let { answerHolder ->
                val binder = binding as AnswerChipAdapter
                val holder = data as SentenceMemoryViewHolder
                val removePos = answerHolder.bindingAdapterPosition
                // NO_POSITION means the holder is no longer bound to an item; removeAt with it
                // would throw.
                if (removePos == RecyclerView.NO_POSITION) return
                val token = binder.items.removeAt(removePos)
                binder.notifyItemRemoved(removePos)
                // The source chip is looked up by token id and restored; if no chip is mapped,
                // only the removal happens.
                holder.answerMap[token.id]?.let {
                    it.isEnabled = true
                    it.alpha = 1f
                }
            }
            5 -> (owner as WordOrderViewHolder).let { holder ->
                val chip = binding as TextView
                val token = data as OrderToken
                // Same duplicate guard as the sentence ordering case, keyed on token id.
                if (holder.answerAdapter.items.any { it.id == token.id }) return
                chip.isEnabled = false
                chip.alpha = 0.4f
                holder.answerAdapter.items.add(token)
                holder.answerAdapter.notifyItemInserted(holder.answerAdapter.items.size - 1)
            }

            6 -> (owner as SentencesMemoryAdapter.WordOrderVH.AnswerAdapter.AnswerVH).let { answerHolder ->
                val adapter = binding as WordOrderAnswerAdapter
                val holder = data as WordOrderViewHolder
                val removePos = answerHolder.bindingAdapterPosition
                if (removePos == RecyclerView.NO_POSITION) return
                val token = adapter.items.removeAt(removePos)
                adapter.notifyItemRemoved(removePos)
                // The chip that produced this token is re-enabled and made fully opaque; an
                // unmapped id leaves nothing to restore.
                holder.tokenViews[token.id]?.let {
                    it.isEnabled = true
                    it.alpha = 1f
                }
            }

            7 -> (owner as SentencesMemoryAdapter).let { adapter ->
                val holder = binding as WordPronounceViewHolder
                val line = data as String
                // Same audio handover as the sentence case, but with WORD_PRONOUNCE TTS.
                if (adapter.activity.isMainAudioPlaying()) {
                    adapter.activity.stopMainAudio()
                }
                holder.stopVoicePulse()
                holder.startVoicePulse()
                adapter.viewModel.playTtsFor(ExerciseType.WORD_PRONOUNCE, line)}
            else -> {
                // Every unlisted actionId is treated as a dialog confirm with a String callback.
                @Suppress("UNCHECKED_CAST")
                val callback = owner as (String?) -> Unit
                val editText = binding as EditText
                val dialog = data as AlertDialog
                // Input is trimmed; a null text gives a null word, and blank input becomes an
                // empty string.
                val word = editText.text?.toString()?.trim()
                // The callback runs before the dialog is dismissed.
                callback(word)
                dialog.dismiss()
            }
        }
    }
}
