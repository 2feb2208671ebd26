/*
 * Runs FolderRepository against canned HTTP replies and the local database from ServerTest,
 * checking what it sends, what it returns and which local rows remain. Creating a folder keeps the
 * local row even when the server fails. Renames, deletions and scene edits change local rows only
 * after the server accepts them, and a folder with no server id is deleted locally without a
 * request. Syncs match rows by server id and leave local-only rows alone. The folder and scene
 * helpers insert rows straight through the DAOs to set up each case.
 */
package com.cytavio.torsarex.repository

import com.cytavio.torsarex.database.entity.LocalScene
import com.cytavio.torsarex.database.entity.LocalSceneAnnotation
import com.cytavio.torsarex.database.entity.LocalSceneFolder
import com.cytavio.torsarex.ServerTest
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.AnnotationResponse
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class FolderRepositoryTest : ServerTest() {
    private val repo by lazy { FolderRepository(app) }
    /**
     * Getters, so each use fetches the DAO from db again.
     */
    private val folders get() = db.sceneFolderDao()
    private val scenes get() = db.localSceneDao()

    /**
     * Inserts a folder already marked synced and returns its new row id; a null serverId makes a
     * folder that has no server copy.
     */
    private suspend fun folder(name: String, serverId: Long?) =
        folders.insertFolder(LocalSceneFolder(name = name, status = "synced", serverFolderId = serverId))

    /**
     * Inserts a SUCCESS scene whose title defaults to t followed by its server id.
     */
    private suspend fun scene(folderId: Long?, serverId: Long, title: String = "t$serverId") =
        scenes.insertScene(LocalScene(serverSceneId = serverId, folderId = folderId, title = title, imagePath = "", status = "SUCCESS"))

    @Test
    fun aNewFolderIsKeptLocallyAndMarkedSyncedOrFailedByTheServer() = runBlocking {
        serve("POST /v1/favorites/folders" to ok("""{"folderId":77}"""))
        val synced = (repo.createFolder("旅行") as Result.Success).data
        // The server's folderId 77 becomes serverFolderId, and the returned folder equals the row
        // that was saved.
        assertEquals("synced" to 77L, synced.status to synced.serverFolderId)
        assertEquals(synced, folders.getFolderById(synced.id))
        // The request body carries only the name.
        assertEquals("""{"name":"旅行"}""", server.takeRequest().body.readUtf8())

        serve("POST /v1/favorites/folders" to reply(500, """{"message":"down"}"""))
        // A 500 still yields Success: the folder is saved with status failed and no server id, so
        // the user keeps it.
        val failed = (repo.createFolder("工作") as Result.Success).data
        assertEquals(failed, folders.getFolderById(failed.id))
        assertEquals("failed" to null, failed.status to failed.serverFolderId)

        // A duplicate name gets 400 and adds no row, leaving the two folders created above.
        assertEquals(400, (repo.createFolder("旅行") as Result.Error).code)
        assertEquals(2, folders.getFolderCount())
    }

    @Test
    fun folderSyncRenamesAndAddsByServerIdAndLeavesLocalOnlyFolders() = runBlocking {
        val renamed = folder("旧名", 1)
        val localOnly = folders.insertFolder(LocalSceneFolder(name = "本地", status = "pending"))
        serve("GET /v1/favorites/folders" to ok("""[{"folderId":1,"name":"新名","sceneCount":0},{"folderId":2,"name":"新的","sceneCount":3}]"""))

        val synced = (repo.syncFolders() as Result.Success).data
        // Server folder 1 renames the local row that holds that id, keeping its local id, and
        // folder 2 is inserted as a new row; the result lists only the server's folders, in the
        // server's order.
        assertEquals(listOf(renamed to "新名", synced[1].id to "新的"), synced.map { it.id to it.name })
        assertEquals("新名", folders.getFolderById(renamed)!!.name)
        assertEquals("pending", folders.getFolderById(localOnly)!!.status)
        assertEquals(3, folders.getFolderCount())

        serve("GET /v1/favorites/folders" to reply(503, """{"message":"维护中"}"""))
        // A failed sync passes through the server's status and message and leaves all three rows
        // in place.
        assertEquals(Result.Error(503, "维护中"), repo.syncFolders())
        assertEquals(3, folders.getFolderCount())
    }

    @Test
    fun folderScenesSyncKeepsLocalOn304AndMergesServerScenesOtherwise() = runBlocking {
        val folderId = folder("旅行", 5)
        val kept = scene(folderId, 10, "old")
        serve("GET /v1/favorites/folders/5/scenes" to reply(304))
        // A 304 reply returns the local scenes unchanged.
        assertEquals(listOf("old"), (repo.syncFolderScenes(folderId) as Result.Success).data.map { it.title })

        serve("GET /v1/favorites/folders/5/scenes" to ok(
            """{"scenes":[{"sceneId":10,"title":"new","imageUrl":"u10"},{"sceneId":11,"title":"t11","imageUrl":"u11"}]}"""))
        val merged = (repo.syncFolderScenes(folderId) as Result.Success).data
        // Scene 10 is updated in place, keeping its local id, with the server's title and image
        // URL, and scene 11 is added as a new row.
        assertEquals(listOf(kept, merged[1].id), merged.map { it.id })
        assertEquals(listOf("new" to "u10", "t11" to "u11"),
            scenes.getScenesByFolderId(folderId).first().map { it.title to it.serverImageUrl })

        // A folder with no server id cannot sync its scenes and gets 400.
        assertEquals(400, (repo.syncFolderScenes(folder("本地", null)) as Result.Error).code)
    }

    @Test
    fun deletingFromAFolderAndDeletingCompletelyGoToTheirEndpointsBeforeTheLocalRows() = runBlocking {
        val folderId = folder("旅行", 5)
        val inFolder = scene(folderId, 10)
        val other = scene(null, 11)
        db.sceneAnnotationDao().insertAnnotation(LocalSceneAnnotation(sceneId = inFolder, word = "cat", positionX = 0f, positionY = 0f))
        serve("DELETE /v1/favorites" to ok("null"), "DELETE /v1/scenes/11" to reply(500))

        // With a folder id, the removal sends the folder's server id 5 and the scene's server id
        // 10, then deletes the local row together with its annotations.
        assertEquals(Result.Success(Unit), repo.deleteScene(inFolder, folderId))
        assertEquals("""{"folderId":5,"sceneId":10}""", server.takeRequest().body.readUtf8())
        assertNull(scenes.getSceneById(inFolder))
        assertEquals(0, db.sceneAnnotationDao().getAnnotationCount())

        // Without a folder id the scene is deleted on the server; a 500 keeps the local row, which
        // is removed only once the server returns 200.
        assertEquals(500, (repo.deleteScene(other) as Result.Error).code)
        assertEquals(11L, scenes.getSceneById(other)!!.serverSceneId)
        serve("DELETE /v1/scenes/11" to reply(200))
        assertEquals(Result.Success(Unit), repo.deleteScene(other))
        assertNull(scenes.getSceneById(other))
    }

    @Test
    fun aFolderIsDeletedLocallyOnlyAfterTheServerAgreesOrWhenItHasNoServerCopy() = runBlocking {
        val synced = folder("旅行", 5)
        scene(synced, 10)
        serve("DELETE /v1/favorites/folders/5" to reply(500, """{"message":"busy"}"""))
        // A refused folder delete leaves the folder and its scene in place.
        assertEquals(500, (repo.deleteFolder(synced, 5) as Result.Error).code)
        assertEquals(1, scenes.getSceneCountByFolderId(synced))

        serve("DELETE /v1/favorites/folders/5" to ok("null"))
        assertEquals(Result.Success(Unit), repo.deleteFolder(synced, 5))
        assertNull(folders.getFolderById(synced))
        // After the server agrees, the folder and the scenes in it are gone.
        assertEquals(0, scenes.getSceneCount())

        val local = folder("本地", null)
        // A folder with no server id is removed using -1 as its server id; the request count of 2,
        // both from the earlier deletes, shows that no request was made for it.
        assertEquals(Result.Success(Unit), repo.deleteFolder(local, -1))
        assertEquals(0, folders.getFolderCount())
        assertEquals(2, server.requestCount)
    }

    @Test
    fun aRenameReachesTheServerBeforeTheLocalName() = runBlocking {
        val folderId = folder("旅行", 5)
        folder("工作", 6)
        // A name already used by another folder is refused with 400.
        assertEquals(400, (repo.updateFolderName(folderId, "工作") as Result.Error).code)

        serve("PUT /v1/favorites/folders/5" to reply(500))
        // Only the local effect is checked here: after the 500 the old name remains.
        repo.updateFolderName(folderId, "出行")
        assertEquals("旅行", folders.getFolderById(folderId)!!.name)

        serve("PUT /v1/favorites/folders/5" to ok("""{"folderId":5,"name":"出行"}"""))
        assertEquals(Result.Success(Unit), repo.updateFolderName(folderId, "出行"))
        assertEquals("出行", folders.getFolderById(folderId)!!.name)
    }

    @Test
    fun anEditedSceneIsSentThenWrittenBackWithItsAnnotations() = runBlocking {
        val sceneId = scene(null, 10)
        val cat = LocalSceneAnnotation(sceneId = sceneId, word = "cat", positionX = 0.1f, positionY = 0.2f)
        db.sceneAnnotationDao().insertAnnotation(cat)
        serve("POST /v1/scenes/update" to ok("""{"sceneId":10,"title":"街角"}"""))

        // The server scene id goes to the server; the local row is the one holding it.
        val dog = AnnotationResponse("dog", "狗", 0.5f, 0.6f)
        val result = repo.updateSceneInfo(10, "街角", 3, "描述", "[]", listOf(dog))
        assertEquals("街角", (result as Result.Success).data.title)
        // The body uses the scenesId key, sends sentences as a string and gives each annotation
        // snake_case positions; the translation is not sent.
        assertEquals(
            """{"scenesId":10,"title":"街角","categoryId":3,"description":"描述","sentences":"[]","annotations":[{"word":"dog","position_x":0.5,"position_y":0.6}]}""",
            server.takeRequest().body.readUtf8()
        )
        val local = scenes.getSceneById(sceneId)!!
        assertEquals(Triple("街角", 3, "描述"), Triple(local.title, local.categoryId, local.description))
        // The local row takes the new title, category and description, and its annotations are
        // replaced, so cat is gone and dog is stored with its translation.
        assertEquals(listOf("dog" to "狗"), db.sceneAnnotationDao().getAnnotationsBySceneIdSync(sceneId).map { it.word to it.translation })
    }
}
