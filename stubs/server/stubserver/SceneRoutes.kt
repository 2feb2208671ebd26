package stubserver

import com.cytavio.torsarex.network.dto.AnnotationResponse
import com.cytavio.torsarex.network.dto.CategoryResponse
import com.cytavio.torsarex.network.dto.LibraryHomeResponse
import com.cytavio.torsarex.network.dto.PagingResponse
import com.cytavio.torsarex.network.dto.SceneDetailResponse
import com.cytavio.torsarex.network.dto.SceneGrowthRouteDto
import com.cytavio.torsarex.network.dto.SceneInfoData
import com.cytavio.torsarex.network.dto.SceneInfoRequest
import com.cytavio.torsarex.network.dto.ScenePracticeCompleteRequest
import com.cytavio.torsarex.network.dto.ScenePracticeCompleteResponse
import com.cytavio.torsarex.network.dto.SceneResponse
import com.cytavio.torsarex.network.dto.SceneQuotaSummaryDto
import com.cytavio.torsarex.network.dto.UpdateSceneRequest
import com.cytavio.torsarex.network.dto.UpdateSceneResponse

/**
 * Stand-in backend (not the real service): SceneApiService — the public scenes, kept in
 * [Library.scenes] by id and listed by category, pages counted from 0; a scene or a category is
 * there only once something (a test) has put it in. The library
 * home counts the scenes saved in the account's folders against its scene space: FREE_SCENES for
 * others, no limit for members; a growth route shows once one is set for the account. A finished
 * practice is recorded once per client session id; sending it again is answered as a replay.
 * Search matches a keyword in the stored scenes' titles and annotated words (pages from 1, the page
 * itself as the body, without the envelope). A scene saved in one of the account's folders can be
 * updated (title, category, description, sentences, annotations; a kept word keeps its
 * translation) or deleted, which also takes it out of every folder. A scene the user creates
 * (client/info) is stored with its words and lands in the named folder, while the scene space
 * allows (40303 once a non-member's FREE_SCENES are used).
 */
