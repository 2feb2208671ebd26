/*
 * FolderRepository joins a Room database with folder and scene API services to read, update and
 * sync folders, scenes, categories and annotations. Server calls usually go through
 * NetworkClient.safeCall and then checkApiResponse, and every Result branch, including Loading, is
 * mapped to Success or Error. Server writes that succeed are copied into the local rows, and
 * annotation changes are applied either as a five-field diff or as delete-all-and-reinsert. Most
 * public entry points near the end hand the work to helper objects built with this repository,
 * which reach its internal database, sceneApi, folderApi and dateFormat. Scene detail changes are
 * broadcast on a SharedFlow that keeps no replay.
 */
package com.cytavio.torsarex.repository

import android.content.Context
import androidx.room.withTransaction
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.database.TorsaRexDatabase
import com.cytavio.torsarex.database.dao.LocalSceneAnnotationDao
import com.cytavio.torsarex.database.entity.LocalScene
import com.cytavio.torsarex.database.entity.LocalSceneAnnotation
import com.cytavio.torsarex.database.entity.LocalSceneCategory
import com.cytavio.torsarex.database.entity.LocalSceneFolder
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.model.getOrThrow
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.api.FolderApiService
import com.cytavio.torsarex.network.api.SceneApiService
import com.cytavio.torsarex.network.dto.AnnotationResponse
import com.cytavio.torsarex.network.dto.CategoryResponse
import com.cytavio.torsarex.network.dto.MoveSceneRequest
import com.cytavio.torsarex.network.dto.PresignedUrlRequest
import com.cytavio.torsarex.network.dto.SceneDetailResponse
import com.cytavio.torsarex.network.dto.UpdateAnnotationRequest
import com.cytavio.torsarex.network.dto.UpdateFolderRequest
import com.cytavio.torsarex.network.dto.UpdateSceneRequest
import com.cytavio.torsarex.network.dto.UpdateSceneResponse
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * The database and both API services are created once per repository instance; the internal
 * members are there so that helper objects given this repository can reuse them.
 */
class FolderRepository(internal val context: Context) {
    internal val database = TorsaRexDatabase.getInstance(context)
    internal val sceneApi: SceneApiService
    internal val folderApi: FolderApiService

    init {
        // Both services come from the object returned by this single getApiServices call.
        val apiClient = NetworkClient.getApiServices(context)
        sceneApi = apiClient.sceneApi
        folderApi = apiClient.folderApi
    }
    
    // 时间格式化
    internal val dateFormat get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    
    // SharedFlow for scene detail updates
    private val _sceneDetailUpdated = MutableSharedFlow<SceneDetailResponse>(
        replay = 0,
        extraBufferCapacity = 0,
        onBufferOverflow = kotlinx.coroutines.channels.BufferOverflow.SUSPEND
    )
    /**
     * The flow has replay 0, no extra buffer and SUSPEND. A collector that subscribes late never
     * sees earlier values, and an emit with no subscribers is simply dropped.
     */
    val sceneDetailUpdated: SharedFlow<SceneDetailResponse> = _sceneDetailUpdated.asSharedFlow()

    /**
     * 缓存详情更新通知
     */
    suspend fun notifySceneDetailUpdated(response: SceneDetailResponse) {
        // Failures are only logged, so callers of notifySceneDetailUpdated never get an error
        // back.
        try {
            XLog.d("Scene detail updated from server: itle=${response.title}")
            // With zero buffer capacity, emit suspends until every active collector has taken the
            // value, so a slow collector slows this caller down.
            _sceneDetailUpdated.emit(response)
        } catch (e: Exception) {
            XLog.e("Failed to notify scene detail updated", e)
        }
    }
    
