/*
 * Fetches scene details using only the server API through folderRepository.sceneApi and maps the
 * HTTP response into a Result.
 */
package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.SceneDetailResponse

internal suspend fun fetchServerSceneDetail(
	sceneId: Long,
	folderRepository: FolderRepository,
): Result<SceneDetailResponse> {
	return try {
		XLog.d("[ServerOnly] Getting scene detail from server: sceneId=$sceneId")
		val response = folderRepository.sceneApi.getSceneDetail(sceneId)
		if (response.isSuccessful) {
			val apiResponse = response.body()
			// Success needs both an HTTP 2xx and the body's isSuccess flag; a successful envelope
			// with null data still becomes Error 500.
			if (apiResponse?.isSuccess == true) {
				apiResponse.data?.let {
					Result.Success(it)
				} ?: Result.Error(500, "场景详情数据为空")
			} else {
				XLog.e("[ServerOnly] Invalid API response: status=${apiResponse?.status}, message=${apiResponse?.message}")
				// A null body or missing status falls back to code 500 and a default message.
				Result.Error(apiResponse?.status ?: 500, apiResponse?.message ?: "获取场景详情失败")
			}
		} else {
			XLog.e("[ServerOnly] Get scene detail failed: ${response.code()} - ${response.message()}")
			// A non-2xx response carries its HTTP code and message.
			Result.Error(response.code(), response.message())
		}
	} catch (e: Exception) {
		XLog.e("[ServerOnly] Get scene detail failed", e)
		Result.Error(500, buildString { append("获取场景详情失败: "); append(e.message) }, e)
	}
}
