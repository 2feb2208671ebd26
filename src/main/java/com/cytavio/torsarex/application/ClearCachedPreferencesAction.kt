/*
 * Builds a membership repository from the shared network config and asks it to refresh the
 * voice-chat and extra-question-type benefits.
 */
package com.cytavio.torsarex.application

import com.cytavio.torsarex.network.NetworkConfig
import com.cytavio.torsarex.repository.MembershipRepository

suspend fun clearCachedPreferences(networkConfig: NetworkConfig) {
    val membershipApi = networkConfig.membershipApi
    val repository = MembershipRepository(membershipApi)
    repository.refreshBenefits(listOf("VOICE_CHAT", "EXTRA_QUESTION_TYPES"))
}
