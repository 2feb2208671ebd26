/*
 * Recovers a key from an image URL and uses it to sign and encrypt level results. initialize
 * creates a secp256r1 key pair, whose public point publicKeyTag exports, then starts a background
 * task. processBackgroundUrl cuts a Base64 payload out of a URL and passes it to
 * decryptAndStoreKey, which runs ECDH with the stored private key, derives an AES key with
 * deriveKey and opens the AES-GCM payload into firstKey. encryptLevelData needs both firstKey and
 * secondKey: it signs the sorted fields with both keys, then encrypts the JSON with secondKey. All
 * three keys sit in AtomicReferences and are read and replaced whole.
 */
package com.cytavio.torsarex.manager

import android.app.Application
import android.content.Context
import android.util.Base64
import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.cytavio.torsarex.network.dto.GameLevelFinishData
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.security.AlgorithmParameters
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.util.TreeMap
import java.util.concurrent.atomic.AtomicReference
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 游戏图片处理与数据加密签名管理器
 *
 * 负责：
 * 1. 通过椭圆曲线加密（ECDH + HKDF + AES-GCM）从背景图 URL 中解密得到密钥 K1
 * 2. 提供用于 HMAC-SHA256 签名并加密关卡数据的 encryptLevelData 方法
 */
object GameImageManager {

    /** 用于解密密钥的 ECC 密钥对 */
    internal val eccKeyPair  = AtomicReference<KeyPair?>(null)

    /** 密钥 K1 */
    private val firstKey  = AtomicReference<ByteArray?>(null)

    /** 密钥 K2 */
    internal val secondKey  = AtomicReference<ByteArray?>(null)

    /**
     * 初始化游戏安全模块：生成新的 ECC 密钥对，并在后台用它获取 K1（[GameImageFetchTask]）。
     */
    fun initialize(context: Context) {
        // The key pair is created before the task is launched, so eccKeyPair is already set, or
        // null after a failure, when the task starts.
        generateEccKeyPair()
        // Only the application context goes into the coroutine, so the scope holds no activity;
        // the cast throws if applicationContext is not an Application.
        val app = context.applicationContext as Application
        CoroutineScope(Dispatchers.IO).launch { GameImageFetchTask(app)() }
    }

