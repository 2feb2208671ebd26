/*
 * One click listener serves the exercise option buttons and the chapter-select dialog, and its
 * mode picks the branch. Modes 0 and 2 compare the tapped text with the target word, mode 1
 * compares it with the translation prefixed by its part of speech, and any other mode hands off to
 * GameFragment.handleChapterSelectClick. A right answer sets the correct background and reports
 * true. A wrong one sets the wrong background, schedules a reset to neutral after one second and
 * reports false.
 */
package com.cytavio.torsarex.ui.adapter

import android.view.View
import android.widget.TextView
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.DialogChapterSelectBinding
import com.cytavio.torsarex.ui.fragment.GameFragment
import com.cytavio.torsarex.viewmodel.ExerciseItem

class OptionClickListener : View.OnClickListener {

    val mode: Int
    /**
     * Untyped positional arguments that onClick casts by index. For modes 0 to 2 the order is
     * text, exercise, button, holder. Any other mode expects fragment, binding, adapter, list.
     */
    val params: Array<out Any>

    /**
     * Callers must pass the arguments in the order the chosen mode casts them, or onClick throws
     * ClassCastException.
     */
    constructor(mode: Int, first: Any, second: Any, third: Any, fourth: Any) {
        this.mode = mode
        this.params = arrayOf(first, second, third, fourth)
    }

    /**
     * Always sets mode 1 and stores the text before the exercise, which matches the index order
     * the mode 1 branch casts.
     */
    constructor(exercise: ExerciseItem, text: String, button: TextView, holder: QuizViewHolder) {
        this.mode = 1
        this.params = arrayOf(text, exercise, button, holder)
    }

    override fun onClick(v: View) {
        when (mode) {
            0 -> { // ChoiceViewHolder 逻辑
                val clicked = params[0] as String
                val exercise = params[1] as ExerciseItem
                val button = params[2] as TextView
                val holder = params[3] as ChoiceViewHolder

                // A null target word is compared as an empty string, so only an empty option text
                // matches it.
                if (clicked.contentEquals(exercise.targetWord.word ?: "")) {
                    button.setBackgroundResource(R.drawable.bg_option_correct)
                    holder.onAnswered(true)
                } else {
                    button.setBackgroundResource(R.drawable.bg_option_wrong)
                    // Only a wrong button is reset, after 1000 ms, so the correct background
                    // stays.
                    holder.itemView.postDelayed(ResetBackgroundRunnable(button, 0), 1000)
                    holder.onAnswered(false)
                }
            }

            1 -> { // QuizViewHolder 逻辑
                val exercise = params[1] as ExerciseItem
                val selected = params[0] as String
                val button = params[2] as TextView
                val holder = params[3] as QuizViewHolder

                // For example, pos "n" and translation "cat" give "n.cat". A null or empty pos
                // gives just the translation, and a null translation adds nothing.
                val correctAnswer = buildString {
                    if (!exercise.targetWord.pos.isNullOrEmpty()) append("${exercise.targetWord.pos}.")
                    append(exercise.targetWord.translation ?: "")
                }

                if (selected == correctAnswer) {
                    button.setBackgroundResource(R.drawable.bg_option_correct)
                    holder.onAnswered(true)
                } else {
                    button.setBackgroundResource(R.drawable.bg_option_wrong)
                    holder.itemView.postDelayed(ResetBackgroundRunnable(button, 1), 1000)
                    holder.onAnswered(false)
                }
            }

            2 -> { // VoiceChoiceViewHolder 逻辑
                val selectedWord = params[0] as String
                val exercise = params[1] as ExerciseItem
                val button = params[2] as TextView
                val holder = params[3] as VoiceChoiceViewHolder

                if (selectedWord.contentEquals(exercise.targetWord.word ?: "")) {
                    button.setBackgroundResource(R.drawable.bg_option_correct)
                    holder.onAnswered(true)
                } else {
                    button.setBackgroundResource(R.drawable.bg_option_wrong)
                    holder.itemView.postDelayed(ResetBackgroundRunnable(button, 2), 1000)
                    holder.onAnswered(false)
                }
            }

            else -> {
                // The List<Nothing> cast checks only that params[3] is a List, not the type of its
                // elements.
                @Suppress("UNCHECKED_CAST")
                GameFragment.handleChapterSelectClick(
                    params[0] as GameFragment,
                    params[1] as DialogChapterSelectBinding,
                    params[2] as GameChapterAdapter,
                    params[3] as List<Nothing>,
                    v
                )
            }
        }
    }
}
