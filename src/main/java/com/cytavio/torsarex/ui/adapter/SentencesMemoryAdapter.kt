/*
 * Shows at most one exercise at a time, choosing a holder class by the exercise type's ordinal and
 * wiring its options, word chips, blank or recording controls when bound. The adapter shares three
 * pieces of state with its holders: the current exercise, the view bound last (so a result can
 * toggle its wrong mark) and one coroutine job that collects audio events for that view. Each bind
 * first cancels the previous job and clears the holder's leftover state, because holders are
 * reused across exercises. Every result goes through the answered lambda, which updates the wrong
 * mark and then forwards it to the caller.
 */
package com.cytavio.torsarex.ui.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ItemExerciseClozeChoiceBinding
import com.cytavio.torsarex.databinding.ItemExerciseSentenceSpeakBinding
import com.cytavio.torsarex.databinding.ItemExerciseTranslateChoiceBinding
import com.cytavio.torsarex.databinding.ItemExerciseVoiceChoiceBinding
import com.cytavio.torsarex.databinding.ItemExerciseVoiceOrderBinding
import com.cytavio.torsarex.databinding.ItemExerciseWordDictationBinding
import com.cytavio.torsarex.databinding.ItemExerciseWordOrderBinding
import com.cytavio.torsarex.databinding.ItemExerciseWordPronounceBinding
import com.cytavio.torsarex.databinding.ItemExerciseWordSpellingBinding
import com.cytavio.torsarex.manager.PermissionRequester
import com.cytavio.torsarex.ui.activity.ClickDispatcher
import com.cytavio.torsarex.ui.activity.SentencesMemoryActivity
import com.cytavio.torsarex.util.TextNormalizer
import com.cytavio.torsarex.viewmodel.ExerciseItem
import com.cytavio.torsarex.viewmodel.ExerciseType
import com.cytavio.torsarex.viewmodel.SentencesMemoryViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * The drill's one exercise on screen, in the holder of its question type: options to tap, words
 * to put in order, a blank to type into, or a recording to make. Each answer goes to [onAnswered],
 * and a wrong one shows the exercise's wrong mark.
 */