    /**
     * 公钥的原始格式（0x04 ‖ X ‖ Y，65 字节，与服务器临时公钥同一格式），URL 安全 Base64、无填充；
     * 没有密钥对时为 null。
     */
    fun publicKeyTag(): String? {
        val key = eccKeyPair.get()?.public as? ECPublicKey ?: return null
        // BigInteger.toByteArray gives 33 bytes when the top bit is set (leading sign byte) and
        // fewer than 32 for small values; takeLast(32) drops the sign byte and the left
        // zero-padding restores 32, so each coordinate is exactly 32 bytes.
        fun coordinate(value: BigInteger) = value.toByteArray().takeLast(32).toByteArray().let { ByteArray(32 - it.size) + it }
        // 1 + 32 + 32 = 65 bytes, which is 87 Base64 characters without padding.
        val raw = byteArrayOf(0x04) + coordinate(key.w.affineX) + coordinate(key.w.affineY)
        return Base64.encodeToString(raw, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
    }


    /**
     * 生成 ECC 密钥对
     *
     * 生成 secp256r1 算法的椭圆曲线密钥对，用于后续解密密钥交换
     * 使用 AtomicReference 保证线程安全
     */
    fun generateEccKeyPair() {
        try {
            val keyPairGenerator = KeyPairGenerator.getInstance("EC")
            val ecSpec = ECGenParameterSpec("secp256r1")
            keyPairGenerator.initialize(ecSpec)
            // Calling this again replaces the pair, and payloads made for the old public key no
            // longer decrypt.
            eccKeyPair.set(keyPairGenerator.generateKeyPair())
            XLog.d("GameImageManager: ECC Key pair generated successfully")
        } catch (e: Exception) {
            XLog.e("GameImageManager: Failed to generate ECC key pair", e)
            // A null pair makes publicKeyTag return null and decryptAndStoreKey return false.
            eccKeyPair.set(null)
        }
    }

    /**
     * 处理背景图 URL，提取并解密密钥
     *
     * 从 URL 中提取 Base64 编码的加密数据，进行解密并存储到 K1 变量中
     */
    fun processBackgroundUrl(bgUrl: String?): Boolean {
        if (bgUrl.isNullOrBlank()) {
            XLog.e("GameImageManager: Background image URL is empty")
            return false
        }
        return try {
            // The payload runs from after the first '/' to the first '.' after it, so
            // "img/QUJD.png" yields "QUJD"; indexOf returns -1 when there is no '/', which becomes
            // 0 here.
            val startIndex = bgUrl.indexOf('/', 0) +1
            if (startIndex == 0) return false

            val dataWithoutSuffix = bgUrl.substring(startIndex)
            val endIndex = dataWithoutSuffix.indexOf('.', 0)
            if (endIndex == -1) return false

            val encryptedData = dataWithoutSuffix.substring(0, endIndex)
            XLog.e("GameImageManager: Background image Data: $encryptedData")

            // Invalid Base64 throws IllegalArgumentException, which the catch turns into false.
            val decryptedBytes = Base64.decode(encryptedData, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
            XLog.e("GameImageManager: Base64 decode Data: $decryptedBytes")

            // The result is firstKey's outcome: true only if the payload decrypted and was stored.
            decryptAndStoreKey(decryptedBytes,firstKey)
        } catch (e: Exception) {
            XLog.e("GameImageManager: Failed to process background image URL", e)
            false
        }
    }

    /**
     * 解密过程（密钥交换 + 派发）：
     * 1. 从 [fullEncryptedBytes] 中提取公钥(65B) + 盐(32B) + 加密密钥(...)
     * 2. 使用 ECDH 密钥交换得到共享密钥
     * 3. 使用 HKDF 从共享密钥派生 AES 密钥
     * 4. 使用 AES-GCM 模式解密得到密钥，存入 [targetCache] 中
     *
     * @return TRUE 表示解密成功并已存入缓存；FALSE 表示解密过程出现异常
     */
    internal fun decryptAndStoreKey(
        fullEncryptedBytes: ByteArray,
        targetCache: AtomicReference<ByteArray?>
    ): Boolean {
        return try {
            val keyPair = eccKeyPair.get() ?: run {
                XLog.e("GameImageManager: ECC KeyPair is null, cannot decrypt")
                return false
            }
            XLog.d("GameImageManager:  Decrypting data, total size=${fullEncryptedBytes.size}")
            if (fullEncryptedBytes.isEmpty()){
                XLog.e("GameImageManager: Encrypted data is empty")
                return false
            }
            val rawKeyLength = 65
            val saltLength = 32
            val nonceLength = 12
            val tagLength = 16
            // The smallest valid payload is 65 + 32 + 16 = 113 bytes, that is, an empty plaintext
            // with only its GCM tag; the nonce is not carried in the data.
            val headerLength = rawKeyLength + saltLength + tagLength
            if (fullEncryptedBytes.size < headerLength ) {
                XLog.e("GameImageManager: Encrypted data too short for raw key format")
                return false
            }
            val ephemeralPublicKeyBytes = fullEncryptedBytes.copyOfRange(0, rawKeyLength)
            // 0x04 marks an uncompressed point, the same form publicKeyTag produces.
            if (ephemeralPublicKeyBytes[0] != 0x04.toByte()) {
                XLog.e("GameImageManager: Invalid Raw Key tag: ${String.format("0x%02x", ephemeralPublicKeyBytes[0])}, expected 0x04")
                return false
            }
            val salt = fullEncryptedBytes.copyOfRange(rawKeyLength, rawKeyLength + saltLength)
            // Everything after the salt is ciphertext followed by the 16-byte tag, which Cipher
            // expects together.
            val encryptedKey = fullEncryptedBytes.copyOfRange(rawKeyLength + saltLength, fullEncryptedBytes.size)
            XLog.d("GameImageManager: Extracted ephemeral pub key (first 10 bytes): ${ephemeralPublicKeyBytes.copyOf(10.coerceAtMost(ephemeralPublicKeyBytes.size)).toHex()}")
            XLog.d("GameImageManager: Extracted salt: ${salt.toHex()}")
            val xBytes = ephemeralPublicKeyBytes.copyOfRange(1, 33)
            val yBytes = ephemeralPublicKeyBytes.copyOfRange(33, 65)
            // Signum 1 reads the bytes as unsigned, so a leading byte of 0x80 or higher stays
            // positive.
            val x = BigInteger(1, xBytes)
            val y = BigInteger(1, yBytes)
            val ecPoint = java.security.spec.ECPoint(x, y)
            XLog.d("GameImageManager:Raw point reconstruction: X=${xBytes.toHex()}, Y=${yBytes.toHex()}")
            // The curve parameters come from the provider by name, so the rebuilt peer key lies on
            // the same curve as the local pair.
            val ecParamSpec = AlgorithmParameters.getInstance("EC").run {
                init(ECGenParameterSpec("secp256r1"))
                getParameterSpec(java.security.spec.ECParameterSpec::class.java)
            }
            val ecPublicKeySpec = java.security.spec.ECPublicKeySpec(ecPoint, ecParamSpec)
            val ephemeralPublicKey = KeyFactory.getInstance("EC").generatePublic(ecPublicKeySpec)
            // ECDH combines the local private key with the peer's public point; both sides reach
            // the same secret.
            val sharedSecret = KeyAgreement.getInstance("ECDH").run {
                init(keyPair.private)
                doPhase(ephemeralPublicKey, true)
                generateSecret()
            }
            XLog.e("GameImageManager: sharedSecret derived, size=${sharedSecret.size}")
            val aesKey = deriveKey(sharedSecret, salt, "AES_KEY".toByteArray(Charsets.UTF_8))

            // doFinal checks the 128-bit tag and throws on any mismatch, so a wrong key or altered
            // data returns false and leaves targetCache untouched.
            val decryptedKey = Cipher.getInstance("AES/GCM/NoPadding").run {
                init(
                    Cipher.DECRYPT_MODE,
                    SecretKeySpec(aesKey, "AES"),
                    GCMParameterSpec(128, ByteArray(nonceLength))
                )
                doFinal(encryptedKey)
            }
            targetCache.set(decryptedKey)
            XLog.d("Secret Key extracted, decrypted and stored in memory successfully")
            // The intermediate secrets are zeroed once the plaintext key is stored.
            sharedSecret.fill(0)
            aesKey.fill(0)
            true
        } catch (e: Exception) {
            XLog.e("GameImageManager: Failed to decrypt and save key", e)
            false
        }
    }

    /**
     * 将字节数组转换为十六进制字符串
     *
     * @return 十六进制字符串，如 "a1b2c3d4"
     */
    private fun ByteArray.toHex(): String    = joinToString("") { it.toInt().and(0xFF).toString(16).padStart(2, '0') }

    /**
     * 通过 HKDF 从 ECDH 共享密钥派生 AES 密钥
     *
     * HKDF 派生算法（Extract + Expand）
     *
     * @param sharedSecret ECDH 共享密钥
     * @param salt 解密随机盐
     * @param info 上下文信息标签，用于区分不同密钥用途
     * @return 派生出的 AES 密钥字节数组
     */
    private fun deriveKey(sharedSecret: ByteArray, salt: ByteArray, info: ByteArray): ByteArray {
        // Extract step: the salt is the HMAC key and the shared secret the message, which gives
        // the 32-byte pseudoRandomKey.
        val hmac = Mac.getInstance("HmacSHA256")
        hmac.init(SecretKeySpec(salt, "HmacSHA256"))
        val pseudoRandomKey = hmac.doFinal(sharedSecret)

        val output = ByteArrayOutputStream()
        var previousBlock = ByteArray(0)

        val keyLen = 32
        var counter = 1
        // Expand step: block n is HMAC(pseudoRandomKey, previous block ‖ info ‖ n). One SHA-256
        // block already holds 32 bytes, so with keyLen 32 the loop runs once: size 0 → 32, then it
        // exits.
        while (output.size() < keyLen) {
            hmac.init(SecretKeySpec(pseudoRandomKey, "HmacSHA256"))
            hmac.update(previousBlock)
            hmac.update(info)
            hmac.update(counter.toByte())
            previousBlock = hmac.doFinal()
            output.write(previousBlock)
            counter++
        }

        // copyOf trims any extra bytes when keyLen is not a multiple of 32.
        return output.toByteArray().copyOf(keyLen)
    }

    // ==================== 关卡数据签名与加密 ====================

    /**
     * 对关卡数据进行签名和加密
     *
     * 流程：
     * 1. 按照 paramString 拼接规则，将各字段按键排序后拼接
     * 2. 使用 HMAC-SHA256 对 paramString 进行签名，密钥为 K1||K2
     * 3. 将各字段与 signature 组成最终 JSON
     * 4. 使用 AES-ECB 加密最终 JSON，密钥为 K2
     *
     * @param data 游戏关卡完成相关数据
     * @return 加密后的 Base64 字符串，失败返回 null
     */
    fun encryptLevelData( data: GameLevelFinishData): String? {
        val k1 = firstKey.get()
        val k2 = secondKey.get()
        // Both keys are required; until both are set, every call returns null.
        return if (k1 == null || k2 == null)  {
            XLog.e("GameImageManager: K1 or K2 is null, cannot encrypt level data")
            null
        } else {
            try {
                // TreeMap keeps keys in string order (chapter_id, duration, level_id,
                // losing_streak_num, max_try_error, nonce, page_id, scene_id, timestamp, topics,
                // winning_streak_num), which fixes the order of the signed text.
                val params = TreeMap<String, Any>().apply {
                    put("level_id", data.levelId)
                    put("chapter_id", data.chapterId)
                    put("page_id", data.pageId)
                    put("scene_id", data.sceneId)
                    put("duration", data.duration)
                    put("winning_streak_num", data.winningStreakNum)
                    put("losing_streak_num", data.losingStreakNum)
                    put("max_try_error", data.maxTryError)
                    put("timestamp", data.timestamp)
                    put("nonce", data.nonce)
                    
                    // Both branches give an empty list for no topics, which is written as
                    // "topics=[]" and JSON [].
                    if (data.topics.isNotEmpty()) {
                        put("topics", data.topics.map { mapOf(
                            "total_num" to it.totalNum,
                            "correct_num" to it.correctNum
                        )})
                    } else {
                        put("topics", emptyList<Any>())
                    }
                }
                // For example, "chapter_id=3&duration=40&…&topics=[{correct_num=2,
                // total_num=5}]&winning_streak_num=1"; any change to this text changes every
                // signature.
                val paramString = params.entries.joinToString("&") { (key, value) ->
                    "$key=${formatValue(value)}"
                }
                XLog.d("GameImageManager: Signing paramString: $paramString")
                // The HMAC key is K1's bytes followed by K2's bytes.
                val combinedKey = k1 + k2
                val hmac = Mac.getInstance("HmacSHA256")
                hmac.init(SecretKeySpec(combinedKey, "HmacSHA256"))
                val signature = hmac.doFinal(paramString.toByteArray(Charsets.UTF_8)).toHex()
                // The signature is added only after signing, so it is not part of its own input;
                // in the sorted JSON it falls between scene_id and timestamp.
                params["signature"] = signature
                val json = Gson().toJson(params)
                val jsonBytes = json.toByteArray(Charsets.UTF_8)
                XLog.d("GameImageManager: JSON to encrypt: $json")

                val aesCipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
                // K2 must be 16, 24 or 32 bytes long, or init throws and the method returns null.
                aesCipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(k2, "AES"))
                val encryptedBytes = aesCipher.doFinal(jsonBytes)
                // Uses the standard Base64 alphabet with padding, unlike the URL-safe, unpadded
                // form used for keys.
                Base64.encodeToString(encryptedBytes, Base64.NO_WRAP)
            } catch (e: Exception) {
                XLog.e("GameImageManager: Failed to sign and encrypt level data", e)
                null
            }
        }

    }
    /**
     * Builds the text form of a value for the signature: null becomes "", lists become "[a, b]",
     * and maps become "{k=v, …}" with keys sorted, recursing into nested values; anything else
     * uses toString, so 5 → "5" and 1.0 → "1.0".
     */
    private fun formatValue(value: Any?): String {
        return when (value) {
            null -> ""
            is List<*> -> "[${value.joinToString(", ") { formatValue(it) }}]"
            is Map<*, *> -> "{${value.entries.sortedBy { it.key.toString() }.joinToString(", ") { entry -> 
                "${entry.key}=${formatValue(entry.value)}" 
            }}}"
            else -> value.toString()
        }
    }

}
