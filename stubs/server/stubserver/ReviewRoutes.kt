package stubserver

import com.cytavio.torsarex.network.dto.ReviewLevelResponse
import com.cytavio.torsarex.network.dto.ReviewSummaryResponse
import java.time.Duration
import java.time.Instant

/**
 * Stand-in backend (not the real service): the level-review part of GameApiService. Each account's
 * reviews are kept in Store.reviews (a level and when its next review is due) and the reviews done
 * in Store.reviewHistory. A review is pending once it is due, and overdue a day after that.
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
