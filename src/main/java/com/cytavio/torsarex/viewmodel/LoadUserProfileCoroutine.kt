/*
 * Loads the profile and then the user stats from the view model's repository, writes each into the
 * view model's state, and reports progress through its loading-state flow. A profile error ends
 * the load with that error. A stats error is only logged, so the load still ends in success.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadUserProfileCoroutine(private val profileViewModel: ProfileViewModel) {
    suspend operator fun invoke() {
        try {
            XLog.d("Loading user profile")
            profileViewModel._loadingState.emit(Result.Loading)

            // 获取用户信息
            val profileResult =
                withContext(Dispatchers.IO) { profileViewModel.userRepository.fetchUserProfile() }
            if (profileResult is Result.Success) {
                profileViewModel._userProfile.value = profileResult.data
            } else if (profileResult is Result.Error) {
                // The repository's error becomes the final loading state, and the stats are not
                // fetched.
                profileViewModel._loadingState.emit(profileResult)
                return
            }

            // 获取用户统计信息
            val statsResult =
                withContext(Dispatchers.IO) { profileViewModel.userRepository.getUserStats() }
            if (statsResult is Result.Success) {
                profileViewModel._userStats.value = statsResult.data
            } else if (statsResult is Result.Error) {
                XLog.e("Failed to load user stats: ${statsResult.message}")
            }

            profileViewModel._loadingState.emit(Result.Success(Unit))
            XLog.d("User profile loaded successfully")
        } catch (e: Exception) {
            XLog.e("Error loading user profile", e)
            profileViewModel._loadingState.emit(
                Result.Error(
                    500,
                    "加载用户信息失败: ${e.message}",
                    e
                )
            )
        }
    }
}
