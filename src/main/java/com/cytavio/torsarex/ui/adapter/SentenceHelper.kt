package com.cytavio.torsarex.ui.adapter

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.DialogWordMemoryInputBinding

/** Helpers the drill's exercise holders share: touch hand-over, the word input, the speaker icon. */
object SentenceHelper {

    /** Asks every ancestor of [view] not to take the gesture, so a drag inside a scroller stays with it. */
    fun disallowParentIntercept(view: View) {
        var parent = view.parent
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true)
            parent = parent.parent
        }
    }

    /** Asks for a word, starting from [current]; [onDone] gets the trimmed text when it is confirmed. */
    fun showWordInputDialog(anchor: View, current: String, onDone: (String) -> Unit) {
        val context = anchor.context
        val binding = DialogWordMemoryInputBinding.inflate(android.view.LayoutInflater.from(context))
        binding.tvInputTitle.setText(R.string.sentence_memory_blank_title)
        binding.tvPrompt.setText(R.string.sentence_memory_blank_prompt)
        binding.btnHint.visibility = View.GONE
        binding.etWord.setText(current)
        val dialog = AlertDialog.Builder(context).setView(binding.root).create()
        val confirm = {
            onDone(binding.etWord.text?.toString()?.trim().orEmpty())
            dialog.dismiss()
        }
        binding.btnSubmit.setOnClickListener { confirm() }
        binding.etWord.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_DONE).also { if (it) confirm() }
        }
        binding.btnGiveUp.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /** Breathes [view] between opaque and 62% until cancelled. */
    fun pulse(view: View): ObjectAnimator =
        ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0.62f).apply {
            duration = 600L
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ObjectAnimator.INFINITE
            start()
        }

    /** Fades the speaker icon of [handle] in and out until cancelled. */
    @JvmStatic
    fun startBlinkAnimation(handle: InlinePlayHandle): ValueAnimator =
        ValueAnimator.ofFloat(1f, 0.3f).apply {
            duration = 500
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                handle.iconSpan?.alpha = it.animatedValue as Float
                handle.textView.postInvalidateOnAnimation()
            }
            start()
        }
}

/** Shows [text] on [textView] with a speaker icon after it that runs [onPlay] when tapped. */
fun addSpeakerIcon(textView: TextView, text: CharSequence, onPlay: () -> Unit): InlinePlayHandle {
    val size = (textView.textSize * 1.2f).toInt()
    val icon = ContextCompat.getDrawable(textView.context, R.drawable.ic_volume_up)?.mutate()?.apply { setBounds(0, 0, size, size) }
    val span = icon?.let { IconSpan(it) }
    val shown = SpannableStringBuilder(text).append(" ")
    if (span != null) {
        shown.append("\u25B6")
        shown.setSpan(span, shown.length - 1, shown.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        shown.setSpan(NoUnderlineClickableSpan(onPlay), shown.length - 1, shown.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    textView.text = shown
    textView.movementMethod = LinkMovementMethod.getInstance()
    return InlinePlayHandle(textView, span)
}
