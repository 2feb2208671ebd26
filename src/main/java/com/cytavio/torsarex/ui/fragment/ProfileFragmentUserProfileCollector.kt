/*
 * Updates the displayed user info from each non-null profile.
 */
package com.cytavio.torsarex.ui.fragment

import com.cytavio.torsarex.network.dto.UserProfileResponse

import kotlinx.coroutines.flow.FlowCollector

internal class ProfileFragmentUserProfileCollector(private val fragment: ProfileFragment) : FlowCollector<UserProfileResponse?> {
    override suspend fun emit(value: UserProfileResponse?) {
        // A null profile is skipped, so the previously shown info stays.
        if (value != null) {
            fragment.updateUserInfo(value)
        }
    }
}