fun StubServer.sceneRoutes() {
    route("GET", "v1/scenes/categories") { store.library.categories }
    route("GET", "v1/scenes/category/{categoryId}") {
        val size = query("size")?.toIntOrNull()?.takeIf { it > 0 } ?: 10
        val page = query("page")?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        val all = store.library.scenes.values.filter { it.categoryId.toString() == path["categoryId"] }.sortedBy { it.serverSceneId }
        val items = all.drop(page * size).take(size).map { SceneResponse(it.serverSceneId, it.title, it.imageUrl, it.uploadedBy.orEmpty()) }
        PagingResponse(items, page, size, all.size, (all.size + size - 1) / size, (page + 1) * size < all.size)
    }
    route("GET", "v1/scenes/search") {
        val keyword = query("keyword")?.trim().orEmpty()
        val size = query("size")?.toIntOrNull()?.takeIf { it > 0 } ?: 10
        val page = query("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val found = store.library.scenes.values.filter { scene ->
            keyword.isNotEmpty() && (scene.title.contains(keyword, true) || scene.annotations.any { it.word.contains(keyword, true) })
        }.sortedBy { it.serverSceneId }
        val items = found.drop((page - 1) * size).take(size).map { SceneResponse(it.serverSceneId, it.title, it.imageUrl, it.uploadedBy.orEmpty()) }
        Raw(server.gson.toJson(PagingResponse(items, page, size, found.size, (found.size + size - 1) / size, page * size < found.size)).toByteArray(), "application/json")
    }
    route("GET", "v1/scenes/{id}") { scene(path["id"]) }
    route("POST", "v1/scenes/client/info") {
        val req = body<SceneInfoRequest>()
        if (req.title.isBlank() || req.imageUrl.isBlank()) fail(400, "标题和图片不能为空")
        val folder = store.library.folders.firstOrNull { it.id == req.folderId && it.userId == account.id } ?: fail(404, "收藏夹不存在")
        val used = store.library.folders.filter { it.userId == account.id }.flatMap { it.scenes }.distinct().size
        if (!account.isMember(store.now()) && used >= FREE_SCENES) fail(40303, "场景空间已用完，开通会员可不限数量")
        val id = store.nextId()
        store.library.scenes[id] = SceneDetailResponse(
            id, req.title.trim(), req.imageUrl, req.description, req.categoryId.toInt(),
            store.library.categories.firstOrNull { it.categoryId == req.categoryId }?.name.orEmpty(),
            sentencesJson = req.sentences, uploadedBy = account.nickname,
            annotations = req.annotations.map { AnnotationResponse(it.word, null, it.positionX, it.positionY) }
        )
        folder.scenes += id
        SceneInfoData(id)
    }
    route("POST", "v1/scenes/update") {
        val req = body<UpdateSceneRequest>()
        val old = ownScene(req.scenesId)
        if (req.title.isBlank()) fail(400, "标题不能为空")
        val translations = old.annotations.associate { it.word to it.translation }
        store.library.scenes[old.serverSceneId] = old.copy(
            title = req.title.trim(), categoryId = req.categoryId, description = req.description,
            category = store.library.categories.firstOrNull { it.categoryId.toInt() == req.categoryId }?.name ?: old.category,
            sentencesJson = req.sentences ?: old.sentencesJson,
            annotations = req.annotations.map { AnnotationResponse(it.word, translations[it.word], it.positionX, it.positionY) }
        )
        UpdateSceneResponse(old.serverSceneId, req.title.trim(), "ok")
    }
    route("DELETE", "v1/scenes/{id}") {
        val scene = ownScene(path["id"]?.toLongOrNull())
        store.library.scenes.remove(scene.serverSceneId)
        store.library.folders.filter { it.userId == account.id }.forEach { it.scenes -= scene.serverSceneId }
        Unit
    }
    route("GET", "v1/library/home") {
        val used = store.library.folders.filter { it.userId == account.id }.flatMap { it.scenes }.distinct().size
        val member = account.isMember(store.now())
        val quota = if (member) {
            SceneQuotaSummaryDto(used.toLong(), unlimited = true, level = "MEMBER")
        } else {
            SceneQuotaSummaryDto(used.toLong(), FREE_SCENES, 0, FREE_SCENES, (FREE_SCENES - used).coerceAtLeast(0),
                exceeded = used >= FREE_SCENES, level = "FREE")
        }
        LibraryHomeResponse(quota, store.library.growthRoutes[account.id])
    }
    route("POST", "v1/library/practice/complete") {
        val req = body<ScenePracticeCompleteRequest>()
        scene(req.sceneId.toString())
        val known = store.library.practices.firstOrNull { it.first == account.id && it.second.clientSessionId == req.clientSessionId }
        if (known != null) return@route ScenePracticeCompleteResponse(store.library.practices.indexOf(known).toLong() + 1, true)
        store.library.practices += account.id to req
        ScenePracticeCompleteResponse(store.library.practices.size.toLong(), false)
    }
}

const val FREE_SCENES = 20

private fun Call.scene(id: String?): SceneDetailResponse = store.library.scenes[id?.toLongOrNull()] ?: fail(404, "场景不存在")

/** A stored scene that one of the signed-in account's folders holds; 404 otherwise. */
private fun Call.ownScene(id: Long?): SceneDetailResponse =
    store.library.scenes[id]?.takeIf { s -> store.library.folders.any { it.userId == account.id && s.serverSceneId in it.scenes } }
        ?: fail(404, "场景不存在")

/** The scene library's state in [Store]: scenes by their server id, folders, growth routes by account id. */
class Library {
    val scenes = mutableMapOf<Long, SceneDetailResponse>()
    val categories = mutableListOf<CategoryResponse>()
    val folders = mutableListOf<Folder>()
    val growthRoutes = mutableMapOf<String, SceneGrowthRouteDto>()
    /** Finished practices with the account id that sent each. */
    val practices = mutableListOf<Pair<String, ScenePracticeCompleteRequest>>()
}
