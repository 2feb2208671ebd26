package stubserver

import com.cytavio.torsarex.network.dto.SceneDetailResponse

/**
 * Stand-in backend (not the real service): SceneApiService — the public scenes, kept in
 * [Library.scenes] by id; a scene is there only once something (a test) has put it in.
 */
fun StubServer.sceneRoutes() {
    route("GET", "v1/scenes/{id}") { scene(path["id"]) }
}

private fun Call.scene(id: String?): SceneDetailResponse = store.library.scenes[id?.toLongOrNull()] ?: fail(404, "场景不存在")

/** The scene library's state in [Store]: scenes by their server id. */
class Library {
    val scenes = mutableMapOf<Long, SceneDetailResponse>()
}
