/*
 * Runs a multiple-choice word quiz on the shared WordGameScreen: each word becomes a question
 * whose options are its own meaning and up to three other words' meanings. The activity keeps
 * `round` as its own copy of the questions and hands every new version to WordChoiceAdapter.
 * handleAnswer scores through the screen's counters, marks the question answered, updates progress
 * and ends the round once all are answered.
 */
package com.cytavio.torsarex.ui.adapter

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.cytavio.torsarex.R
import com.cytavio.torsarex.model.GameDifficulty
import com.cytavio.torsarex.model.GameMode
import com.cytavio.torsarex.model.WordChoice
import com.cytavio.torsarex.ui.activity.BaseActivity

/**
 * 单词选择：每个单词配四个意思，选出对的那个；答过的题标出对错。
 */
class WordChoicePlayActivity : BaseActivity() {
    private lateinit var screen: WordGameScreen
    private val questions = WordChoiceAdapter()
    /** The round's questions as answered so far (the adapter's list can lag behind, being diffed apart). */
    private var round: List<WordChoice> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mode = GameMode(
            "choice", getString(R.string.word_game_choice), getString(R.string.word_game_choice_description), "choice",
            R.drawable.ic_lightbulb, GameDifficulty.MEDIUM, WordGameScreen.WORDS * WordGameScreen.POINTS
        )
        // WordGameScreen sets the content view in its init, so it has to exist before
        // rvGameContent is reached through screen.binding.
        screen = WordGameScreen(this, mode, minWords = 4) { words ->
            val meanings = words.map { it.translation.orEmpty() }
            round = words.map { w ->
                // The word's meaning and three others, in random order.
                val options = (meanings.filter { it != w.translation }.shuffled().take(3) + w.translation.orEmpty()).shuffled()
                // correctAnswer is the meaning's position after the second shuffle, e.g. options
                // [b, d, a, c] for meaning a give 2.
                WordChoice(w.id.toString(), w.word, options, options.indexOf(w.translation))
            }
            questions.submitList(round)
            screen.progress(0, words.size)
        }
        screen.binding.rvGameContent.layoutManager = LinearLayoutManager(this)
        screen.binding.rvGameContent.adapter = questions
    }

    /** An option ([index]) of [question] was chosen; a question is answered once. */
    fun handleAnswer(index: Int, question: WordChoice) {
        // Checked against `round` rather than the passed question, which may come from the
        // adapter's older list.
        if (round.first { it.id == question.id }.isAnswered) return
        if (index == question.correctAnswer) screen.correct++ else screen.wrong++
        round = round.map { if (it.id == question.id) it.copy(selectedAnswer = index, isAnswered = true) else it }
        questions.submitList(round)
        screen.progress(round.count { it.isAnswered }, round.size)
        if (round.all { it.isAnswered }) screen.finishRound(round.size)
    }
}
