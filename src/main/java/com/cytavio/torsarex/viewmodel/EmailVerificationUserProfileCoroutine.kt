/*
 * Fetches the user profile through the view model's repository on the IO dispatcher and hands the
 * repository's Result back to the caller unchanged.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.UserProfileResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EmailVerificationUserProfileCoroutine(private val emailVerificationViewModel: EmailVerificationViewModel){
    suspend operator fun invoke(): Result<UserProfileResponse> =
        withContext(Dispatchers.IO) {
            emailVerificationViewModel.userRepository.fetchUserProfile()
        }
}
