package stubserver

import com.cytavio.torsarex.network.dto.ReviewHistoryResponse
import com.cytavio.torsarex.network.dto.ReviewLevelResponse
import com.cytavio.torsarex.network.dto.ReviewSummaryResponse
import java.time.Duration
import java.time.Instant

/**
 * Stand-in backend (not the real service): the level-review part of GameApiService. Each account's
 * reviews are kept in Store.reviews (a level and when its next review is due) and the reviews done
 * in Store.reviewHistory. A review is pending once it is due, and overdue a day after that.
 * A level's first pass makes it due a day later; finishing it again once due is a review: it goes to
 * the history and the level is due again after twice the last interval.
 */
fun StubServer.reviewRoutes() {
    route("GET", "v1/game/level/reviews") { due().map { it.copy(isOverdue = overdue(it)) } }
    route("GET", "v1/game/level/reviews/summary") {
        val due = due()
        ReviewSummaryResponse(store.now().toString(), due.size.toLong(), due.count(::overdue).toLong())
    }
    route("GET", "v1/game/level/reviews/{levelId}/history") {
        val levelId = path.getValue("levelId").toLong()
        store.reviewHistory[account.id].orEmpty().filter { it.levelId == levelId }
            .sortedByDescending { it.reviewTime }.take(query("limit")!!.toInt())
    }
}

private fun Call.due() = store.reviews[account.id].orEmpty().filter { !Instant.parse(it.nextReviewTime).isAfter(store.now()) }

private fun Call.overdue(review: ReviewLevelResponse) = Instant.parse(review.nextReviewTime).plus(Duration.ofDays(1)).isBefore(store.now())

/** Records a finished level ([score] in percent) in the account's reviews, as the header says. */
fun Call.reviewed(levelId: Int, sceneId: Long, score: Int, duration: Int, firstPass: Boolean) {
    val reviews = store.reviews.getOrPut(account.id) { mutableListOf() }
    val now = store.now()
    val rate = score / 100f
    val at = reviews.indexOfFirst { it.levelId == levelId.toLong() }
    if (at < 0) {
        if (!firstPass) return
        val page = store.game.pages.first { p -> p.levels.any { it.id == levelId } }
        val chapter = store.game.chapters.first { it.id == page.chapterId }
        reviews += ReviewLevelResponse(
            levelId.toLong(), sceneId, chapter.id, page.id.toLong(), 0, 1, null, now.plus(Duration.ofDays(1)).toString(), false,
            chapter.name, page.name, page.levels.first { it.id == levelId }.title, duration, rate, now.toString()
        )
        return
    }
    val review = reviews[at]
    if (Instant.parse(review.nextReviewTime).isAfter(now)) return
    val stage = review.reviewStage + 1
    store.reviewHistory.getOrPut(account.id) { mutableListOf() } +=
        ReviewHistoryResponse(store.nextId(), review.levelId, now.toString(), stage, rate, duration, overdue(review))
    val interval = (review.intervalDays ?: 1) * 2
    reviews[at] = review.copy(
        reviewStage = stage, intervalDays = interval, nextReviewTime = now.plus(Duration.ofDays(interval.toLong())).toString(),
        lastDurationSeconds = duration, lastCorrectRate = rate, lastReviewTime = now.toString()
    )
}
