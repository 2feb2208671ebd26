/*
 * Runs the AI example-expansion request for a scene and keyword string inside
 * NetworkClient.safeCall and turns its outcome into a Result of expand items.
 */
package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import kotlin.coroutines.cancellation.CancellationException
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.AiExpandItem

internal suspend fun expandExamples(
	scene: String,
	keywords: String,
	aiRepository: AiRepository,
): Result<List<AiExpandItem>> {
	val networkClient = NetworkClient
	return try {
		XLog.d("AI expandExamples: scene='$scene', keywords='$keywords'")
		// Only a Success payload goes through aiRepository.toResult; Loading and Error results are
		// returned unchanged.
		networkClient.safeCall { AiExpandLambda(aiRepository, scene, keywords).invoke() }.let { response ->
			when (response) {
				is Result.Success -> aiRepository.toResult(response.data)
				is Result.Loading -> response
				is Result.Error -> response
			}
		}
	} catch (e: Exception) {
		// Rethrown so that coroutine cancellation is not turned into an error result.
		if (e is CancellationException) throw e
		// Anything else thrown here, including from toResult, becomes a network error instead of
		// propagating.
		XLog.e("AI expandExamples failed", e)
		networkClient.toNetworkError(e)
	}
}
