package stubserver

import com.cytavio.torsarex.network.dto.GameChapter
import com.cytavio.torsarex.network.dto.GameDecoration
import com.cytavio.torsarex.network.dto.GameLevel
import com.cytavio.torsarex.network.dto.GamePageResponse
import com.cytavio.torsarex.network.dto.SceneCommonExpressionDTO

/**
 * Stand-in backend (not the real service): GameApiService's map — chapters, their pages and the
 * levels on them, with each account's progress. The map itself is the backend's own data: a
 * caller in this JVM (a test) lays it out through [GameWorld.addChapter], [GameWorld.addPage] and
 * [GameWorld.level].
 * The first chapter is open to everyone, a later one unlocks once every level of the chapter
 * before it is finished; within an open chapter a level opens when the one before it is finished.
 */
fun StubServer.gameRoutes() {
    route("GET", "v1/game/chapters") {
        store.game.chapters.map { c ->
            GameChapter(c.id, c.name, null, c.iconUrl, c.iconUrl, c.sequence, store.game.isOpen(account, c), 1, c.extraJson)
        }
    }
    route("GET", "v1/game/pages") {
        val chapterId = query("chapterId")!!.toLong()
        val sequence = query("sequence")!!.toInt()
        visit(store.game.pages.firstOrNull { it.chapterId == chapterId && it.sequence == sequence } ?: fail(404, "页面不存在"))
    }
    route("GET", "v1/game/pages/last-visited") {
        val game = store.game
        visit(game.pages.firstOrNull { it.id == game.lastVisited[account.id] }
            ?: game.chapters.firstNotNullOfOrNull { c -> game.pagesOf(c.id).firstOrNull() } ?: fail(404, "暂无关卡"))
    }
    route("GET", "v1/game/chapters/{chapterId}/progress-page") {
        val pages = store.game.pagesOf(path["chapterId"]!!.toLong()).ifEmpty { fail(404, "章节不存在") }
        // The first page with a level not finished yet, or the last page once all are.
        visit(pages.firstOrNull { store.game.unfinished(account, it) } ?: pages.last())
    }
    route("GET", "v1/game/pages/{pageId}/common-expressions") {
        (store.game.pages.firstOrNull { it.id.toString() == path["pageId"] } ?: fail(404, "页面不存在")).expressions
    }
    route("POST", "v1/game/chapters/{chapterId}/unlock") {
        val game = store.game
        val chapter = game.chapters.firstOrNull { it.id.toString() == path["chapterId"] } ?: fail(404, "章节不存在")
        val before = game.chapters.lastOrNull { it.sequence < chapter.sequence }
        if (before != null && game.pagesOf(before.id).any { game.unfinished(account, it) }) {
            fail(400, "请先完成上一章的全部关卡")
        }
        game.unlocked.getOrPut(account.id) { mutableSetOf() }.add(chapter.id)
        true
    }
}

/** Records [page] as the account's last one and answers it with the account's level states. */
private fun Call.visit(page: MapPage): GamePageResponse {
    val game = store.game
    game.lastVisited[account.id] = page.id
    val chapter = game.chapters.first { it.id == page.chapterId }
    val pages = game.pagesOf(chapter.id)
    val order = pages.flatMap { it.levels }
    val scores = game.scoresOf(account)
    val levels = page.levels.mapIndexed { i, l ->
        val previous = order.getOrNull(order.indexOf(l) - 1)
        val status = when {
            l.id in scores -> 2
            game.isOpen(account, chapter) && (previous == null || previous.id in scores) -> 1
            else -> 0
        }
        GameLevel(l.id, l.contentRefId, l.title, l.type, l.visualConfig, l.x, l.y, l.width, l.height, i + 1, status, scores[l.id] ?: 0)
    }
    val at = pages.indexOf(page)
    return GamePageResponse(
        page.id, page.id.toLong(), chapter.id.toInt(), page.name, chapter.name, page.backgroundUrl, "",
        page.sequence, pages.getOrNull(at + 1)?.sequence ?: -1, pages.getOrNull(at - 1)?.sequence ?: -1,
        levels, page.decorations
    )
}

class MapChapter(val id: Long, val name: String, val sequence: Int, val iconUrl: String?, val extraJson: String?)

class MapPage(
    val id: Int, val chapterId: Long, val sequence: Int, val name: String, val backgroundUrl: String,
    val levels: List<MapLevel>, val decorations: List<GameDecoration>, val expressions: List<SceneCommonExpressionDTO>
)

/** A level on a page; [visualConfig] is the Rive config JSON the app draws it with. */
class MapLevel(
    val id: Int, val title: String, val type: Int, val visualConfig: String, val x: Double, val y: Double,
    val width: Double? = null, val height: Double? = null, val contentRefId: Long? = null
)

class GameWorld(private val ids: () -> Long) {
    val chapters = mutableListOf<MapChapter>()
    val pages = mutableListOf<MapPage>()
    /** Chapters each account has unlocked, by account id; the first chapter needs no unlock. */
    val unlocked = mutableMapOf<String, MutableSet<Long>>()
    /** Each account's finished levels with their scores. */
    val scores = mutableMapOf<String, MutableMap<Int, Int>>()
    /** The page each account saw last. */
    val lastVisited = mutableMapOf<String, Int>()

    fun addChapter(name: String, iconUrl: String? = null, extraJson: String? = null): MapChapter =
        MapChapter(ids(), name, chapters.size + 1, iconUrl, extraJson).also { chapters += it }

    /** Adds the next page of [chapter] with [levels] on it. */
    fun addPage(
        chapter: MapChapter, name: String, backgroundUrl: String, levels: List<MapLevel>,
        decorations: List<GameDecoration> = emptyList(), expressions: List<SceneCommonExpressionDTO> = emptyList()
    ): MapPage = MapPage(ids().toInt(), chapter.id, pagesOf(chapter.id).size + 1, name, backgroundUrl, levels, decorations, expressions)
        .also { pages += it }

    fun level(title: String, visualConfig: String, x: Double, y: Double, type: Int = 1, contentRefId: Long? = null) =
        MapLevel(ids().toInt(), title, type, visualConfig, x, y, contentRefId = contentRefId)

    fun pagesOf(chapterId: Long) = pages.filter { it.chapterId == chapterId }.sortedBy { it.sequence }

    fun scoresOf(account: Account) = scores.getOrPut(account.id) { mutableMapOf() }

    /** Whether [page] has a level that [account] hasn't finished. */
    fun unfinished(account: Account, page: MapPage) = page.levels.any { it.id !in scoresOf(account) }

    fun isOpen(account: Account, chapter: MapChapter) =
        chapter == chapters.minByOrNull { it.sequence } || chapter.id in unlocked[account.id].orEmpty()
}