    /**
     * 从本地数据库获取场景详情
     */
    suspend fun getLocalSceneDetail(scene: LocalScene): Result<SceneDetailResponse> {
        // Any exception from the DAO calls below becomes Result.Error with code 500 instead of
        // being thrown.
        return try {
            // 1. 获取标注
            val annotations = database.sceneAnnotationDao().getAnnotationsBySceneIdSync(scene.id)
            // Annotations are looked up by the local row id, not serverSceneId. Only word,
            // translation and the two positions are copied into each response.
            val annotationResponses = annotations.map {
                AnnotationResponse(
                    word = it.word,
                    translation = it.translation,
                    positionX = it.positionX,
                    positionY = it.positionY
                )
            }
            
            // 2. 获取分类信息（如果可能）
            var categoryName = "未分类"
            // The category name has three cases. A null categoryId keeps "未分类". An id whose
            // category row is missing gives "未知分类". Otherwise the stored name is used, so
            // scene.categoryId = 3 with a matching row named "Food" gives category "Food".
            val categoryId = scene.categoryId
            if (categoryId != null) {
                // categoryId is matched against the category's server id, not its local primary
                // key.
                val category = database.sceneCategoryDao().getCategoryByServerId(categoryId)
                categoryName = category?.name ?: "未知分类"
            }
            
            // 3. 获取句子信息
            val sentences = database.sceneSentenceDao().getSentencesBySceneId(scene.id).first()
            // Only the first sentence row is used. With no rows, sentencesJson is null.
            val rawJson = sentences.firstOrNull()?.rawJson
            
            // 4. 构建 response
            val response = SceneDetailResponse(
                serverSceneId = scene.serverSceneId, // 使用服务器ID
                title = scene.title ?: "未命名场景",
                imageUrl = scene.serverImageUrl ?: scene.imagePath, // 优先用网络图，否则用本地图路径
                description = scene.description ?: "",
                categoryId = categoryId ?: 0,
                category = categoryName,
                sentencesJson = rawJson,
                uploadedBy = scene.uploadedBy,
                annotations = annotationResponses
            )
            
            // The response built above falls back to "未命名场景" for a null title and "" for a null
            // description. It prefers serverImageUrl over the local imagePath, and a null
            // categoryId is sent as 0.
            XLog.d("Get local scene detail successful: ${response.title}, ${annotations.size} annotations")
            Result.Success(response)
        } catch (e: Exception) {
            XLog.e("Failed to get local scene detail", e)
            Result.Error(500, "获取本地场景详情失败: ${e.message}", e)
        }
    }

    /**
     * The name is not checked for uniqueness here; checkFolderName does that separately.
     * dateFormat builds a new SimpleDateFormat on each access, so no formatter instance is shared.
     */
    internal suspend fun renameFolderLocally(folder: LocalSceneFolder, newName: String): Result<Unit> {
        val updatedFolder = folder.copy(
            name = newName,
            updatedAt = dateFormat.format(java.util.Date())
        )
        
        // Only the local row changes. The server copy is handled by renameFolderOnServer.
        database.sceneFolderDao().updateFolder(updatedFolder)
        
        XLog.d("Folder rename saved locally: folderId=${folder.id}, newName=$newName")
        return Result.Success(Unit)
    }

    /**
     * A null serverFolderId or -1 counts as a folder that only exists locally. It returns Success
     * without any request, so the caller cannot tell a skipped call from a real server rename.
     */
    internal suspend fun renameFolderOnServer(folder: LocalSceneFolder, newName: String): Result<Unit> {
        // 没有serverFolderId时只在本地修改
        val serverFolderId = folder.serverFolderId
        if (serverFolderId == null || serverFolderId == -1L) {
            XLog.w("Folder has no serverFolderId, rename locally only: folderId=${folder.id}")
            return Result.Success(Unit)
        }
        
        val request = UpdateFolderRequest(newName)
        // The answer is handled in two stages: safeCall turns transport failures into Error, then
        // checkApiResponse checks the API's own result. A Loading from either stage is reported as
        // Error 500, because this method only returns finished results.
        return when (val result = NetworkClient.safeCall {
            folderApi.updateFolder(
                serverFolderId, 
                request
            )
        }) {
            is Result.Success -> {
                when (val apiResult = NetworkClient.checkApiResponse(result.data)) {
                    is Result.Success -> Result.Success(Unit)
                    is Result.Error -> Result.Error(apiResult.code, apiResult.message, apiResult.exception)
                    is Result.Loading -> Result.Error(500, "修改收藏分类失败: 响应状态异常", null)
                }
            }
            is Result.Error -> Result.Error(result.code, result.message, result.exception)
            is Result.Loading -> Result.Error(500, "修改收藏分类失败: 请求处理中", null)
        }
    }

