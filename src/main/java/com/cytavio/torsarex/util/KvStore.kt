/*
 * Routes key-value reads and writes between one global MMKV store and a per-user store chosen by
 * the saved phone number. A few shared keys go to the global store, and the rest go to the current
 * user's store. The user store is looked up again on every access, so it follows whichever phone
 * is saved. The global store is opened lazily, so MMKV must be initialised before first use.
 */
package com.cytavio.torsarex.util

import com.elvishew.xlog.XLog
import com.tencent.mmkv.MMKV

object KvStore {

    const val KEY_IS_LOGGED_IN = "is_logged_in"
    const val KEY_ACCESS_TOKEN = "access_token"
    const val KEY_REFRESH_TOKEN = "refresh_token"
    const val KEY_TOKEN_EXPIRES_AT = "token_expires_at"
    const val KEY_USER_PHONE = "user_phone"

    val kvLazy = lazy { MMKV.defaultMMKV() }

    val globalMmkv: MMKV get() = kvLazy.value

    /** Per-user store, chosen by the phone number saved in the global store. */
    val userMmkv: MMKV
        get() {
            // Reads the same key as KEY_USER_PHONE. For example, phone '123' opens 'user_p_123',
            // while a missing or blank phone opens 'user_guest'.
            val phone = globalMmkv.decodeString("user_phone", "")
            val mmapId = if (phone.isNullOrBlank()) "user_guest" else "user_p_$phone"
            return MMKV.mmkvWithID(mmapId, MMKV.SINGLE_PROCESS_MODE)
        }

    /** Keys kept in the global store instead of the per-user one. */
    fun isSharedKey(key: String): Boolean =
        key == "user_phone" ||
            key == "privacy_accepted" ||
            key == "performance_installation_id"

    fun getString(key: String, defaultValue: String?): String? {
        return if (isSharedKey(key)) globalMmkv.decodeString(key, defaultValue)
        else {
            // The user store is fetched once, so the containsKey check and the read go to the same
            // store.
            val mm = userMmkv
            if (!mm.containsKey(key)) return defaultValue
            mm.decodeString(key, defaultValue)
        }
    }

    fun putString(key: String, value: String) {
        if (isSharedKey(key)) globalMmkv.encode(key, value)
        else userMmkv.encode(key, value)
    }

    fun getBool(key: String, defaultValue: Boolean): Boolean {
        // This is checked before isSharedKey, so the migration below runs instead of a plain
        // global read.
        if (key == "privacy_accepted") {
            // Moves an acceptance stored in a per-user store into the global store
            return if (globalMmkv.containsKey(key)) globalMmkv.decodeBool(key, defaultValue)
            else {
                // Checks the current user's store, then the guest store; when no phone is saved,
                // both are 'user_guest'. Only true is copied up. With the global key absent and
                // nothing to migrate, this returns false rather than defaultValue, and the check
                // repeats on the next call.
                val migrated = userMmkv.decodeBool(key, false) ||
                    MMKV.mmkvWithID("user_guest", MMKV.SINGLE_PROCESS_MODE).decodeBool(key, false)
                if (migrated) globalMmkv.encode(key, true)
                migrated
            }
        }
        return if (isSharedKey(key)) globalMmkv.decodeBool(key, defaultValue)
        else {
            val mm = userMmkv
            if (!mm.containsKey(key)) return defaultValue
            mm.decodeBool(key, defaultValue)
        }
    }

    fun putBool(key: String, value: Boolean) {
        when {
            // Only privacy_accepted is written globally, and user_phone is refused. Every other
            // key, performance_installation_id included, goes to the user store.
            key == "privacy_accepted" -> globalMmkv.encode(key, value)
            key == "user_phone" -> XLog.w("KV.encode(Boolean): unexpected for key=$key")
            else -> userMmkv.encode(key, value)
        }
    }

    /**
     * getInt, putInt and putLong ignore isSharedKey and always use the user store.
     */
    fun getInt(key: String, defaultValue: Int): Int {
        val mm = userMmkv
        if (!mm.containsKey(key)) return defaultValue
        return mm.decodeInt(key, defaultValue)
    }

    fun putInt(key: String, value: Int) {
        if (key == "user_phone") {
            XLog.w("KV.encode(Int): unexpected for key=$key")
            return
        }
        userMmkv.encode(key, value)
    }

    fun getTokenExpiresAt(): Long {
        val mm = userMmkv
        return if (mm.containsKey("token_expires_at")) {
            mm.decodeLong("token_expires_at", 0L)
        } else {
            0L
        }
    }

    fun putLong(key: String, value: Long) {
        if (key == "user_phone") {
            XLog.w("KV.encode(Long): unexpected for key=$key")
            return
        }
        userMmkv.encode(key, value)
    }

    fun remove(key: String) {
        if (isSharedKey(key)) {
            globalMmkv.remove(key)
        } else {
            // A non-shared key is removed from both stores, which also clears any copy of it in
            // the global store.
            userMmkv.remove(key)
            globalMmkv.remove(key)
        }
    }
}
