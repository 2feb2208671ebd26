package com.cytavio.torsarex.manager

import com.cytavio.torsarex.network.dto.GameLevelFinishData
import com.cytavio.torsarex.network.dto.TopicStats
import java.math.BigInteger
import java.security.AlgorithmParameters
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.security.spec.ECParameterSpec
import java.security.spec.ECPoint
import java.security.spec.ECPublicKeySpec
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The game keys: sealed for this device's public key, then used to sign and encrypt a level result. */
@RunWith(RobolectricTestRunner::class)
class GameImageManagerTest {
    private fun hmac(key: ByteArray, data: ByteArray) =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }.doFinal(data)

    private fun fixed32(v: BigInteger) = v.toByteArray().takeLast(32).toByteArray().let { ByteArray(32 - it.size) + it }

    /** What the server does: ECDH with a fresh key, HKDF-SHA256, AES-GCM with a zero IV; url-safe Base64. */
    private fun sealFor(publicKeyTag: String, secret: ByteArray): String {
        val raw = Base64.getUrlDecoder().decode(publicKeyTag)
        val params = AlgorithmParameters.getInstance("EC").apply { init(ECGenParameterSpec("secp256r1")) }
            .getParameterSpec(ECParameterSpec::class.java)
        val point = ECPoint(BigInteger(1, raw.copyOfRange(1, 33)), BigInteger(1, raw.copyOfRange(33, 65)))
        val client = KeyFactory.getInstance("EC").generatePublic(ECPublicKeySpec(point, params))
        val ephemeral = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()
        val shared = KeyAgreement.getInstance("ECDH").apply { init(ephemeral.private); doPhase(client, true) }.generateSecret()
        val salt = ByteArray(32) { it.toByte() }
        val key = hmac(hmac(salt, shared), "AES_KEY".toByteArray() + 1)
        val sealed = Cipher.getInstance("AES/GCM/NoPadding")
            .apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, ByteArray(12))) }.doFinal(secret)
        val w = (ephemeral.public as ECPublicKey).w
        return Base64.getUrlEncoder().withoutPadding().encodeToString(byteArrayOf(4) + fixed32(w.affineX) + fixed32(w.affineY) + salt + sealed)
    }

    @Test
    fun keysSealedForThisDeviceSignAndEncryptTheLevelResult() {
        GameImageManager.generateEccKeyPair()
        val tag = GameImageManager.publicKeyTag()!!
        val k1 = ByteArray(16) { 1 }
        val k2 = ByteArray(16) { 2 }
        assertTrue(GameImageManager.processBackgroundUrl("bg/${sealFor(tag, k1)}.png"))
        assertTrue(GameImageManager.decryptAndStoreKey(Base64.getUrlDecoder().decode(sealFor(tag, k2)), GameImageManager.secondKey))

        val data = GameLevelFinishData(1, 2, 3, 4, listOf(TopicStats(5, 3)), 60, 2, 0, 1, 1000L, "abcd1234")
        val json = String(Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(Cipher.DECRYPT_MODE, SecretKeySpec(k2, "AES")) }
            .doFinal(Base64.getDecoder().decode(GameImageManager.encryptLevelData(data))))
        val params = "chapter_id=2&duration=60&level_id=1&losing_streak_num=0&max_try_error=1&nonce=abcd1234&page_id=3" +
            "&scene_id=4&timestamp=1000&topics=[{correct_num=3, total_num=5}]&winning_streak_num=2"
        val signature = hmac(k1 + k2, params.toByteArray()).joinToString("") { "%02x".format(it) }
        assertTrue(json, json.contains("\"signature\":\"$signature\""))

        // a key sealed for another device's key pair does not open
        GameImageManager.generateEccKeyPair()
        assertFalse(GameImageManager.processBackgroundUrl("bg/${sealFor(tag, k1)}.png"))
    }
}
