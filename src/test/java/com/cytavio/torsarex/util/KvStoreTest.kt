/*
 * Checks the per-account key-value store. Values written while one phone number is stored under
 * user_phone come back only while that number is set again. Another number reads defaults, and
 * remove brings back the given default. The privacy consent, written straight into the guest's
 * MMKV store, is found by KvStore and then also held in the global store.
 */
package com.cytavio.torsarex.util

import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KvStoreTest {
    @Test
    fun eachSignedInPhoneHasItsOwnStoreAndSharedKeysStayGlobal() {
        KvStore.putString("user_phone", "13800000001")
        KvStore.putString("access_token", "t1")
        KvStore.putInt("study_days", 4)
        assertEquals("t1", KvStore.getString("access_token", ""))

        // A new number gives an empty store, so the token and the study days read their defaults.
        KvStore.putString("user_phone", "13800000002")
        assertEquals("", KvStore.getString("access_token", ""))
        assertEquals(0, KvStore.getInt("study_days", 0))

        // Going back to the first number brings back its token and its four study days.
        KvStore.putString("user_phone", "13800000001")
        assertEquals("t1", KvStore.getString("access_token", ""))
        assertEquals(4, KvStore.getInt("study_days", 0))

        KvStore.remove("access_token")
        assertEquals("none", KvStore.getString("access_token", "none"))
    }

    @Test
    fun privacyConsentGivenAsAGuestIsMovedToTheGlobalStore() {
        assertFalse(KvStore.getBool("privacy_accepted", false))
        // The consent is written into the guest store directly, bypassing KvStore, so the next
        // read has to find it there.
        MMKV.mmkvWithID("user_guest", MMKV.SINGLE_PROCESS_MODE).encode("privacy_accepted", true)
        assertTrue(KvStore.getBool("privacy_accepted", false))
        // After that read, the consent is also held in the global store.
        assertTrue(KvStore.globalMmkv.decodeBool("privacy_accepted", false))

        KvStore.putLong("token_expires_at", 123L)
        // getTokenExpiresAt reads the same token_expires_at value that putLong wrote.
        assertEquals(123L, KvStore.getTokenExpiresAt())
    }
}
