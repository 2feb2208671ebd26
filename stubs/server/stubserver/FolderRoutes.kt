package stubserver

import com.cytavio.torsarex.network.dto.CreateFolderRequest
import com.cytavio.torsarex.network.dto.CreateFolderResponse
import com.cytavio.torsarex.network.dto.DeleteFavoriteSceneRequest
import com.cytavio.torsarex.network.dto.FavoriteSceneRequest
import com.cytavio.torsarex.network.dto.FolderResponse
import com.cytavio.torsarex.network.dto.FolderSceneItem
import com.cytavio.torsarex.network.dto.FolderScenesResponse
import com.cytavio.torsarex.network.dto.MoveSceneRequest
import com.cytavio.torsarex.network.dto.UpdateFolderRequest
import com.cytavio.torsarex.network.dto.UpdateFolderResponse

/**
 * Stand-in backend (not the real service): FolderApiService — each account's favourite folders
 * (names unique per account, 1 to 30 characters) and the scenes saved in them.
 */
fun StubServer.folderRoutes() {
    route("POST", "v1/favorites/folders") {
        val name = folderName(body<CreateFolderRequest>().name)
        val folder = Folder(store.nextId(), account.id, name)
        store.library.folders += folder
        CreateFolderResponse(folder.id)
    }
    route("GET", "v1/favorites/folders") {
        store.library.folders.filter { it.userId == account.id }.map { FolderResponse(it.id, it.name, it.scenes.size) }
    }
    route("PUT", "v1/favorites/folders/{folderId}") {
        val folder = folder(path["folderId"])
        val name = folderName(body<UpdateFolderRequest>().name, except = folder)
        folder.name = name
        UpdateFolderResponse(folder.id, folder.name, folder.scenes.size)
    }
    route("DELETE", "v1/favorites/folders/{folderId}") {
        store.library.folders.remove(folder(path["folderId"]))
        Unit
    }
    route("GET", "v1/favorites/folders/{folderId}/scenes") {
        FolderScenesResponse(folder(path["folderId"]).scenes.map { id ->
            val scene = store.library.scenes[id]
            FolderSceneItem(id, scene?.title.orEmpty(), scene?.imageUrl.orEmpty())
        })
    }
    route("POST", "v1/favorites") {
        val req = body<FavoriteSceneRequest>()
        if (req.sceneId !in store.library.scenes) fail(404, "场景不存在")
        folder(req.folderId.toString()).scenes += req.sceneId
        Unit
    }
    route("DELETE", "v1/favorites") {
        val req = body<DeleteFavoriteSceneRequest>()
        if (!folder(req.folderId.toString()).scenes.remove(req.sceneId)) fail(404, "收藏夹中没有该场景")
        Unit
    }
    route("PUT", "v1/favorites/move") {
        val req = body<MoveSceneRequest>()
        val from = store.library.folders.firstOrNull { it.userId == account.id && req.sceneId in it.scenes } ?: fail(404, "收藏夹中没有该场景")
        val to = folder(req.targetFolderId.toString())
        from.scenes -= req.sceneId
        to.scenes += req.sceneId
        Unit
    }
}

/** One of the signed-in account's folders; 404 for another account's or a missing one. */
private fun Call.folder(id: String?): Folder =
    store.library.folders.firstOrNull { it.id == id?.toLongOrNull() && it.userId == account.id } ?: fail(404, "收藏夹不存在")

private fun Call.folderName(raw: String?, except: Folder? = null): String {
    val name = raw?.trim().orEmpty()
    if (name.isEmpty() || name.length > 30) fail(400, "收藏夹名称需为 1-30 个字符")
    if (store.library.folders.any { it !== except && it.userId == account.id && it.name == name }) fail(409, "收藏夹名称已存在")
    return name
}

class Folder(val id: Long, val userId: String, var name: String) {
    /** Scene ids in the order they were saved. */
    val scenes = linkedSetOf<Long>()
}