    /**
     * 智能同步标注：只删除不在新列表中的旧标注，只插入旧列表中不存在的新标注
     * @param localSceneId 本地场景ID
     * @param newAnnotations 新的标注数据列表
     * @param dao 本地标注DAO
     */
    internal suspend fun syncSceneAnnotations(
        localSceneId: Long,
        newAnnotations: List<AnnotationResponse>,
        dao: LocalSceneAnnotationDao
    ) {
        // The diff only adds and removes rows and never edits one. Annotations that match on all
        // five compared fields are left in place, so their local ids stay unchanged.
        try {
            XLog.d("Starting intelligent annotation update for localSceneId=$localSceneId")

            // 1. 获取现有标注
            val oldAnnotations = dao.getAnnotationsBySceneIdSync(localSceneId)
            // Before comparing, each incoming annotation is converted to an entity with a null
            // word stored as "". This way it matches rows that were saved with the same
            // conversion.
            XLog.d("Found ${oldAnnotations.size} existing local annotations")
            
            // 2. 将新标注转换为本地格式进行比较
            val newLocalAnnotations = newAnnotations.map { anno ->
                LocalSceneAnnotation(
                    sceneId = localSceneId,
                    word = anno.word ?: "", // anno.word can be null in response
                    translation = anno.translation,
                    positionX = anno.positionX,
                    positionY = anno.positionY
                )
            }
            
            // 3. 找出需要删除的标注（在旧列表中但不在新列表中）
            val toDelete = oldAnnotations.filter { oldAnno ->
                newLocalAnnotations.none { newAnno ->
                    isSameAnnotation(oldAnno, newAnno)
                }
            }
            
            // 4. 找出需要插入的标注（在新列表中但不在旧列表中）
            val toInsert = newLocalAnnotations.filter { newAnno ->
                oldAnnotations.none { oldAnno ->
                    isSameAnnotation(oldAnno, newAnno)
                }
            }
            
            // Example: stored [A, B] and incoming [B, C] give toInsert [C] and toDelete [A], and B
            // is kept. Duplicates are not counted: stored [A, A] with incoming [A] deletes nothing
            // and inserts nothing, so both copies stay.
            XLog.d("Annotations to insert: ${toInsert.size}")
            XLog.d("Annotations to delete: ${toDelete.size}")
            // The number kept is derived as stored minus deleted, because every stored row is
            // either deleted or kept.
            XLog.d("Annotations to keep unchanged: ${oldAnnotations.size - toDelete.size}")
            
            // 5. 逐个执行插入和删除
            toInsert.forEach {
                // Inserts run before deletes. An inserted item never equals a deleted one, so the
                // order does not change the final set.
                dao.insertAnnotation(it)
                XLog.d("Inserted annotation: word=${it.word}, position=(${it.positionX}, ${it.positionY})")
            }
            
            toDelete.forEach {
                dao.deleteAnnotation(it)
                XLog.d("Deleted annotation: word=${it.word}, position=(${it.positionX}, ${it.positionY})")
            }
            
            XLog.d("Intelligent annotation update completed: +${toInsert.size}, -${toDelete.size}")
        } catch (e: Exception) {
            XLog.e("Error during intelligent annotation update", e)
            // 降级方案：如果智能更新失败，退回到简单删除插入方案
            XLog.w("Falling back to simple delete-and-insert approach")
            // The fallback gets the original response list and clears every row of the scene
            // first. Any inserts the diff pass already made are removed and then recreated.
            replaceAnnotationsFallback(localSceneId, newAnnotations, dao)
        }
    }
    
    /**
     * 比较两个标注是否相同（用于判断是否需要更新）
     */
    private fun isSameAnnotation(old: LocalSceneAnnotation, new: LocalSceneAnnotation): Boolean {
        // The row id is not compared. That lets a freshly built entity with no database id match a
        // stored row that holds the same data.
        return old.sceneId == new.sceneId &&
               old.word == new.word &&
               old.translation == new.translation &&
               old.positionX == new.positionX &&
               old.positionY == new.positionY
    }
    
