/*
 * Loads the user profile through a UserProfileStore built from the app database and the user API.
 * It runs only when KV marks the user as logged in and holds a non-empty access token. The result
 * is only logged here: success logs the nickname and id, and errors and exceptions are logged and
 * swallowed, so callers never see a failure.
 */
package com.cytavio.torsarex.application

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.database.TorsaRexDatabase
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkConfig
import com.cytavio.torsarex.repository.UserProfileStore
import com.cytavio.torsarex.util.KvStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun prefetchUserProfile(app: TorsaRexApplication, networkConfig: NetworkConfig) {
    try {
        if (!KvStore.getBool("is_logged_in", false)) {
            XLog.d("Skip fetchUserProfile: not logged in")
            return
        }
        // A null stored token is folded to an empty string, so one emptiness check covers both the
        // absent and the blank case.
        val token = KvStore.getString("access_token", "") ?: ""
        if (token.isEmpty()) {
            XLog.d("Skip fetchUserProfile: no access token")
            return
        }
        val db = TorsaRexDatabase.getInstance(app)
        val store = UserProfileStore(db, networkConfig.userApi)
        // The store call runs on the IO dispatcher and suspends the caller until it returns.
        val result = withContext(Dispatchers.IO) { store.fetchUserProfile() }
        when (result) {
            is Result.Success -> {
                val profile = result.data
                XLog.d("Prefetched user profile at app start: ${profile.nickname} (${profile.id})")
            }

            is Result.Error -> {
                XLog.e("Prefetch user profile failed: ${result.message}")
            }

            is Result.Loading -> { /* ignore */
            }
        }
    } catch (e: Exception) {
        XLog.e("Prefetch user profile exception", e)
    }
}
