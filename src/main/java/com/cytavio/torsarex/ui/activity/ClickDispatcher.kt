/*
 * Routes a click to one of several handlers chosen by an integer action id, so a single listener
 * type can serve dialogs, adapters and view holders. The three untyped constructor values are cast
 * in each branch to the types that branch's handler needs, and the id fixes which value plays
 * which role. Any id outside 0 to 7 falls to a branch that passes the trimmed text of an EditText
 * to a callback and then dismisses an AlertDialog.
 */
package com.cytavio.torsarex.ui.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.cytavio.torsarex.databinding.DialogAiExamplesBinding
import com.cytavio.torsarex.databinding.DialogWordMemoryInputBinding
import com.cytavio.torsarex.network.dto.AnnotationResponse
import com.cytavio.torsarex.ui.adapter.AnswerAdapter
import com.cytavio.torsarex.ui.adapter.AnswerChipAdapter
import com.cytavio.torsarex.ui.adapter.OrderToken
import com.cytavio.torsarex.ui.adapter.VoiceOrderViewHolder
import com.cytavio.torsarex.ui.adapter.WordPronounceViewHolder
import com.cytavio.torsarex.ui.adapter.SentenceViewHolder
import com.cytavio.torsarex.ui.adapter.SentencesMemoryAdapter
import com.cytavio.torsarex.ui.adapter.WordOrderViewHolder

/**
 * owner, binding and data carry no type here, so a mismatch between actionId and the stored values
 * shows up only at click time, as a ClassCastException.
 */
class ClickDispatcher(
    private val owner: Any,
    private val binding: Any,
    private val actionId: Int,
    private val data: Any,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            // Ids 0 and 1 call functions reached through the activity class name and pass the
            // activity instance in as the first argument.
            0 -> SceneDetailActivity.onAiGenerateClick(owner as SceneDetailActivity, binding as DialogAiExamplesBinding, data as String, view)
            1 -> WordMemoryTestActivity.onSubmitClicked(owner as WordMemoryTestActivity, binding as DialogWordMemoryInputBinding, data as AnnotationResponse, view)
            2 -> (owner as SentencesMemoryAdapter).playSentence(binding as SentenceViewHolder, data as String)
            3 -> (owner as VoiceOrderViewHolder).onChipClick(binding as TextView, data as OrderToken)
            // For ids 4 and 6 the adapter arrives in binding and the holder in owner, the reverse
            // of ids 3 and 5.
            4 -> (binding as AnswerChipAdapter).onAnswerClick(owner as AnswerChipAdapter.AnswerVH, data as VoiceOrderViewHolder)
            5 -> (owner as WordOrderViewHolder).onChipClick(binding as TextView, data as OrderToken)
            6 -> (binding as AnswerAdapter).onAnswerClick(owner as AnswerAdapter.AnswerVH, data as WordOrderViewHolder)
            7 -> (owner as SentencesMemoryAdapter).playWord(binding as WordPronounceViewHolder, data as String)
            else -> {
                @Suppress("UNCHECKED_CAST")
                val callback = owner as (String?) -> Unit
                val editText = binding as EditText
                val dialog = data as AlertDialog
                // A null Editable gives a null word, so the callback may receive null; otherwise
                // surrounding whitespace is dropped, so "  cat " becomes "cat".
                val word = editText.text?.toString()?.trim()
                callback(word)
                // Dismissal runs only after the callback returns, so if the callback throws, the
                // dialog stays open.
                dialog.dismiss()
            }
        }
    }
}
