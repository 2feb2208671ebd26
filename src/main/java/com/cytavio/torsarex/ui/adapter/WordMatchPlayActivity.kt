package com.cytavio.torsarex.ui.adapter

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.cytavio.torsarex.R
import com.cytavio.torsarex.model.CardType
import com.cytavio.torsarex.model.GameDifficulty
import com.cytavio.torsarex.model.GameMode
import com.cytavio.torsarex.model.WordCard
import com.cytavio.torsarex.ui.activity.BaseActivity

/**
 * 单词配对：单词卡和释义卡都扣着，一次翻两张，单词和它的意思配成一对就留在桌上，配错就翻回去。
 */
class WordMatchPlayActivity : BaseActivity() {
    private lateinit var screen: WordGameScreen
    private val cards = WordCardAdapter()
    /** The card turned up first, waiting for its pair. */
    private var firstCard: WordCard? = null
    private var pairs = 0
    /** The cards as they lie (the adapter's list can lag behind, being diffed apart). */
    private var deck: List<WordCard> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mode = GameMode(
            "match", getString(R.string.word_game_match), getString(R.string.word_game_match_description), "match",
            R.drawable.ic_check_circle, GameDifficulty.EASY, WordGameScreen.WORDS * WordGameScreen.POINTS
        )
        screen = WordGameScreen(this, mode, minWords = 2) { words ->
            pairs = words.size
            firstCard = null
            deal(words.flatMap { w ->
                listOf(WordCard("w${w.id}", w.word, w.translation.orEmpty(), type = CardType.WORD), WordCard("d${w.id}", w.word, w.translation.orEmpty(), type = CardType.DEFINITION))
            }.shuffled())
            screen.progress(0, pairs)
        }
        screen.binding.rvGameContent.layoutManager = GridLayoutManager(this, 3)
        screen.binding.rvGameContent.adapter = cards
    }

    /** A face-down card was tapped: it turns up, and a second one is matched against the first. */
    fun handleCardFlip(card: WordCard, holder: WordCardAdapter.ViewHolder, adapter: WordCardAdapter, position: Int) {
        val first = firstCard
        val turned = card.copy(isFlipped = true)
        if (first == null) {
            firstCard = turned
            deal(deck.map { if (it.id == card.id) turned else it })
            return
        }
        firstCard = null
        // A word and a definition of the same word make a pair.
        val matched = first.word == card.word && first.type != card.type
        if (matched) screen.correct++ else screen.wrong++
        deal(deck.map {
            when (it.id) {
                card.id, first.id -> it.copy(isFlipped = !matched, isMatched = matched)
                else -> it
            }
        })
        if (!matched) {
            // The two stay up for a moment, then go face down again.
            holder.itemView.postDelayed({
                deal(deck.map { if (it.id == card.id || it.id == first.id) it.copy(isFlipped = false) else it })
            }, FLIP_BACK_MS)
        }
        screen.progress(screen.correct, pairs)
        if (screen.correct == pairs) screen.finishRound(pairs)
    }

    private fun deal(cards: List<WordCard>) {
        deck = cards
        this.cards.submitList(cards)
    }

    private companion object {
        const val FLIP_BACK_MS = 800L
    }
}
