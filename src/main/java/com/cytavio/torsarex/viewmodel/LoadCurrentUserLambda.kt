/*
 * Fetches the user profile on the IO dispatcher and puts it into the edit-profile view model's
 * profile state, or emits a failure to its operation result stream. Error results go to that
 * stream unchanged, and thrown exceptions are wrapped as an error with code 500.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.repository.FetchUserProfileCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Load current user information.
 */
class LoadCurrentUserLambda internal constructor(private val viewModel: EditProfileViewModel) {
    suspend operator fun invoke() {
        try {
            XLog.d("Loading current user info")

            val result = withContext(Dispatchers.IO) { FetchUserProfileCoroutine(viewModel.userRepository)() }

            // Result types other than Success and Error are ignored, so the profile and the stream
            // stay unchanged.
            when (result) {
                is Result.Success -> {
                    viewModel._userProfile.value = result.data
                    XLog.d("Current user info loaded successfully")
                }
                is Result.Error -> {
                    viewModel._operationResult.emit(result)
                    XLog.e("Failed to load current user info: ${result.message}")
                }
                else -> {}
            }
        } catch (e: Exception) {
            XLog.e("Error loading current user info", e)
            // The message embeds the exception message, which prints as "null" if absent.
            viewModel._operationResult.emit(
                Result.Error(500, "加载用户信息失败: ${e.message}", e)
            )
        }
    }
}
