/*
 * Fills the word book with four words before each test, then plays each word game through its
 * screen. A game activity is opened with show, its start button is clicked once it turns enabled,
 * and the returned RecyclerView is driven by tapping rows, or a button inside a row. Each test
 * ends by waiting for the result panel and comparing its texts. The expected scores follow from
 * the four words and from how many taps are right or wrong.
 */
package com.cytavio.torsarex.ui.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cytavio.torsarex.R
import com.cytavio.torsarex.ScreenTest
import com.cytavio.torsarex.database.TorsaRexDatabase
import com.cytavio.torsarex.database.entity.LocalWord
import com.cytavio.torsarex.model.CardType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** The two word games on the word book's latest words, each played to its result. */
class WordGamesTest : ScreenTest() {
    /**
     * Four words give eight cards in the match game and four questions in the choice game, and
     * both games score out of 40.
     */
    private val book = listOf("apple" to "n.苹果", "river" to "n.河", "quiet" to "adj.安静的", "borrow" to "v.借")

    @Before
    fun fillTheWordBook() = runBlocking {
        // runBlocking makes the insert finish before the test body runs, so the games find all
        // four words.
        TorsaRexDatabase.getInstance(app).wordDao().insertWords(book.map { (word, meaning) -> LocalWord(word = word, translation = meaning) })
    }

    /**
     * The start button is waited on as the sign that the words have loaded, and clicking it early
     * could start a game without them.
     */
    private fun start(game: Activity): RecyclerView {
        val start = game.requireViewById<View>(R.id.btn_start_game)
        waitFor("the words") { start.isEnabled }
        start.performClick()
        return game.requireViewById(R.id.rv_game_content)
    }

    /** Taps the row at [position] of [list], or the [button] in it. */
    private fun tap(list: RecyclerView, position: Int, button: Int? = null) {
        // A RecyclerView only binds rows that are laid out, so the row is scrolled to and then
        // waited on until its view holder exists.
        list.scrollToPosition(position)
        waitFor("position $position shown") { list.findViewHolderForAdapterPosition(position) != null }
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        (if (button == null) row else row.requireViewById(button)).performClick()
    }

    /**
     * The result panel must be shown before the texts are read, and the texts come back in the
     * order of the ids given.
     */
    private fun result(game: Activity, vararg ids: Int): List<String> {
        waitFor("the result") { game.requireViewById<View>(R.id.layout_game_result).isShown }
        return ids.map { game.requireViewById<TextView>(it).text.toString() }
    }

    @Test
    fun wordMatchPairsEachWordWithItsMeaning() {
        val game = show(WordMatchPlayActivity::class.java)
        val table = start(game)
        // The adapter's current list is read afresh on each call, because the cards change as they
        // are flipped.
        val cards = { (table.adapter as WordCardAdapter).currentList }
        // Eight cards means one WORD card and one DEFINITION card for each of the four words.
        waitFor("the cards") { cards().size == 8 }
        // Positions are looked up at each tap rather than assumed, so the card order does not
        // matter.
        fun at(word: String, type: CardType) = cards().indexOfFirst { it.word == word && it.type == type }
        // apple's card and river's meaning are no pair: both turn back.
        tap(table, at("apple", CardType.WORD))
        tap(table, at("river", CardType.DEFINITION))
        // The mismatch must settle before the pairs are tapped, or a flipped card would still
        // count in the next pair.
        waitFor("the cards turned back") { cards().none { it.isFlipped } }
        // The four right pairs plus the one wrong pair make five tries, and 4 of 5 gives the
        // expected 80%.
        book.forEach { (word, _) ->
            tap(table, at(word, CardType.DEFINITION))
            tap(table, at(word, CardType.WORD))
        }
        assertEquals(listOf("40 / 40 分", "正确率 80%", "答对 4", "答错 1"),
            result(game, R.id.tv_final_score, R.id.tv_accuracy, R.id.tv_correct_answers, R.id.tv_wrong_answers))
    }

    @Test
    fun wordChoiceAsksEachWordsMeaning() {
        val game = show(WordChoicePlayActivity::class.java)
        val list = start(game)
        waitFor("the questions") { list.adapter!!.itemCount == 4 }
        // The option's index picks its button. For question 0, the test `(it == meaning) != (i ==
        // 0)` takes the first option that is not the meaning, and for the others it takes the
        // option that is.
        val options = listOf(R.id.btn_option1, R.id.btn_option2, R.id.btn_option3, R.id.btn_option4)
        (list.adapter as WordChoiceAdapter).currentList.forEachIndexed { i, question ->
            val meaning = book.toMap().getValue(question.question)
            // The first word gets a wrong meaning, the others their own.
            tap(list, i, options[question.options.indexOfFirst { (it == meaning) != (i == 0) }])
        }
        // Three right answers of four give 75%, and 30 of the 40 points.
        assertEquals(listOf("30 / 40 分", "正确率 75%"), result(game, R.id.tv_final_score, R.id.tv_accuracy))
    }
}
