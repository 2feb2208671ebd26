/*
 * Forwards submitted text to onSubmit, then puts a speaker icon in the holder's sentence text;
 * tapping it plays word-dictation TTS for userInput, and the returned handle is stored in
 * playHandle.
 */
package com.cytavio.torsarex.ui.adapter

import com.cytavio.torsarex.viewmodel.ExerciseType

/** 文字输入提交处理。 */
class SubmitTextHandler(
    private val onSubmit: (String) -> Unit,
    private val holder: WordInputViewHolder
) : (String) -> Unit {
    override fun invoke(text: String) {
        onSubmit(text)
        val answerText = holder.sentenceView.text
        holder.playHandle = addSpeakerIcon(holder.sentenceView, answerText) {
            holder.adapter.viewModel.playTtsFor(ExerciseType.WORD_DICTATION, holder.userInput)
        }
    }
}