    /**
     * 降级方案：简单删除所有并插入新的（当智能更新失败时使用）
     */
    private suspend fun replaceAnnotationsFallback(
        localSceneId: Long,
        newAnnotations: List<AnnotationResponse>,
        dao: LocalSceneAnnotationDao
    ) {
        // Errors here are only logged, so the caller cannot tell whether the full replacement
        // finished.
        try {
            XLog.d("Using fallback annotation update method")
            // Deleting everything first means incoming items that equal stored ones are still
            // deleted and inserted again, so they get new ids.
            dao.deleteAnnotationsBySceneId(localSceneId)
            XLog.d("Deleted all existing annotations for localSceneId=$localSceneId")
            
            newAnnotations.forEach { anno ->
                dao.insertAnnotation(
                    LocalSceneAnnotation(
                        sceneId = localSceneId,
                        word = anno.word ?: "",
                        translation = anno.translation,
                        positionX = anno.positionX,
                        positionY = anno.positionY
                    )
                )
            }
            XLog.d("Fallback annotation update completed: ${newAnnotations.size} annotations")
        } catch (e: Exception) {
            XLog.e("Error during fallback annotation update", e)
        }
    }
    
    /**
     * Reads the scene, copies the server fields into it and syncs its annotations inside one Room
     * transaction. All exceptions are logged and not rethrown.
     */
    suspend fun updateLocalScene(localSceneId: Long, detail: SceneDetailResponse) {
        try {
            // The timestamp is formatted once before the transaction and used as the scene's
            // updatedAt.
            val currentTime = dateFormat.format(java.util.Date())
            
            // 使用事务保证原子性
            database.withTransaction {
                // 获取现有场景
                val existingScene = database.localSceneDao().getSceneById(localSceneId)
                // 确保场景存在再继续后续更新
                if (existingScene == null) {
                    XLog.w("Cannot update local scene, not found: $localSceneId")
                    // When the row is missing, the transaction block ends without writing
                    // anything, and the annotations are not touched either.
                    return@withTransaction
                }
                
                // 更新场景信息
                val updatedScene = existingScene.copy(
                    serverSceneId = detail.serverSceneId,
                    title = detail.title,
                    serverImageUrl = detail.imageUrl,
                    description = detail.description,
                    categoryId = detail.categoryId,
                    updatedAt = currentTime
                )
                // copy keeps every local-only field, such as imagePath, and replaces only the
                // server id, title, image URL, description, category and updatedAt.
                database.localSceneDao().updateScene(updatedScene)

                // 智能更新标注：只删除不存在的标注，只插入新的标注
                syncSceneAnnotations(localSceneId, detail.annotations, database.sceneAnnotationDao())
            }
        } catch (e: Exception) {
            XLog.e("Failed to update local scene data", e)
        }
    }
    
    /**
     * Checks a rename before it happens. A missing folder gives 404, and a different folder that
     * already has the name gives 400. Example: renaming folder 5 to "Travel" while folder 7 is
     * called "Travel" fails; if only folder 5 itself has that name, it succeeds.
     */
    suspend fun checkFolderName(folderId: Long, name: String): Result<LocalSceneFolder> {
        val currentFolder = database.sceneFolderDao().getFolderById(folderId)
            ?: return Result.Error(404, "收藏分类不存在", null)
        
        val existingFolder = database.sceneFolderDao().getFolderByName(name)
        if (existingFolder != null && existingFolder.id != folderId) {
            return Result.Error(400, "收藏分类名称已存在", null)
        }
        
        // Success carries the current folder row, which is the input renameFolderLocally expects.
        return Result.Success(currentFolder)
    }

    /**
     * This extension is declared inside the class, so it can only be called where a
     * FolderRepository is in scope. It uses the repository's dateFormat.
     */
    internal fun List<CategoryResponse>.toCategoryEntities(): List<LocalSceneCategory> {
        // All entities in one conversion share a single timestamp for both createdAt and
        // updatedAt.
        val currentTime = dateFormat.format(Date())
        // A missing thumbnail URL is stored as "".
        return map { categoryResponse ->
            LocalSceneCategory(
                serverCategoryId = categoryResponse.categoryId.toInt(),
                name = categoryResponse.name,
                thumbnailUrl = categoryResponse.thumbnailUrl ?: "",
                createdAt = currentTime,
                updatedAt = currentTime
            )
        }
    }

