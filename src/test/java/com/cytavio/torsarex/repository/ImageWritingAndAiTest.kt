/*
 * Checks ImageWritingRepository's path from a saved draft to the server, and AiRepository's error
 * mapping, against canned replies. createImageWriting reads the draft saved under an id through
 * ImageWritingDraftStore and needs the draft's folder to have a server id. It sends the draft with
 * the written content; on success it drops the draft and records an onboarding state, while a
 * failure keeps the draft. AI calls turn both an HTTP error status and a non-success envelope
 * status into Result.Error carrying the server's message.
 */
package com.cytavio.torsarex.repository

import com.cytavio.torsarex.R
import com.cytavio.torsarex.database.entity.LocalSceneFolder
import com.cytavio.torsarex.model.ImageWritingLocalDraft
import com.cytavio.torsarex.ServerTest
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.ImageWritingMode
import com.cytavio.torsarex.util.KvStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ImageWritingAndAiTest : ServerTest() {
    @Test
    fun aWritingIsCreatedFromTheDraftOnlyForASyncedFolder() = runBlocking {
        val repo = ImageWritingRepository(app)
        val drafts = ImageWritingDraftStore(app)
        val notSynced = db.sceneFolderDao().insertFolder(LocalSceneFolder(name = "本地", status = "pending"))
        val synced = db.sceneFolderDao().insertFolder(LocalSceneFolder(name = "旅行", status = "synced", serverFolderId = 5))
        // With no draft saved under d1 the error is the invalid-content string; a draft whose
        // folder is only pending gets the not-synced string.
        assertEquals(Result.Error(400, app.getString(R.string.image_writing_check_content_invalid)), repo.createImageWriting("d1", "x"))
        drafts.saveDraft(ImageWritingLocalDraft("d1", notSynced, "https://img/1.jpg", "海边", ImageWritingMode.FREE))
        assertEquals(Result.Error(400, app.getString(R.string.image_writing_folder_not_synced)), repo.createImageWriting("d1", "x"))

        drafts.saveDraft(ImageWritingLocalDraft("d1", synced, "https://img/1.jpg", "海边", ImageWritingMode.FREE))
        serve("POST /v1/lib/image-writings" to reply(500))
        assertEquals(500, (repo.createImageWriting("d1", "The sea.") as Result.Error).code)
        // The 500 leaves the draft saved, so the writing can be sent again.
        assertNotNull(drafts.loadDraft("d1"))

        serve("POST /v1/lib/image-writings" to ok("""{"writing_id":"w1"}"""))
        assertTrue(repo.createImageWriting("d1", "The sea.") is Result.Success)
        // Takes the request from the failed attempt off the queue, so the next one is the
        // successful creation, whose folder_id is the folder's server id 5 sent as a string.
        server.takeRequest()
        assertEquals(
            """{"folder_id":"5","image_access_url":"https://img/1.jpg","title":"海边","writing_mode":"FREE","content":"The sea."}""",
            server.takeRequest().body.readUtf8()
        )
        assertNull(drafts.loadDraft("d1"))
        // Success also deletes the draft and moves the onboarding state to PRACTICE.
        assertEquals("PRACTICE", KvStore.getString("image_writing_onboarding_state", ""))
    }

    @Test
    fun aiCallsTurnHttpAndEnvelopeFailuresIntoErrors() = runBlocking {
        val ai = AiRepository(NetworkClient.getApiServices(app).aiApi)
        serve("POST /v1/ai/expand" to reply(429, """{"status":429,"message":"请求太频繁"}"""),
            "POST /v1/ai/image/recognize" to ok("null").setBody("""{"status":40001,"message":"图片无法识别","data":null}"""))
        assertEquals(Result.Error(429, "请求太频繁"), expandExamples("公园", "dog", ai))
        // The recognize reply is HTTP 200 with envelope status 40001, and that envelope status
        // becomes the error code.
        assertEquals(Result.Error(40001, "图片无法识别"), ai.recognizeImage("https://img/1.jpg"))

        serve("POST /v1/ai/expand" to ok("null"))
        // HTTP 200 with a null body gives an empty list rather than an error.
        assertEquals(Result.Success(emptyList<Any>()), expandExamples("公园", "dog", ai))
    }
}
