package stubserver

import com.cytavio.torsarex.network.dto.PresignedUrlData
import com.cytavio.torsarex.network.dto.PresignedUrlRequest

/**
 * Stand-in backend (not the real service): the storage part of SceneApiService. A signed-in user
 * asks for an upload address for a file extension; the file is then PUT there (no token, as with a
 * presigned address), kept in Store.files and served under files/ at the access address.
 */
fun StubServer.storageRoutes() {
    route("POST", "v1/storage/presigned-url") { uploadSlot("uploads") }
    route("PUT", "files/{dir}/{name}", auth = false) {
        val key = "${path["dir"]}/${path["name"]}"
        if (!store.uploadSlots.remove(key)) fail(403, "上传地址无效")
        store.files[key] = bytes
    }
}

/** An upload address under [dir] for the extension the request names, kept until the file is PUT there. */
fun Call.uploadSlot(dir: String): PresignedUrlData {
    val key = newFileKey(dir, body<PresignedUrlRequest>().fileExtension)
    store.uploadSlots += key
    return PresignedUrlData(fileUrl(key), key, fileUrl(key), 900)
}
