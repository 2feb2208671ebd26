/*
 * Shows the summary screen after an image-writing review: it reads scores, counts and JSON-encoded
 * sentence results from the launching intent, and plays a bundled audio clip once on open.
 * onCreate binds the header, then runs the speaking, listening and dictation setups in that order.
 * Each setup returns early when its JSON is empty. All three write into the same stats block and
 * wrong-word views, so the last non-empty section decides what is shown there. Wrong words are
 * counted case-insensitively and shown as clickable chips in a flexbox. The audio player lives in
 * one nullable field that release clears, so onDestroy skips a player already released.
 */
package com.cytavio.torsarex.ui.activity

import android.media.MediaPlayer
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.AppUtils
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ActivityImageWritingReviewResultBinding
import com.cytavio.torsarex.model.ImageWritingSpeakingSentenceResult
import com.cytavio.torsarex.ui.adapter.ImageWritingSpeakingResultAdapter

class ImageWritingReviewResultActivity : BaseActivity() {

    /**
     * Holds the clip player from creation until release; null before playWinningAudio runs and
     * after releaseWinningAudio has cleared it.
     */
    private var winningAudioPlayer: MediaPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityImageWritingReviewResultBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyImmersiveLightStatusBar()
        applyTopInset(binding.appBar)
        bindReviewOverview(binding)
        setupSpeakingResults(binding)
        setupListeningResults(binding)
        setupDictationResults(binding)
        binding.btnDone.setOnClickListener {
            finish()
        }
        // Started last, after every view is bound; if loading or playback throws, the player is
        // released and the screen is left as bound.
        playWinningAudio()
    }

    override fun onDestroy() {
        // With the default argument this releases whatever the field still holds, and it does
        // nothing more than release(null) when completion or failure already cleared it.
        releaseWinningAudio()
        super.onDestroy()
    }

    private fun bindReviewOverview(binding: ActivityImageWritingReviewResultBinding) {
        binding.tvReviewType.text = intent.getStringExtra(EXTRA_REVIEW_TYPE_NAME).orEmpty()
        // The extra holds a fraction, so it is scaled before formatting: 0.85 is passed as 85.0,
        // and a missing extra gives 0.0.
        binding.tvAverageScore.text = getString(
            R.string.image_writing_review_score_percent,
            averageScore() * 100
        )
        binding.tvPracticeCount.text = getString(
            R.string.image_writing_review_practice_count_value,
            practiceCount()
        )
    }

    private fun playWinningAudio() {
        // Stored in the field first so the failure branch and onDestroy refer to this same
        // instance.
        val player = MediaPlayer().also { winningAudioPlayer = it }
        runCatching {
            // use closes the asset descriptor once setDataSource returns, which MediaPlayer
            // allows.
            assets.openFd(WINNING_AUDIO_ASSET_PATH).use { fd ->
                player.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
            }
            // The listener is built with this activity and the number 2; onWinningAudioCompleted
            // in the companion releases a given player through the same identity check.
            player.setOnCompletionListener(BaseActivityCompletionListener(this, 2))
            // prepare is the blocking variant, so the player is ready before start is called.
            player.prepare()
            player.start()
        }.onFailure {
            releaseWinningAudio(player)
        }
    }

    private fun releaseWinningAudio(player: MediaPlayer? = winningAudioPlayer) {
        // Identity check: the field is cleared only while it still points at this player, so
        // releasing an older instance leaves a newer one in place.
        if (winningAudioPlayer === player) {
            winningAudioPlayer = null
        }
        player?.release()
    }

    private fun setupSpeakingResults(binding: ActivityImageWritingReviewResultBinding) {
        val results = readSpeakingResults()
        val attempts = readSpeakingAttempts()
        // The section shows when either list has content; stats and wrong words come from
        // attempts, recommended sentences only from results.
        if (results.isEmpty() && attempts.isEmpty()) return

        showSpeakingStats(binding, attempts)
        binding.tvWrongWordsTitle.setText(R.string.image_writing_review_wrong_words)
        binding.tvWrongWordsHint.setText(R.string.image_writing_review_wrong_words_hint)
        showWrongWords(binding, wrongWordCounts(attempts))
        showRecommendedSentences(binding, results)
    }

    private fun setupListeningResults(binding: ActivityImageWritingReviewResultBinding) {
        val results = readListeningResults()
        // Runs after the speaking setup, so non-empty listening results overwrite the stats texts,
        // the wrong-word title and hint, and the chips.
        if (results.isEmpty()) return

        showListeningStats(binding, results)
        binding.tvWrongWordsTitle.setText(R.string.image_writing_review_listening_wrong_words)
        binding.tvWrongWordsHint.setText(R.string.image_writing_review_listening_wrong_words_hint)
        showWrongWords(binding, listeningWrongWordCounts(results))
    }

    private fun setupDictationResults(binding: ActivityImageWritingReviewResultBinding) {
        val results = readDictationResults()
        // Runs last, so non-empty dictation results take over the shared views from both earlier
        // sections.
        if (results.isEmpty()) return

        showDictationStats(binding, results)
        binding.tvWrongWordsTitle.setText(R.string.image_writing_review_dictation_words_to_review)
        binding.tvWrongWordsHint.setText(R.string.image_writing_review_dictation_words_to_review_hint)
        showWrongWords(binding, dictationWordCounts(results))
    }

    private fun showSpeakingStats(
        binding: ActivityImageWritingReviewResultBinding,
        attempts: List<ImageWritingSpeakingSentenceResult>
    ) {
        // A missing extra counts as 0. The error total counts every entry in referenceErrors,
        // repeats included: attempts with 2 and 3 errors give 5.
        val recordingCount = intent.getIntExtra(EXTRA_SPEAKING_RECORDING_COUNT, 0)
        val errorWordCount = attempts.sumOf { it.referenceErrors.size }
        // Each of the three stats functions makes this block visible, and none of them hides it
        // again.
        binding.layoutSpeakingStats.visibility = View.VISIBLE
        binding.tvRecordingCount.text = getString(
            R.string.image_writing_review_recording_count_value,
            recordingCount
        )
        binding.tvErrorWordCount.text = getString(
            R.string.image_writing_review_error_word_count_value,
            errorWordCount
        )
        // The first label view gets the recording-count label and the second the error-count
        // label, pairing with the two value views set above.
        binding.tvErrorWordCountLabel.setText(R.string.image_writing_review_recording_count)
        binding.tvErrorWordCountSecondLabel.setText(R.string.image_writing_review_error_word_count)
    }

    private fun showListeningStats(
        binding: ActivityImageWritingReviewResultBinding,
        results: List<ImageWritingSpeakingSentenceResult>
    ) {
        // Same layout as the speaking stats; only the extra key and the string resources differ.
        val playCount = intent.getIntExtra(EXTRA_LISTENING_PLAYBACK_COUNT, 0)
        val errorWordCount = results.sumOf { it.referenceErrors.size }
        binding.layoutSpeakingStats.visibility = View.VISIBLE
        binding.tvRecordingCount.text = getString(
            R.string.image_writing_review_listening_count_value,
            playCount
        )
        binding.tvErrorWordCount.text = getString(
            R.string.image_writing_review_error_word_count_value,
            errorWordCount
        )
        binding.tvErrorWordCountLabel.setText(R.string.image_writing_review_listening_count)
        binding.tvErrorWordCountSecondLabel.setText(R.string.image_writing_review_listening_error_word_count)
    }

    private fun showDictationStats(
        binding: ActivityImageWritingReviewResultBinding,
        results: List<ImageWritingSpeakingSentenceResult>
    ) {
        // The hint count, 0 when the extra is absent, fills the first value slot.
        val m提示Count = intent.getIntExtra(EXTRA_DICTATION_HINT_COUNT, 0)
        val errorWordCount = results.sumOf { it.referenceErrors.size }
        binding.layoutSpeakingStats.visibility = View.VISIBLE
        binding.tvRecordingCount.text = getString(
            R.string.image_writing_review_dictation_hint_count_value,
            m提示Count
        )
        binding.tvErrorWordCount.text = getString(
            R.string.image_writing_review_error_word_count_value,
            errorWordCount
        )
        binding.tvErrorWordCountLabel.setText(R.string.image_writing_review_dictation_hint_count)
        binding.tvErrorWordCountSecondLabel.setText(R.string.image_writing_review_dictation_error_word_count)
    }

    private fun readSpeakingResults(): List<ImageWritingSpeakingSentenceResult> {
        val json = intent.getStringExtra(EXTRA_SPEAKING_RESULTS).orEmpty()
        // A missing or blank extra yields an empty list without calling Gson.
        if (json.isBlank()) return emptyList()

        // Gson returns null for a JSON null literal, hence the nullable cast and orEmpty; the
        // other three readers parse the same way under their own keys.
        return (Gson().fromJson(
            json,
            Array<ImageWritingSpeakingSentenceResult>::class.java
        ) as Array<ImageWritingSpeakingSentenceResult>?)?.toList().orEmpty()
    }

    private fun readSpeakingAttempts(): List<ImageWritingSpeakingSentenceResult> {
        val json = intent.getStringExtra(EXTRA_SPEAKING_ATTEMPTS).orEmpty()
        if (json.isBlank()) return emptyList()

        return (Gson().fromJson(
            json,
            Array<ImageWritingSpeakingSentenceResult>::class.java
        ) as Array<ImageWritingSpeakingSentenceResult>?)?.toList().orEmpty()
    }

    private fun readListeningResults(): List<ImageWritingSpeakingSentenceResult> {
        val json = intent.getStringExtra(EXTRA_LISTENING_RESULTS).orEmpty()
        if (json.isBlank()) return emptyList()

        return (Gson().fromJson(
            json,
            Array<ImageWritingSpeakingSentenceResult>::class.java
        ) as Array<ImageWritingSpeakingSentenceResult>?)?.toList().orEmpty()
    }

    private fun readDictationResults(): List<ImageWritingSpeakingSentenceResult> {
        val json = intent.getStringExtra(EXTRA_DICTATION_RESULTS).orEmpty()
        if (json.isBlank()) return emptyList()

        return (Gson().fromJson(
            json,
            Array<ImageWritingSpeakingSentenceResult>::class.java
        ) as Array<ImageWritingSpeakingSentenceResult>?)?.toList().orEmpty()
    }

    /**
     * A missing extra gives 0.0, shown as a zero score.
     */
    private fun averageScore(): Double {
        return intent.getDoubleExtra(EXTRA_AVERAGE_SCORE, 0.0)
    }

    private fun practiceCount(): Int {
        return intent.getIntExtra(EXTRA_PRACTICE_COUNT, 0)
    }

    private fun wrongWordCounts(
        attempts: List<ImageWritingSpeakingSentenceResult>
    ): List<Pair<String, Int>> {
        // Flattens every attempt's error words into one list, keeping repeats so they add to the
        // counts.
        val words = attempts.flatMap { it.referenceErrors }
        return wordCounts(words)
    }

    private fun listeningWrongWordCounts(
        results: List<ImageWritingSpeakingSentenceResult>
    ): List<Pair<String, Int>> {
        return wordCounts(results.flatMap { it.referenceErrors })
    }

    private fun dictationWordCounts(
        results: List<ImageWritingSpeakingSentenceResult>
    ): List<Pair<String, Int>> {
        return wordCounts(results.flatMap { it.referenceErrors })
    }

    private fun wordCounts(words: List<String>): List<Pair<String, Int>> {
        // Words are lowercased before grouping, then sorted by count descending and alphabetically
        // on ties: The, the, cat, apple give (the, 2), (apple, 1), (cat, 1).
        return words.groupingBy { it.lowercase() }
            .eachCount()
            .toList()
            .sortedWith(compareByDescending<Pair<String, Int>> { it.second }.thenBy { it.first })
    }

    private fun showRecommendedSentences(
        binding: ActivityImageWritingReviewResultBinding,
        results: List<ImageWritingSpeakingSentenceResult>
    ) {
        // Sentences that were close but not perfect
        val recommended = results.filter { it.similarity >= 0.9 && it.similarity < 1.0 }
        // Title and list are hidden together when no sentence falls in the range, so an empty
        // header never shows.
        binding.tvRecommendedSentencesTitle.visibility = if (recommended.isEmpty()) View.GONE else View.VISIBLE
        binding.rvSpeakingResults.visibility = if (recommended.isEmpty()) View.GONE else View.VISIBLE
        if (recommended.isEmpty()) return

        // Layout manager and adapter are set only when at least one sentence qualifies, for
        // example similarity 0.95; 1.0 and 0.89 are left out.
        binding.rvSpeakingResults.layoutManager = LinearLayoutManager(this)
        binding.rvSpeakingResults.adapter = ImageWritingSpeakingResultAdapter().apply {
            this.results = recommended
            notifyDataSetChanged()
        }
    }

    private fun showWrongWords(
        binding: ActivityImageWritingReviewResultBinding,
        words: List<Pair<String, Int>>
    ) {
        // One flag drives the title, the hint and the chip container, so all three hide when there
        // are no words.
        val visibility = if (words.isEmpty()) View.GONE else View.VISIBLE
        binding.tvWrongWordsTitle.visibility = visibility
        binding.tvWrongWordsHint.visibility = visibility
        binding.layoutWrongWords.visibility = visibility
        // Clearing first means a later section replaces the chips of an earlier one instead of
        // adding to them.
        binding.layoutWrongWords.removeAllViews()
        words.forEach { word -> binding.layoutWrongWords.addView(createWrongWordView(word)) }
    }

    private fun createWrongWordView(word: Pair<String, Int>): TextView {
        return TextView(this).apply {
            // The string resource takes the word and its count, for example the and 2.
            text = getString(R.string.image_writing_review_wrong_word_count, word.first, word.second)
            background = getDrawable(R.drawable.bg_image_writing_review_speed)
            gravity = Gravity.CENTER
            setPadding(dp(12), dp(7), dp(12), dp(7))
            setTextColor(ContextCompat.getColor(this@ImageWritingReviewResultActivity, R.color.image_writing_title))
            // The listener gets the number 3, this activity and the whole pair;
            // onCorrectionWordClicked in the companion opens the dialog for the pair's word.
            setOnClickListener(MultiActionClickListener(3, this@ImageWritingReviewResultActivity, word))
            // Only right and bottom margins are set, spacing chips apart within and between flex
            // rows.
            layoutParams = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT).apply {
                setMargins(0, 0, dp(8), dp(8))
            }
        }
    }

    private fun showWordPronunciation(word: String) {
        AppUtils.newWordDetailDialog(word, null, true).show(supportFragmentManager, "word_pronunciation")
    }

    /**
     * Truncates toward zero: at density 2.75, dp(12) gives 33 and dp(7) gives 19.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    /**
     * The extra keys must match the strings used where the launching intent is built; the audio
     * path is relative to the app's assets.
     */
    private companion object {
        private const val WINNING_AUDIO_ASSET_PATH = "audio/winning_audio.mp3"
        private const val EXTRA_REVIEW_TYPE_NAME = "image_writing_review_type_name"
        private const val EXTRA_AVERAGE_SCORE = "image_writing_review_average_score"
        private const val EXTRA_PRACTICE_COUNT = "image_writing_review_practice_count"
        private const val EXTRA_SPEAKING_RESULTS = "image_writing_review_speaking_results"
        private const val EXTRA_SPEAKING_ATTEMPTS = "image_writing_review_speaking_attempts"
        private const val EXTRA_LISTENING_RESULTS = "image_writing_review_listening_results"
        private const val EXTRA_DICTATION_RESULTS = "image_writing_review_dictation_results"
        private const val EXTRA_SPEAKING_RECORDING_COUNT = "image_writing_review_speaking_recording_count"
        private const val EXTRA_LISTENING_PLAYBACK_COUNT = "image_writing_review_listening_playback_count"
        private const val EXTRA_DICTATION_HINT_COUNT = "image_writing_review_dictation_hint_count"

        // The count and the view are ignored; only the word text reaches the dialog.
        @JvmStatic
        fun onCorrectionWordClicked(activity: ImageWritingReviewResultActivity, word: Pair<String, Int>, view: View) =
            activity.showWordPronunciation(word.first)

        // The player is passed explicitly, so the field is cleared only if it still holds this
        // instance.
        @JvmStatic
        fun onWinningAudioCompleted(activity: ImageWritingReviewResultActivity, player: MediaPlayer) =
            activity.releaseWinningAudio(player)
    }
}
