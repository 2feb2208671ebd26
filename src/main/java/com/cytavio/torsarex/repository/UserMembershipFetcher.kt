package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.MembershipInfo
import retrofit2.Response

class UserMembershipFetcher(
    private val repository: MembershipRepository
) {
    /**
     * Returns the raw response unchecked; the caller must inspect status and body.
     */
    suspend fun fetch(): Response<ApiResponse<MembershipInfo>> {
        return repository.membershipApi.getUserMembership()
    }
}
