/*
 * Saves an edited profile in one suspend call. It emits Loading, optionally resets the avatar
 * through the view model, and then turns the avatar argument into a URL. That URL is either none,
 * a remote URL kept as is, or a local URI copied to a cache file, uploaded through a presigned URL
 * and then deleted. Nickname and URL then go to the user repository. Each outcome is sent to both
 * the save-state flow and the operation-result flow, and a thrown exception is reported the same
 * way as a 500 error.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import android.net.Uri
import com.bumptech.glide.UiHelpers
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.PresignedUrlRequest
import com.cytavio.torsarex.util.ImageUploadTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 保存用户资料修改。
 *
 * 参数：
 *
 * nickname：用户希望保存的新昵称。
 *
 * avatar：本地新头像 URI 或远程头像地址。
 *
 * useDefaultAvatar：用户是否选择恢复默认头像。
 *
 * 内部详细注释：恢复默认头像时先重置头像；存在本地头像时先获取预签名上传地址，再上传图片文件。最后提交昵称和头像地址，更新结果写入保存状态和操作结果。
 */
internal class EditProfileSaveCoroutine(
    private val nickname: String,
    private val model: EditProfileViewModel,
    private val useDefaultAvatar: Boolean,
    private val avatar: String?,
) {
    /**
     * Emits are suspending, so collectors receive Loading before any avatar or network work
     * starts.
     */
    suspend fun invoke() {
        try {
            XLog.d("Saving profile: nickname=${nickname}")
            model._saveState.emit(Result.Loading)   // 通知 UI 展示保存中的状态。

            // ========== 根据用户选择处理头像（默认头像或用户上传头像） ==========
            if (useDefaultAvatar) {
                // The reset happens first, but it does not skip the avatar branch below, which
                // still runs for a non-blank avatar.
                val resetResult = model.resetAvatar()  // 调用默认头像处理方法。
                // On a false result this returns without emitting any further state.
                if (!resetResult) return  // 若默认头像处理失败则终止保存流程。
            }
            // ========== 根据是否为默认头像决定最终的头像 URL ==========
            val avatarUrl: String? = when {
                avatar.isNullOrBlank() -> null                     // 若没有新头像，则传 null。
                // The prefix test also matches https URLs; any other non-blank string is parsed as
                // a local URI.
                avatar.startsWith("http") -> avatar                // 若是已上传的远程 URL，直接传递。
                else -> {
                    // ========== 获取头像文件 ==========
                    val context = model.getApplication<Application>()
                    // The copy lets the upload read a plain file; the finally block below deletes
                    // it on every exit path, including early returns.
                    val imageFile = UiHelpers.copyToCacheFile(context, Uri.parse(avatar))
                    if (imageFile == null) {
                        val error = Result.Error(400, "头像文件读取失败")  // 文件读取失败时返回错误提示。
                        model._saveState.emit(error)   // 更新 UI 状态。
                        model._operationResult.emit(error)  // 通过操作结果流通知观察者。
                        return   // 中断保存流程。
                    }
                    // ========== 生成上传预签名 URL 并上传头像 ==========
                    try {
                        // 提取文件扩展名，若无扩展默认使用 .jpg。
                        val fileName = imageFile.name
                        // Takes the text after the last dot, lowercased: "IMG.PNG" gives ".png",
                        // "a.tar.gz" gives ".gz", and a name with no dot gives ".jpg".
                        val extension = if ('.' in fileName) {
                            ".${fileName.substringAfterLast('.').lowercase()}"
                        } else {
                            ".jpg"
                        }
                        // ========== 经仓库获取上传预签名 URL ==========
                        val presignedResult = withContext(Dispatchers.IO) {
                            // The request carries only the extension; the response supplies both
                            // the upload URL and the access URL used later.
                            model.sceneRepository.getPresignedUrl(PresignedUrlRequest(extension))
                        }
                        // A Loading result makes this branch yield null, so the profile update
                        // then runs with no avatar URL.
                        when (presignedResult) {
                            is Result.Success -> {
                                // ========== 使用预签名 URL 上传头像文件 ==========
                                val uploadSuccess = withContext(Dispatchers.IO) {
                                    // Runs the upload task's upload() on the IO dispatcher, and
                                    // its Boolean result decides the branch below.
                                    with(ImageUploadTask(
                                        presignedResult.data.uploadUrl,
                                        imageFile
                                    )) { upload() }
                                }
                                // The value of this if-expression becomes avatarUrl for the update
                                // call.
                                if (uploadSuccess) {
                                    // 上传成功后返回访问 URL 供后续资料提交使用。
                                    presignedResult.data.accessUrl
                                } else {
                                    // 上传失败则返回错误并更新状态。
                                    val error = Result.Error(500, "头像上传失败")
                                    model._saveState.emit(error)    // 更新 UI 状态。
                                    model._operationResult.emit(error)  // 通知所有订阅者。
                                    return
                                }
                            }
                            is Result.Error -> {
                                model._saveState.emit(presignedResult)
                                model._operationResult.emit(presignedResult)
                                // The labelled return leaves invoke just as a plain return would,
                                // and the cache file is still deleted.
                                return@invoke
                            }
                            is Result.Loading -> null
                        }
                    } finally {
                        // 上传结束后删除临时头像文件，释放存储空间。
                        try {
                            // Deletion errors are swallowed, so cleanup cannot turn a finished
                            // upload into a save failure.
                            imageFile.delete()
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            // ========== 调用 Repository 更新用户资料（昵称和头像） ==========
            val updateResult = withContext(Dispatchers.IO) {
                // avatarUrl is null here when no avatar was given or the presigned call returned
                // Loading.
                model.userRepository.updateProfile(
                    nickname,
                    avatarUrl
                )
            }
            // A Loading result emits nothing, so saveState keeps the Loading value emitted at the
            // start.
            when (updateResult) {
                is Result.Success -> {
                    // 更新成功，通知 UI 并提示保存成功。
                    model._saveState.emit(Result.Success(Unit))
                    // The save state carries Unit, while the operation result carries the
                    // user-facing message text.
                    model._operationResult.emit(Result.Success("保存成功"))
                    XLog.d("Profile saved successfully")
                }
                is Result.Error -> {
                    // 更新失败，将失败结果上报。
                    model._saveState.emit(updateResult)
                    model._operationResult.emit(updateResult)
                    XLog.e("Failed to save profile: ${updateResult.message}")
                }
                is Result.Loading -> {
                    // 加载状态不做处理。
                }
            }
        } catch (e: Exception) {
            // ========== 捕获保存过程中的任何异常，统一处理并返回错误 ==========
            XLog.e("Error saving profile", e)
            // The exception message is interpolated directly, so a missing message appears as the
            // text "null".
            val errorResult = Result.Error(500, "保存用户信息失败: ${e.message}", e)
            model._saveState.emit(errorResult)      // 更新保存状态。
            model._operationResult.emit(errorResult)    // 更新全局操作结果。
        }
    }
}
