package com.cytavio.torsarex.viewmodel

import com.bumptech.glide.c_2
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.UserProfileResponse
import com.cytavio.torsarex.repository.FetchUserProfileLambda2
import kotlinx.coroutines.s0_2

class EmailVerificationUserProfileCoroutine(private val emailVerificationViewModel: EmailVerificationViewModel){
    /**
     * Returns the fetch result as it is, sets no view model state, and catches nothing.
     */
    suspend operator fun invoke(): Result<UserProfileResponse> =
        c_2.H(
            s0_2.b,
            FetchUserProfileLambda2(emailVerificationViewModel.userRepository, null)
        )
}
