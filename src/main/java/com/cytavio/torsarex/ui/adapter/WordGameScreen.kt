/*
 * Builds and drives the layout both word games share: init inflates ActivityWordGameBinding, makes
 * it the activity's content, wires the buttons and loads words in the background, enabling Start
 * only once at least minWords are found. start resets the score and hands a freshly shuffled word
 * list to the game's play callback. The game then reports back through progress and finishRound,
 * raising correct and wrong itself in between. show keeps exactly one of the three sections
 * visible at a time.
 */
package com.cytavio.torsarex.ui.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.cytavio.torsarex.R
import com.cytavio.torsarex.database.TorsaRexDatabase
import com.cytavio.torsarex.database.entity.LocalWord
import com.cytavio.torsarex.databinding.ActivityWordGameBinding
import com.cytavio.torsarex.model.GameMode
import com.cytavio.torsarex.model.GameResult
import kotlinx.coroutines.launch
import com.cytavio.torsarex.ui.activity.BaseActivity

/**
 * What the two word games share on ActivityWordGameBinding: the game's mode card with its start,
 * the play area with progress and score, and the result. The words are the latest ones in the
 * local word book that have a meaning; a round is at most [WORDS] of them.
 */
internal class WordGameScreen(
    private val activity: BaseActivity,
    private val mode: GameMode,
    private val minWords: Int,
    private val play: (List<LocalWord>) -> Unit,
) {
    /**
     * Public so each game can put its own layout manager and adapter on rvGameContent.
     */
    val binding: ActivityWordGameBinding = ActivityWordGameBinding.inflate(activity.layoutInflater)
    /**
     * correct and wrong are written by the games and read by progress and finishRound; start
     * zeroes them.
     */
    var correct = 0
    var wrong = 0
    private var startedAt = 0L
    private var words: List<LocalWord> = emptyList()

    init {
        activity.setContentView(binding.root)
        binding.toolbar.title = mode.name
        binding.toolbar.setNavigationOnClickListener { activity.finish() }
        binding.rvGameModes.layoutManager = LinearLayoutManager(activity)
        binding.rvGameModes.adapter = GameModeAdapter().apply { submitList(listOf(mode)) }
        binding.tvSelectedMode.text = mode.name
        binding.tvModeDescription.text = mode.description
        binding.btnHint.visibility = View.GONE
        binding.btnStartGame.setOnClickListener { start() }
        binding.btnRestart.setOnClickListener { start() }
        binding.btnPlayAgain.setOnClickListener { start() }
        binding.btnBackToSelection.setOnClickListener { show(binding.layoutGameModeSelection) }
        show(binding.layoutGameModeSelection)
        binding.progressBar.visibility = View.VISIBLE
        // Start stays disabled until the words arrive, so start never runs on the empty initial
        // list.
        binding.btnStartGame.isEnabled = false
        activity.lifecycleScope.launch {
            // Asks for twice the round size (12) so that, after dropping words without a meaning,
            // up to 6 can still remain.
            words = TorsaRexDatabase.getInstance(activity).wordDao().getRecentWords(WORDS * 2)
                .filter { !it.translation.isNullOrBlank() }.take(WORDS)
            binding.progressBar.visibility = View.GONE
            // Too few usable words: the user is told how many are needed and the activity closes.
            if (words.size < minWords) {
                Toast.makeText(activity, activity.getString(R.string.word_game_not_enough_words, minWords), Toast.LENGTH_LONG).show()
                activity.finish()
            } else {
                binding.btnStartGame.isEnabled = true
            }
        }
    }

    private fun start() {
        correct = 0
        wrong = 0
        // elapsedRealtime is not affected by changes to the wall clock, so the time used stays
        // correct.
        startedAt = SystemClock.elapsedRealtime()
        show(binding.layoutGamePlay)
        // Every start reshuffles, so Restart and Play Again give a new order.
        play(words.shuffled())
    }

    /** [done] of [total] settled, with the score so far. */
    fun progress(done: Int, total: Int) {
        binding.tvProgress.text = activity.getString(R.string.word_game_progress, done, total)
        // max is set before progress so the bar measures against the current round size.
        binding.progressGame.max = total
        binding.progressGame.progress = done
        // The score is right answers times POINTS, e.g. 3 right shows 30.
        binding.tvScore.text = activity.getString(R.string.word_game_score, correct * POINTS)
    }

    /** The round's result: every right answer is worth [POINTS]. */
    fun finishRound(total: Int) {
        val result = GameResult(
            mode, correct * POINTS, total * POINTS, if (correct + wrong == 0) 0 else correct * 100 / (correct + wrong),
            ((SystemClock.elapsedRealtime() - startedAt) / 1000).toInt(), correct, wrong, 0
        )
        binding.tvFinalScore.text = activity.getString(R.string.word_game_final_score, result.score, result.maxScore)
        binding.tvAccuracy.text = activity.getString(R.string.word_game_accuracy, result.accuracy)
        binding.tvTimeUsed.text = activity.getString(R.string.word_game_time_used, result.timeUsed)
        binding.tvCorrectAnswers.text = activity.getString(R.string.word_game_correct, result.correctAnswers)
        binding.tvWrongAnswers.text = activity.getString(R.string.word_game_wrong, result.wrongAnswers)
        show(binding.layoutGameResult)
    }

    private fun show(section: View) {
        listOf(binding.layoutGameModeSelection, binding.layoutGamePlay, binding.layoutGameResult).forEach {
            // Compared by identity, so only the passed view stays visible.
            it.visibility = if (it === section) View.VISIBLE else View.GONE
        }
    }

    companion object {
        const val WORDS = 6
        const val POINTS = 10
    }
}
