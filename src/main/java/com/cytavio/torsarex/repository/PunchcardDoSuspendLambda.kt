package com.cytavio.torsarex.repository

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.PunchcardDoRequest
import com.cytavio.torsarex.network.dto.PunchcardResultVO

class PunchcardDoSuspendLambda(
    private val userRepository: UserRepository,
    private val levelId: String
) {
    /**
     * Sends one punch-card request for levelId and returns the checked response or an error
     * result.
     */
    suspend operator fun invoke(): Result<PunchcardResultVO> {
        return try {
            // Any Throwable, cancellation included, comes back as an error result instead of being
            // thrown to the caller.
            val response = userRepository.userApi.doPunchcard(PunchcardDoRequest(levelId))
            NetworkClient.checkApiResponse(response)
        } catch (e: Throwable) {
            NetworkClient.toNetworkError(e)
        }
    }
}