    /**
     * 更新本地场景的基本信息和标注
     * 这个函数在服务器更新成功后调用，以同步到本地数据库
     * 
     * @param localSceneId 本地场景ID
     * @param title 新的标题
     * @param categoryId 新的分类ID
     * @param description 新的描述
     * @param storageKey 新的存储键
     * @param annotations 新的标注列表
     */
    suspend fun updateLocalSceneInfo(
        localSceneId: Long,
        title: String,
        categoryId: Int,
        description: String?,
        storageKey: String?,
        annotations: List<AnnotationResponse>
    ) {
        // Unlike updateLocalScene, this always deletes every annotation of the scene and inserts
        // the given list, without diffing and without a transaction. All exceptions are logged and
        // not rethrown.
        try {
            // 使用协程调度器来处理数据库操作
            withContext(Dispatchers.IO) {
                // 1. 更新场景基本信息
                val scene = database.localSceneDao().getSceneById(localSceneId)
                // updateSceneInfo passes -1 when no local row has the server id; that lookup finds
                // nothing, so this branch logs and returns.
                if (scene == null) {
                    XLog.w("Scene not found locally: $localSceneId")
                    return@withContext
                }
                
                // Server id and image fields keep their stored values; only title, description,
                // category and updatedAt change.
                val updatedScene = scene.copy(
                    title = title,
                    description = description,
                    categoryId = categoryId,
                    updatedAt = dateFormat.format(Date())
                )
                database.localSceneDao().updateScene(updatedScene)
                XLog.d("Local scene basic info updated")
                
                // 2. 更新标注信息
                // 删除旧标注
                database.sceneAnnotationDao().deleteAnnotationsBySceneId(localSceneId)
                // Between this delete and the inserts below, the scene briefly has no annotations,
                // and a failure here leaves it that way.
                XLog.d("Deleted old annotations for scene: $localSceneId")
                
                // 保存新标注
                annotations.forEach { anno ->
                    val localAnno = LocalSceneAnnotation(
                        sceneId = localSceneId,
                        word = anno.word ?: "", // anno.word can be null in response
                        translation = anno.translation,
                        positionX = anno.positionX,
                        positionY = anno.positionY
                    )
                    // A null word from the server is stored as "", the same conversion that
                    // syncSceneAnnotations uses when comparing.
                    database.sceneAnnotationDao().insertAnnotation(localAnno)
                }
                XLog.d("Inserted/updated ${annotations.size} annotations for scene: $localSceneId")
            }
        } catch (e: Exception) {
            XLog.e("Repository: Failed to update local scene data", e)
        }
    }
    
    /**
     * 移动场景到不同的收藏分类
     * @param sceneId 场景ID
     * @param targetFolderId 目标分类ID
     */
    suspend fun moveSceneToFolder(sceneId: Long, targetFolderId: Long) {
        // Only the server is asked to move the scene, on Dispatchers.IO; no local folder or scene
        // row is changed in this method.
        withContext(Dispatchers.IO) {
            try {
                // 同步到服务器
                NetworkClient.safeCall {
                    folderApi.moveSceneToFolder(
                        MoveSceneRequest(
                            sceneId = sceneId,
                            targetFolderId = targetFolderId
                        )
                    )
                }.let { networkResult ->
                    when (networkResult) {
                        is Result.Success -> {
                            // A Success from safeCall is checked again by checkApiResponse. Errors
                            // keep the code from whichever stage failed and get the "移动场景失败"
                            // prefix.
                            NetworkClient.checkApiResponse(networkResult.data).let { apiResult ->
                                when (apiResult) {
                                    is Result.Success -> Result.Success(Unit)
                                    is Result.Error -> Result.Error(apiResult.code, "移动场景失败: ${apiResult.message}", apiResult.exception)
                                    is Result.Loading -> Result.Error(500, "移动场景失败: 响应状态异常", null)
                                }
                            }
                        }
                        is Result.Error -> {
                            Result.Error(networkResult.code, "移动场景失败: ${networkResult.message}", networkResult.exception)
                        }
                        is Result.Loading -> Result.Error(500, "移动场景失败: 请求处理中", null)
                    }
                }
            } catch (e: Exception) {
                // Exceptions thrown outside safeCall are logged here and mapped to a code-500
                // error.
                XLog.e("Failed to move scene to folder", e)
                Result.Error(500, "移动场景失败: ${e.message}", e)
            }
        }
    }
    
