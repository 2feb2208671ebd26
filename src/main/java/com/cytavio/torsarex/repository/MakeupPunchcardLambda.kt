package com.cytavio.torsarex.repository

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.api.UserApiService
import com.cytavio.torsarex.network.dto.PunchcardMakeupRequest
import com.cytavio.torsarex.network.dto.PunchcardResultVO

private suspend fun MakeupPunchcardLambda(userApi: UserApiService, targetDate: String): Result<PunchcardResultVO> {
	val networkClient = NetworkClient
	// Catches Throwable, not just Exception, so errors from the request or the response check also
	// come back as a Result.
	return try {
		val response = userApi.makeupPunchcard(PunchcardMakeupRequest(targetDate))
		networkClient.checkApiResponse(response)
	} catch (e: Throwable) {
		networkClient.toNetworkError(e)
	}
}