class SentencesMemoryAdapter(
    val activity: SentencesMemoryActivity,
    val viewModel: SentencesMemoryViewModel,
    private val onAnswered: (Boolean) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemCount and getItemViewType read this, so a new value appears only after the adapter is
     * told its data changed; null means an empty list.
     */
    var exercise: ExerciseItem? = null
    val speechHelper = PermissionRequester(activity)

    /** The audio events of the exercise on screen; replaced with each bind. */
    private var audioJob: Job? = null
    /**
     * The item view from the latest bind; answered looks up the wrong mark inside it, and with one
     * item this is the exercise on screen.
     */
    private var shown: View? = null

    /**
     * Handed to every holder except dictation: a wrong answer shows ivWrong, a right one hides it,
     * and the result then reaches onAnswered in either case.
     */
    private val answered: (Boolean) -> Unit = { correct ->
        shown?.findViewById<View>(R.id.ivWrong)?.isVisible = !correct
        onAnswered(correct)
    }

    override fun getItemCount(): Int = if (exercise == null) 0 else 1

    /**
     * Positions exist only while exercise is set, and the ordinal is turned back into an
     * ExerciseType in onCreateViewHolder, so the enum's order links the two methods.
     */
    override fun getItemViewType(position: Int): Int = exercise!!.type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Used as an expression, this when must cover every ExerciseType, so a new type will not
        // compile until it gets a holder here.
        return when (ExerciseType.values()[viewType]) {
            ExerciseType.CLOZE_CHOICE -> ChoiceViewHolder(ItemExerciseClozeChoiceBinding.inflate(inflater, parent, false).root, answered)
            ExerciseType.TRANSLATE_CHOICE -> QuizViewHolder(ItemExerciseTranslateChoiceBinding.inflate(inflater, parent, false).root, answered)
            ExerciseType.WORD_ORDER -> WordOrderViewHolder(ItemExerciseWordOrderBinding.inflate(inflater, parent, false).root, answered)
            ExerciseType.VOICE_CHOICE -> VoiceChoiceViewHolder(this, ItemExerciseVoiceChoiceBinding.inflate(inflater, parent, false).root, answered)
            ExerciseType.VOICE_ORDER -> VoiceOrderViewHolder(this, ItemExerciseVoiceOrderBinding.inflate(inflater, parent, false).root, answered)
            ExerciseType.WORD_PRONOUNCE -> WordPronounceViewHolder(ItemExerciseWordPronounceBinding.inflate(inflater, parent, false).root, answered)
            ExerciseType.SENTENCE_SPEAK -> SentenceViewHolder(this, ItemExerciseSentenceSpeakBinding.inflate(inflater, parent, false).root, answered)
            ExerciseType.WORD_SPELLING -> FillBlankViewHolder(ItemExerciseWordSpellingBinding.inflate(inflater, parent, false).root, answered)
            // Dictation gets the typed text rather than a Boolean; the target word is read from
            // exercise when the answer arrives, e.g. " Apple " against "apple" counts as right.
            ExerciseType.WORD_DICTATION -> WordInputViewHolder(this, ItemExerciseWordDictationBinding.inflate(inflater, parent, false).root) { typed ->
                answered(sameWord(typed, exercise?.targetWord?.word))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val ex = exercise ?: return
        val word = ex.targetWord.word.orEmpty()
        // Cancelling first stops the collectors of the previous exercise, so its audio events no
        // longer reach a holder that is now showing something else.
        audioJob?.cancel()
        audioJob = null
        shown = holder.itemView
        // Clears any wrong mark left from the previous exercise; layouts without ivWrong are
        // simply skipped.
        holder.itemView.findViewById<View>(R.id.ivWrong)?.visibility = View.GONE
        when (holder) {
            is ChoiceViewHolder -> {
                // Only the blanked text is needed here; the blank's start index matters only where
                // the blank is tapped.
                holder.sentenceView.text = blankOut(ex.sentence, word).first
                holder.translationView.text = ex.translation
                bindOptions(ex, listOf(holder.option1, holder.option2, holder.option3, holder.option4)) { text, button ->
                    OptionClickListener(0, text, ex, button, holder)
                }
            }
            is QuizViewHolder -> {
                holder.sentenceView.text = ex.sentence
                holder.wordView.text = word
                bindOptions(ex, listOf(holder.option1View, holder.option2View, holder.option3View, holder.option4View)) { text, button ->
                    OptionClickListener(ex, text, button, holder)
                }
            }
            is VoiceChoiceViewHolder -> {
                // The old blink animation is stopped before a new speaker-icon handle replaces the
                // one it was driving.
                holder.resetAnimation()
                holder.animatedItem = addSpeakerIcon(holder.sentenceView, blankOut(ex.sentence, word).first, PlayVoiceLambda(this, ex))
                bindOptions(ex, listOf(holder.option1View, holder.option2View, holder.option3View, holder.option4View)) { text, button ->
                    OptionClickListener(2, text, ex, button, holder)
                }
                // Both collectors run under one parent job, so cancelling audioJob stops both; the
                // inner launch is required because each collect suspends until it is cancelled.
                audioJob = activity.lifecycleScope.launch {
                    launch { PlayAudioCollector(this@SentencesMemoryAdapter, holder).collectPlayAudioEvents() }
                    VoiceChoiceAudioCompletedCollector(this@SentencesMemoryAdapter, holder).collectAudioCompletedEvents()
                }
                // The sentence audio starts as soon as the exercise is bound, without waiting for
                // a tap.
                PlayVoiceLambda(this, ex)()
            }
            is WordOrderViewHolder -> {
                holder.sentenceView.text = ex.translation
                holder.wordView.text = activity.getString(R.string.sentence_memory_order_keyword, word)
                // The reused holder still holds the previous exercise's answer, its highlight flag
                // and its chip map, so all three are reset before new chips are made.
                holder.answerAdapter.items.clear()
                holder.answerAdapter.highlighted = false
                holder.tokenViews.clear()
                // Listener kind 0 handles drops on the answer row and kind 1 handles drops on the
                // word bank; every chip is recorded by token id so it can be re-enabled when its
                // word comes back.
                bindOrdering(ex, holder.answerList, holder.answerAdapter, WordDragListener(holder, 0), holder.wordBankScroll, WordDragListener(holder, 1), holder.choicesContainer) { chip, token ->
                    holder.tokenViews[token.id] = chip
                    chip.setOnClickListener(ClickDispatcher(holder, chip, 5, token))
                    chip.setOnTouchListener(TokenTouchListener(Ref.BooleanRef(), Ref.FloatRef(), Ref.FloatRef(), token, 2))
                }
                holder.checkButton.setOnClickListener {
                    val right = isInOrder(ex, holder.answerAdapter.items)
                    // highlighted is set only after a wrong check, and the full refresh redraws
                    // every answer chip with it.
                    holder.answerAdapter.highlighted = !right
                    holder.answerAdapter.notifyDataSetChanged()
                    answered(right)
                }
            }
            is VoiceOrderViewHolder -> {
                holder.wordView.text = ex.translation
                // The answer list is emptied and refreshed right away so no chips from the last
                // exercise remain while the new bank is built.
                holder.choiceBinder.items.clear()
                holder.choiceBinder.notifyDataSetChanged()
                holder.answerMap.clear()
                bindOrdering(ex, holder.answerRecycler, holder.choiceBinder, TokenDragListener(holder, 0), holder.wordBankScroll, TokenDragListener(holder, 1), holder.choicesContainer) { chip, token ->
                    holder.answerMap[token.id] = chip
                    chip.setOnClickListener(ClickDispatcher(holder, chip, 3, token))
                    chip.setOnTouchListener(TokenTouchListener(Ref.BooleanRef(), Ref.FloatRef(), Ref.FloatRef(), token, 1))
                }
                holder.playButton.setOnClickListener { viewModel.playTtsFor(ExerciseType.VOICE_ORDER, ex.sentence) }
                holder.checkButton.setOnClickListener { answered(isInOrder(ex, holder.choiceBinder.items)) }
                audioJob = activity.lifecycleScope.launch {
                    launch { collectPlayAudioEvents(this@SentencesMemoryAdapter, holder) }
                    collectAudioCompleted(this@SentencesMemoryAdapter, holder)
                }
                // As with voice choice, the sentence plays at once; the play button replays the
                // same TTS.
                viewModel.playTtsFor(ExerciseType.VOICE_ORDER, ex.sentence)
            }
            is WordPronounceViewHolder -> {
                // Reset for the new word: not recording, not settled and no wrong takes counted
                // yet.
                holder.recording = false
                holder.settled = false
                holder.wrongTakes = 0
                // The word on one line and, when there is one, its translation on the next, e.g.
                // "apple\nn.fruit".
                holder.wordView.text = listOfNotNull(word, translationOf(ex)).joinToString("\n")
                holder.playButton.setOnClickListener(ClickDispatcher(this, holder, 7, word))
                // bindRecording also replaces audioJob with its collector for the
                // playback-finished event, so the next bind cancels that collector too.
                bindRecording(holder.recordButton, holder.replayButton, RecordTouchListener(holder, this, word, 1)) {
                    holder.stopReplayPulse()
                    holder.stopPlayPulse()
                }
            }
            is SentenceViewHolder -> {
                holder.answered = false
                holder.retryAllowed = false
                holder.mismatchCount = 0
                holder.sentenceView.text = ex.sentence
                holder.playButton.setOnClickListener(ClickDispatcher(this, holder, 2, ex.sentence))
                bindRecording(holder.recordButton, holder.replayButton, RecordTouchListener(holder, this, ex.sentence, 0)) {
                    holder.stopReplayPulse()
                    holder.stopPlayPulse()
                }
            }
            is FillBlankViewHolder -> {
                val (blanked, at) = blankOut(ex.sentence, word)
                holder.typedText = ""
                // The sentence translation followed by the word's translation in full-width
                // brackets; either part is left out when null.
                holder.translationView.text = listOfNotNull(ex.translation, translationOf(ex)?.let { "（$it）" }).joinToString(" ")
                // The clickable span covers exactly the BLANK characters, starting at the index
                // blankOut returned.
                holder.sentenceView.text = SpannableString(blanked).apply {
                    setSpan(ClickableTextSpan(blanked, at, 1, holder), at, at + BLANK.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // Without LinkMovementMethod the TextView ignores taps on ClickableSpans, and the
                // blank could not be tapped.
                holder.sentenceView.movementMethod = LinkMovementMethod.getInstance()
                holder.checkButton.setOnClickListener {
                    // With nothing typed, Check opens the input dialog instead of grading an empty
                    // answer.
                    if (holder.typedText.isBlank()) {
                        SentenceHelper.showWordInputDialog(holder.itemView, holder.typedText, FillBlankInputHandler(holder, blanked, at))
                    } else {
                        answered(sameWord(holder.typedText, word))
                    }
                }
            }
            is WordInputViewHolder -> {
                val (blanked, at) = blankOut(ex.sentence, word)
                holder.resetAnimations()
                holder.answer = ""
                // userInput holds the full sentence, which the speaker icon replays through TTS.
                holder.userInput = ex.sentence
                val text = SpannableString(blanked).apply {
                    setSpan(ClickableTextSpan(blanked, at, 0, holder), at, at + BLANK.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                holder.playHandle = addSpeakerIcon(holder.sentenceView, text) {
                    viewModel.playTtsFor(ExerciseType.WORD_DICTATION, holder.userInput)
                }
                holder.checkButton.setOnClickListener {
                    if (holder.answer.isBlank()) {
                        SentenceHelper.showWordInputDialog(holder.itemView, holder.answer, SubmitTextHandler(BlankFillCallback(holder, blanked, at), holder))
                    } else {
                        holder.onAnswered(holder.answer)
                    }
                }
                // The same two-collector pattern as voice choice, here for the dictation
                // sentence's audio.
                audioJob = activity.lifecycleScope.launch {
                    launch { DictationPlayAudioCollector(this@SentencesMemoryAdapter, holder).collectPlayAudioEvent() }
                    collectSentenceAudio(holder)
                }
                viewModel.playTtsFor(ExerciseType.WORD_DICTATION, ex.sentence)
            }
        }
    }

    /** The sentence's play button: its audio over whatever plays, the button pulsing. */
    fun playSentence(holder: SentenceViewHolder, line: String) = playPrompt(ExerciseType.SENTENCE_SPEAK, line) {
        holder.stopPlayPulse()
        holder.startPlayPulse()
    }

    /** The word's play button, as [playSentence] with the word's audio. */
    fun playWord(holder: WordPronounceViewHolder, line: String) = playPrompt(ExerciseType.WORD_PRONOUNCE, line) {
        holder.stopPlayPulse()
        holder.startPlayPulse()
    }

    private fun playPrompt(type: ExerciseType, line: String, restartPulse: () -> Unit) {
        // Main audio is stopped first so it does not play over the prompt's TTS.
        if (activity.isMainAudioPlaying()) {
            activity.stopMainAudio()
        }
        // Stopping before starting restarts the pulse animation on repeated taps instead of
        // leaving one running.
        restartPulse()
        viewModel.playTtsFor(type, line)
    }

    /** The choices, the right one among them at random, on as many option buttons as there are choices. */
    private fun bindOptions(ex: ExerciseItem, buttons: List<TextView>, listener: (String, TextView) -> View.OnClickListener) {
        // The order is shuffled again on every bind, so the right choice's button changes between
        // binds.
        val choices = ex.choices.shuffled()
        buttons.forEachIndexed { i, button ->
            val text = choices.getOrNull(i)
            button.isVisible = text != null
            button.setBackgroundResource(R.drawable.bg_option_neutral)
            button.text = text
            if (text != null) button.setOnClickListener(listener(text, button))
        }
    }

    /**
     * An ordering exercise's answer row (flowing, its rows underlined) and word bank, each taking
     * the words dropped on it, and one chip per word in the bank, shuffled, each handed to [setUp].
     */
    private fun bindOrdering(
        ex: ExerciseItem, answer: RecyclerView, answers: RecyclerView.Adapter<*>, onAnswerDrop: View.OnDragListener,
        bankScroll: View, onBankDrop: View.OnDragListener, bank: ViewGroup, setUp: (TextView, OrderToken) -> Unit
    ) {
        // A new layout manager is set on each bind so that chips wrap into rows.
        answer.layoutManager = FlexboxLayoutManager(activity)
        answer.adapter = answers
        // The RecyclerView is reused across binds, so the underline decoration is added only once;
        // adding it on every bind would stack copies.
        if (answer.itemDecorationCount == 0) answer.addItemDecoration(DashedRowUnderlineDecoration(activity, R.layout.item_order_letter_chip))
        answer.setOnDragListener(onAnswerDrop)
        bankScroll.setOnDragListener(onBankDrop)
        bank.removeAllViews()
        // Ids are indices in the unshuffled choice list, so repeated words stay distinct, e.g.
        // ["a","b","a"] gives ids 0, 1 and 2.
        ex.choices.mapIndexed { i, text -> OrderToken(i, text) }.shuffled().forEach { token ->
            val chip = LayoutInflater.from(bank.context).inflate(R.layout.item_order_letter_chip, bank, false) as TextView
            chip.text = token.text
            setUp(chip, token)
            bank.addView(chip)
        }
    }

    /**
     * A record button ready for a first take, and a replay button for the last one; [stopPulses]
     * whenever audio ends.
     */
    private fun bindRecording(record: TextView, replay: View, listener: RecordTouchListener, stopPulses: () -> Unit) {
        record.setText(R.string.sentence_memory_hold_to_record)
        record.isEnabled = true
        record.alpha = 1f
        // Any old click listener is removed, so only the touch listener reacts to holding the
        // button.
        record.setOnClickListener(null)
        record.setOnTouchListener(listener)
        replay.isEnabled = false
        replay.alpha = 0.5f
        // Replay plays the latest recording file when there is one and does nothing otherwise.
        replay.setOnClickListener { viewModel.getLatestRecordingFile()?.let { viewModel.playAudioFile(it) } }
        // The collector is stored in audioJob so the next bind cancels it.
        audioJob = activity.lifecycleScope.launch { viewModel.audioPlayCompletedEvent.collect { stopPulses() } }
    }

    private fun isInOrder(ex: ExerciseItem, answer: List<OrderToken>): Boolean =
        answer.joinToString(" ", transform = ToTextFunction) ==
            TextNormalizer.normalizeApostrophes(ex.sentence).split(Regex("[^A-Za-z0-9']+")).filter { it.isNotBlank() }.joinToString(" ")

    /**
     * A blank translation gives null; otherwise a non-blank part of speech is prefixed with a dot,
     * e.g. "n" and "fruit" give "n.fruit", and a blank one gives just "fruit".
     */
    private fun translationOf(ex: ExerciseItem): String? =
        ex.targetWord.translation?.takeIf { it.isNotBlank() }?.let { t -> ex.targetWord.pos?.takeIf { it.isNotBlank() }?.let { "$it.$t" } ?: t }

    /**
     * Both sides are trimmed and compared ignoring case; a null target word never matches.
     */
    private fun sameWord(typed: String, word: String?): Boolean = typed.trim().equals(word?.trim(), ignoreCase = true)

    companion object {
        // Its length sets how far the blank's clickable span reaches.
        const val BLANK = "____"

        /** [sentence] with [word] (the first whole-word match, any case) as a blank, and where the blank starts. */
        fun blankOut(sentence: String, word: String): Pair<String, Int> {
            val match = Regex("\\b${Regex.escape(word)}\\b", RegexOption.IGNORE_CASE).find(sentence)
                ?: Regex(Regex.escape(word), RegexOption.IGNORE_CASE).find(sentence).takeIf { word.isNotBlank() }
                ?: return "$sentence $BLANK" to sentence.length + 1
            return sentence.replaceRange(match.range, BLANK) to match.range.first
        }
    }
}