    /**
     * 获取所有分类
     */
    suspend fun getAllCategories(): Result<List<LocalSceneCategory>> {
        // The network call and response check run on Dispatchers.IO. Converting to entities
        // happens afterwards, in the caller's context.
        return when (val result = withContext(Dispatchers.IO) {
            when (val networkResult = NetworkClient.safeCall {
                sceneApi.getCategories()
            }) {
                is Result.Success -> {
                    val apiResult = NetworkClient.checkApiResponse(networkResult.data)
                    // A checked response whose data is null counts as a failure, just like a
                    // non-Success result, and both give a generic Error 500.
                    if (apiResult is Result.Success && apiResult.data != null) {
                        Result.Success(apiResult.data)
                    } else {
                        Result.Error(500, "获取分类失败", null)
                    }
                }
                is Result.Error -> Result.Error(networkResult.code, "获取分类失败: ${networkResult.message}", networkResult.exception)
                is Result.Loading -> Result.Error(500, "获取分类失败: 请求处理中", null)
            }
        }) {
            is Result.Success -> Result.Success(result.data.toCategoryEntities())
            is Result.Error -> Result.Error(result.code, result.message, result.exception)
            is Result.Loading -> Result.Loading
        }
    }


    
    /**
     * 更新场景信息
     * 包括：场景标题、分类、描述、图片、标注等
     * 成功更新后同步修改本地数据
     * 
     * @param sceneId 要更新的服务器场景ID
     * @param title 新的场景标题
     * @param categoryId 新的分类ID
     * @param description 新的场景描述
     * @param sentencesJson 新的句子 JSON
     * @param annotations 新的标注列表
     * @return Result<UpdateSceneResponse> 返回更新后的服务器数据
     */
    suspend fun updateSceneInfo(
        sceneId: Long,
        title: String,
        categoryId: Int,
        description: String?,
        sentencesJson: String?,
        annotations: List<AnnotationResponse>
    ): Result<UpdateSceneResponse> {
        // This method calls sceneApi directly instead of using safeCall, so it checks the HTTP
        // status and the body itself. The catch below turns any thrown exception into Error 500.
        return try {
            XLog.d("Updating scene info: sceneId=$sceneId, title=$title, categoryId=$categoryId")

            // The request carries only word and positions for each annotation. Translations are
            // not sent, but they are still written locally later.
            val annotationRequests = annotations.map { a ->
                UpdateAnnotationRequest(
                    word = a.word,
                    positionX = a.positionX,
                    positionY = a.positionY
                )
            }

            val request = UpdateSceneRequest(
                scenesId = sceneId,
                title = title,
                categoryId = categoryId,
                description = description,
                sentences = sentencesJson,
                annotations = annotationRequests
            )

            val response = sceneApi.updateSceneInfo(request)
            // First check: a non-2xx HTTP response returns its status code and message.
            if (!response.isSuccessful) {
                val msg = response.message() ?: "更新场景信息失败"
                XLog.e("Update scene info request failed: $msg")
                return Result.Error(response.code(), msg, null)
            }

            val body = response.body()
            // Second check: a missing body, a body reporting failure, or null data are treated the
            // same. The body's status is used when there is a body, otherwise 500.
            if (body == null || !body.isSuccess || body.data == null) {
                val msg = body?.message ?: "更新场景信息失败"
                XLog.e("Update scene info failed: $msg")
                return Result.Error(body?.status ?: 500, msg, null)
            }

            // The local copy is updated only after both checks pass. Local failures are swallowed
            // by updateLocalSceneInfo, so the server's Success is still returned.
            XLog.d("Scene info updated successfully: ${body.data}")

            // 同步到本地数据库：本地行按服务器场景ID找到
            updateLocalSceneInfo(
                localSceneId = getSceneByServerId(sceneId)?.id ?: -1L,
                title = title,
                categoryId = categoryId,
                description = description,
                storageKey = sentencesJson,
                annotations = annotations
            )

            // The data returned is the server's reply, not the local row.
            Result.Success(body.data)
        } catch (e: Exception) {
            XLog.e("Failed to update scene info", e)
            Result.Error(500, "更新场景信息失败: ${e.message}", e)
        }
    }

