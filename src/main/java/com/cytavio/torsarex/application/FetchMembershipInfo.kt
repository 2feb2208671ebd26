/*
 * Fetches membership info when the KV store marks the user as logged in, and mirrors the outcome
 * into KV keys. A null result marks the user as a non-member, switches off five exercise toggles
 * and drops the cached JSON. A non-null result is stored as Gson JSON. Both success paths stamp
 * the fetch time, while errors and exceptions are only logged.
 */
package com.cytavio.torsarex.application

import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkConfig
import com.cytavio.torsarex.repository.MembershipRepository
import com.cytavio.torsarex.util.KvStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchMembershipInfo(networkConfig: NetworkConfig) {
    try {
        // A missing flag defaults to false, so a fresh install skips the network call.
        if (!KvStore.getBool("is_logged_in", false)) {
            XLog.d("Skip fetchMembershipInfo: not logged in")
            return
        }
        val membershipApi = networkConfig.membershipApi
        val repository = MembershipRepository(membershipApi)
        // Only the repository call runs on the IO dispatcher; the KV writes below happen back in
        // the caller's context.
        val result = withContext(Dispatchers.IO) { repository.fetchMembershipInfo() }
        when (result) {
            is Result.Success -> {
                val membershipInfo = result.data
                // Success with null data means "not a member", not a failure.
                if (membershipInfo == null) {
                    // Non-member: switch off all exercise toggles and clear the membership cache
                    KvStore.putBool("exercise_voice_choice", false)
                    KvStore.putBool("exercise_voice_order", false)
                    KvStore.putBool("exercise_word_pronounce", false)
                    KvStore.putBool("exercise_sentence_speak", false)
                    KvStore.putBool("exercise_word_dictation", false)
                    KvStore.putBool("membership_is_member", false)
                    KvStore.remove("membership_info_json")
                    KvStore.putLong("membership_last_fetch_at", System.currentTimeMillis())
                    XLog.d("Membership absent; disabled exercise toggles via KV")
                } else {
                    // Member: cache the membership snapshot as JSON
                    val json = Gson().toJson(membershipInfo)
                    KvStore.putBool("membership_is_member", true)
                    KvStore.putString("membership_info_json", json)
                    KvStore.putLong("membership_last_fetch_at", System.currentTimeMillis())
                    XLog.d("Membership present; cached snapshot in MMKV, leave exercise toggles unchanged")
                }
            }
            is Result.Error -> {
                // No KV keys change on error, so the previously stored membership snapshot and
                // fetch time stay as they were.
                XLog.e("Fetch membership failed: code=${result.code}, message=${result.message}")
            }
            is Result.Loading -> { /* ignore */ }
        }
    } catch (e: Exception) {
        XLog.e("Fetch membership exception", e)
    }
}
