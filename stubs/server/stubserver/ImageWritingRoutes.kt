package stubserver

import com.cytavio.torsarex.network.dto.CompleteImageWritingPracticeRequest
import com.cytavio.torsarex.network.dto.CreateImageWritingRequest
import com.cytavio.torsarex.network.dto.ImageWritingDetail
import com.cytavio.torsarex.network.dto.ImageWritingDictationMaterial
import com.cytavio.torsarex.network.dto.ImageWritingImageUpload
import com.cytavio.torsarex.network.dto.ImageWritingImageUploadRequest
import com.cytavio.torsarex.network.dto.ImageWritingListItem
import com.cytavio.torsarex.network.dto.ImageWritingMode
import com.cytavio.torsarex.network.dto.ImageWritingPracticeResult
import com.cytavio.torsarex.network.dto.ImageWritingPracticeStats
import com.cytavio.torsarex.network.dto.ImageWritingReviewType
import com.cytavio.torsarex.network.dto.ImageWritingReviewUnit
import com.cytavio.torsarex.network.dto.PagingResponse
import com.cytavio.torsarex.network.dto.UpdateImageWritingRequest
import java.time.Instant

/**
 * Stand-in backend (not the real service): ImageWritingApiService's library part — each account's
 * writings about a picture, kept in [Store.imageWriting]. The picture is uploaded to an address handed
 * out here (as storageRoutes does for scenes). Writings count against the scene space with the
 * scenes saved in folders: FREE_SCENES for others, no limit for members; past it, creating is
 * refused with 40303. A writing's dictation material holds its sentences; preparing it adds each
 * sentence's meaning and pattern (the stand-in's, ImageWritingAiRoutes.kt). A finished practice
 * adds to its type's count and running average.
 */
fun StubServer.imageWritingRoutes() {
    route("GET", "v1/lib/image-writings/create-availability") { checkSpace() }
    route("POST", "v1/lib/storage/presigned-url") {
        val key = newFileKey("writings", body<ImageWritingImageUploadRequest>().fileExtension)
        store.uploadSlots += key
        ImageWritingImageUpload(fileUrl(key), fileUrl(key))
    }
    route("POST", "v1/lib/image-writings") {
        val req = body<CreateImageWritingRequest>()
        checkSpace()
        val folder = store.library.folders.firstOrNull { it.id == req.folderId.toLongOrNull() && it.userId == account.id }
            ?: fail(404, "收藏夹不存在")
        val writing = Writing(store.nextId().toString(), account.id, folder.id, req.imageAccessUrl, req.title, req.writingMode)
        writing.edit(req.content, store.now())
        store.imageWriting.writings += writing
        writing.detail()
    }
    route("PUT", "v1/lib/image-writings/{writingId}") {
        writing(path["writingId"]).apply { edit(body<UpdateImageWritingRequest>().content, store.now()) }.detail()
    }
    route("GET", "v1/lib/image-writings/{writingId}") { writing(path["writingId"]).detail() }
    route("DELETE", "v1/lib/image-writings/{writingId}") {
        store.imageWriting.writings.remove(writing(path["writingId"]))
        Unit
    }
    route("GET", "v1/lib/image-writings") {
        val size = query("page_size")?.toIntOrNull()?.takeIf { it > 0 } ?: 20
        val page = query("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val all = store.imageWriting.writings.filter { it.userId == account.id && it.folderId.toString() == query("folder_id") }
            .sortedByDescending { it.updatedAt }
        val items = all.drop((page - 1) * size).take(size)
            .map { ImageWritingListItem(it.id, it.imageUrl, it.title, it.mode, it.updatedAt.toString()) }
        PagingResponse(items, page, size, all.size, (all.size + size - 1) / size, page * size < all.size)
    }
    route("GET", "v1/lib/image-writings/{writingId}/dictation-materials") { writing(path["writingId"]).material }
    route("POST", "v1/lib/image-writings/{writingId}/dictation-materials/prepare") {
        val writing = writing(path["writingId"])
        val units = writing.material.units.map { it.copy(meaningZh = translated(it.sourceText, "zh"), sentencePattern = pattern(it.sourceText)) }
        writing.material = ImageWritingDictationMaterial("READY", units)
        writing.material
    }
    route("POST", "v1/lib/image-writings/{writingId}/practice/complete") {
        val writing = writing(path["writingId"])
        val req = body<CompleteImageWritingPracticeRequest>()
        val scores = writing.practices.getOrPut(req.reviewType) { mutableListOf() }.apply { add(req.averageScore) }
        writing.practicedAt[req.reviewType] = store.now()
        ImageWritingPracticeResult(req.reviewType, scores.average(), scores.size, scores.average())
    }
}

/** The sentences of [content]: each ends at . ! or ? (kept), blank ones left out. */
fun sentences(content: String): List<String> =
    Regex("""[^.!?]+[.!?]*""").findAll(content).map { it.value.trim() }.filter { it.isNotEmpty() }.toList()

/** Refuses with 40303 when the account's scenes and writings fill its scene space (members have no limit). */
private fun Call.checkSpace() {
    if (account.isMember(store.now())) return
    val scenes = store.library.folders.filter { it.userId == account.id }.flatMap { it.scenes }.distinct().size
    if (scenes + store.imageWriting.writings.count { it.userId == account.id } >= FREE_SCENES) {
        throw ApiError(40303, "场景空间已满（$FREE_SCENES 个），开通会员可继续创作")
    }
}

/** One of the signed-in account's writings; 404 for another account's or a missing one. */
private fun Call.writing(id: String?): Writing =
    store.imageWriting.writings.firstOrNull { it.id == id && it.userId == account.id } ?: fail(404, "作品不存在")

/** A sentence's pattern: its first two words kept, each later word a blank. */
private fun pattern(sentence: String): String =
    sentence.split(Regex("""\s+""")).mapIndexed { i, w -> if (i < 2) w else "___" }.joinToString(" ")

class Writing(val id: String, val userId: String, val folderId: Long, val imageUrl: String, val title: String, val mode: ImageWritingMode) {
    var content = ""
    lateinit var updatedAt: Instant
    var material = ImageWritingDictationMaterial("PENDING")
    /** Each finished practice's average score, by type. */
    val practices = mutableMapOf<ImageWritingReviewType, MutableList<Double>>()
    val practicedAt = mutableMapOf<ImageWritingReviewType, Instant>()

    /** New text: the dictation material starts again from its sentences, to be prepared. */
    fun edit(text: String, now: Instant) {
        content = text.trim()
        updatedAt = now
        material = ImageWritingDictationMaterial("PENDING", sentences(content).mapIndexed { i, s -> ImageWritingReviewUnit(i + 1, s) })
    }

    fun detail() = ImageWritingDetail(id, imageUrl, title, mode, content, stats(ImageWritingReviewType.DICTATION),
        stats(ImageWritingReviewType.LISTENING), stats(ImageWritingReviewType.SPEAKING), material)

    private fun stats(type: ImageWritingReviewType): ImageWritingPracticeStats {
        val scores = practices[type].orEmpty()
        return ImageWritingPracticeStats(if (scores.isEmpty()) 0.0 else scores.average(), scores.size, practicedAt[type]?.toString())
    }
}

/** The image-writing state in [Store]: the writings, and (ImageWritingAiRoutes.kt) the last text each account had read aloud, by user id. */
class ImageWritingStore {
    val writings = mutableListOf<Writing>()
    val spoken = mutableMapOf<String, String>()
}