    // ===== 入口：各操作的实现在同包的分片文件中 =====

    suspend fun syncFolders() = FolderSyncTask(this).sync()

    /**
     * Each entry point below builds a helper object with this repository and invokes it right
     * away.
     */
    suspend fun getFolderStats(folderId: Long) = FolderStatsLoader(folderId, this)()

    /**
     * Inside coroutineScope the helper gets the scope as an argument, and the call returns only
     * after every coroutine it starts in that scope has finished.
     */
    suspend fun deleteFolder(folderId: Long, serverFolderId: Long) =
        coroutineScope { DeleteFolderRequestLambda(folderId, serverFolderId, this@FolderRepository)(this) }

    suspend fun syncFolderScenes(folderId: Long) =
        coroutineScope { SyncFolderScenesLambda(folderId, this@FolderRepository)(this) }

    /** 正数 folderId 只把场景移出该收藏夹，否则完全删除场景。 */
    suspend fun deleteScene(sceneId: Long, folderId: Long = 0L): Result<Unit> =
        if (folderId > 0) removeSceneFromFolder(sceneId, folderId) else DeleteSceneCompletelyLambda(sceneId, this)()

    suspend fun getSceneDetail(sceneId: Long) = SceneDetailLoadLambda(sceneId, this)()

    suspend fun getSceneDetailByServerId(serverSceneId: Long) = SceneDetailByServerIdLambda(this, serverSceneId).invoke()

    /**
     * Calls a top-level function with this repository instead of constructing a helper object.
     */
    suspend fun getServerSceneDetail(serverSceneId: Long) = fetchServerSceneDetail(serverSceneId, this)

    /** 从服务器获取场景详情并写回本地，再发出 sceneDetailUpdated。 */
    suspend fun syncSceneDetail(localSceneId: Long, serverSceneId: Long) =
        coroutineScope { SyncSceneDetailCoroutine(serverSceneId, this@FolderRepository, localSceneId)(this) }

    suspend fun loadCategoryScenes(categoryId: Int, page: Int, pageSize: Int) =
        coroutineScope { CategoryScenesBlock(categoryId, page, pageSize, this@FolderRepository)(this) }

    suspend fun getSceneCategories() = SceneCategoriesFetcher(this).fetch()

    suspend fun getCategoryById(id: Long) = coroutineScope { CategoryByIdQuery(this@FolderRepository, id).run { invoke() } }

    /**
     * Only the database is passed here, not the whole repository.
     */
    suspend fun getServerSceneId(sceneId: Long) = SceneServerIdLookup(database, sceneId)()

    suspend fun getPresignedUrl(request: PresignedUrlRequest) = GetPresignedUrlLambda(request, this).invoke()

    suspend fun loadLibraryHome() = coroutineScope { LoadLibraryHomeLambda(this@FolderRepository)(this) }

    /** 本地缓存中该服务端场景的标题，未缓存时为空串。 */
    suspend fun getSingleSceneTitle(serverSceneId: Long): String = getSceneByServerId(serverSceneId)?.title.orEmpty()

    /** 只改本地缓存中这一个场景的标题。 */
    suspend fun updateSingleSceneTitle(serverSceneId: Long, title: String) {
        // Changes only the title; updatedAt stays as it was. When no local row has that server id,
        // nothing happens.
        getSceneByServerId(serverSceneId)?.let { database.localSceneDao().updateScene(it.copy(title = title)) }
    }

    /** 批量刷新：本地缓存的每个已上传场景都从服务器重新同步详情。 */
    suspend fun forceRefresh(): kotlin.Result<Unit> = runCatching {
        // Rows with serverSceneId 0 or below are skipped. The others sync one after another, and
        // the first exception stops the loop and comes back as a failed kotlin.Result.
        database.localSceneDao().getAllScenesSync().filter { it.serverSceneId > 0 }
            .forEach { syncSceneDetail(it.id, it.serverSceneId) }
    }

    /** 服务器上该场景的标注。 */
    suspend fun getSceneAnnotations(serverSceneId: Long): kotlin.Result<List<AnnotationResponse>> =
        runCatching { getServerSceneDetail(serverSceneId).getOrThrow().annotations }
}
