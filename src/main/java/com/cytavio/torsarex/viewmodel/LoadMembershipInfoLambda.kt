/*
 * Fetches membership info on the IO dispatcher through the repository, publishes it to the view
 * model's membership state and mirrors it into KvStore. An Error result or any thrown exception
 * resets that state to null and leaves the cached KvStore entries as they were.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.MembershipInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope

class LoadMembershipInfoLambda(
    private val viewModel: ProfileViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            XLog.d("Loading membership info via repository")
            when (val result = withContext(Dispatchers.IO) {
                viewModel.membershipRepository.fetchMembershipInfo()
            }) {
                is Result.Success -> {
                    // A null payload counts as a success with no membership, so the flag becomes
                    // false and any stored JSON is removed.
                    val membership = result.data as MembershipInfo?
                    viewModel._membershipInfo.value = membership
                    // 更新本地缓存
                    if (membership == null) {
                        com.cytavio.torsarex.util.KvStore.putBool("membership_is_member", false)
                        com.cytavio.torsarex.util.KvStore.remove("membership_info_json")
                    } else {
                        com.cytavio.torsarex.util.KvStore.putBool("membership_is_member", true)
                        val json = com.google.gson.Gson().toJson(membership)
                        com.cytavio.torsarex.util.KvStore.putString("membership_info_json", json)
                    }
                    // The fetch time, in epoch milliseconds, is recorded on every success, whether
                    // or not data came back.
                    com.cytavio.torsarex.util.KvStore.putLong("membership_last_fetch_at", System.currentTimeMillis())
                }

                is com.cytavio.torsarex.model.Result.Error -> {
                    viewModel._membershipInfo.value = null
                    XLog.e("Failed to load membership: code=${result.code}, message=${result.message}")
                }

                else -> {
                }
            }
        } catch (e: Exception) {
            // This also catches exceptions from the cache writes, so a failed write after a
            // successful fetch still clears the state.
            viewModel._membershipInfo.value = null
            XLog.e("Error loading membership info", e)
        }
    }
}
