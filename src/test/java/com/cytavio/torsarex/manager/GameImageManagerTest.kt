/*
 * Drives GameImageManager's key handling end to end. It creates a device key pair and accepts two
 * keys sealed for that pair's public key by the test server's sealKey, the first inside a
 * background URL's file name and the second passed directly. It then checks that the encrypted
 * level result decrypts with the second key and carries an HMAC-SHA256 signature made with both
 * keys. A fresh key pair at the end shows that a key sealed for the earlier pair is refused.
 */
package com.cytavio.torsarex.manager

import com.cytavio.torsarex.network.dto.GameLevelFinishData
import com.cytavio.torsarex.network.dto.TopicStats
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.sealKey

/** The game keys: sealed for this device's public key, then used to sign and encrypt a level result. */
@RunWith(RobolectricTestRunner::class)
class GameImageManagerTest {
    /**
     * The reference signature is computed here, independently of the app, and compared as
     * lowercase hex.
     */
    private fun hmac(key: ByteArray, data: ByteArray) =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }.doFinal(data)

    @Test
    fun keysSealedForThisDeviceSignAndEncryptTheLevelResult() {
        GameImageManager.generateEccKeyPair()
        val tag = GameImageManager.publicKeyTag()!!
        val k1 = ByteArray(16) { 1 }
        val k2 = ByteArray(16) { 2 }
        // The sealed key travels as the file name between bg/ and .png; true means it opened.
        assertTrue(GameImageManager.processBackgroundUrl("bg/${sealKey(tag, k1)}.png"))
        assertTrue(GameImageManager.decryptAndStoreKey(Base64.getUrlDecoder().decode(sealKey(tag, k2)), GameImageManager.secondKey))

        val data = GameLevelFinishData(1, 2, 3, 4, listOf(TopicStats(5, 3)), 60, 2, 0, 1, 1000L, "abcd1234")
        // Decrypting with k2 alone under AES/ECB/PKCS5Padding must give the JSON, so k2 is the
        // encryption key.
        val json = String(Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(Cipher.DECRYPT_MODE, SecretKeySpec(k2, "AES")) }
            .doFinal(Base64.getDecoder().decode(GameImageManager.encryptLevelData(data))))
        // Expected signed text: the fields as key=value pairs sorted by name and joined with &,
        // with topics in the list's own text form; the HMAC key is k1 followed by k2.
        val params = "chapter_id=2&duration=60&level_id=1&losing_streak_num=0&max_try_error=1&nonce=abcd1234&page_id=3" +
            "&scene_id=4&timestamp=1000&topics=[{correct_num=3, total_num=5}]&winning_streak_num=2"
        val signature = hmac(k1 + k2, params.toByteArray()).joinToString("") { "%02x".format(it) }
        assertTrue(json, json.contains("\"signature\":\"$signature\""))

        // a key sealed for another device's key pair does not open
        GameImageManager.generateEccKeyPair()
        // tag still names the previous pair's public key, so the new pair cannot open this seal.
        assertFalse(GameImageManager.processBackgroundUrl("bg/${sealKey(tag, k1)}.png"))
    }
}
