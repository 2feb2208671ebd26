package stubserver

import com.cytavio.torsarex.network.dto.GameChapter
import com.cytavio.torsarex.network.dto.GameDecoration
import com.cytavio.torsarex.network.dto.GameImageRequest
import com.cytavio.torsarex.network.dto.GameImageResponse
import com.cytavio.torsarex.network.dto.GameItem
import com.cytavio.torsarex.network.dto.GameLevel
import com.cytavio.torsarex.network.dto.GameLevelFinishRequest
import com.cytavio.torsarex.network.dto.GameLevelFinishResponse
import com.cytavio.torsarex.network.dto.GamePageResponse
import com.cytavio.torsarex.network.dto.SceneCommonExpressionDTO
import com.cytavio.torsarex.network.dto.StartLevelRequest
import com.cytavio.torsarex.network.dto.StartLevelResponse
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.math.BigInteger
import java.security.AlgorithmParameters
import java.security.GeneralSecurityException
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.SecureRandom
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.security.spec.ECParameterSpec
import java.security.spec.ECPoint
import java.security.spec.ECPublicKeySpec
import java.time.Duration
import java.time.Instant
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Stand-in backend (not the real service): GameApiService's map — chapters, their pages and the
 * levels on them, with each account's progress. The map itself is the backend's own data: a
 * caller in this JVM (a test) lays it out through [GameWorld.addChapter], [GameWorld.addPage] and
 * [GameWorld.level].
 * The first chapter is open to everyone, a later one unlocks once every level of the chapter
 * before it is finished; within an open chapter a level opens when the one before it is finished.
 * The level keys: the game image request carries the device's public key and gets K1 sealed for it
 * in its background image's name; a level's start gets a new K2 sealed the same way, or status 1000
 * while the account has no K1, so that the app fetches one and starts again.
 * A level's finish is opened with K2 and its signature checked with K1‖K2 (status 1000 while the
 * account has no K2); it must be the level that was started, and each start is finished once. The
 * level is then finished with its score (the share of right answers), which opens the next one, and
 * its rewards go into the account's inventory: FIRST_PASS coins and experience the first time,
 * REVIEW_PASS after.
 */
fun StubServer.gameRoutes() {
    route("GET", "v1/game/chapters") {
        store.game.chapters.map { c ->
            GameChapter(c.id, c.name, null, c.iconUrl, c.iconUrl, c.sequence, store.game.isOpen(account, c), 1, c.extraJson)
        }
    }
    route("GET", "v1/game/pages") {
        val chapterId = query("chapterId")!!.toLong()
        val sequence = query("sequence")!!.toInt()
        visit(store.game.pages.firstOrNull { it.chapterId == chapterId && it.sequence == sequence } ?: fail(404, "页面不存在"))
    }
    route("GET", "v1/game/pages/last-visited") {
        val game = store.game
        visit(game.pages.firstOrNull { it.id == game.lastVisited[account.id] }
            ?: game.chapters.firstNotNullOfOrNull { c -> game.pagesOf(c.id).firstOrNull() } ?: fail(404, "暂无关卡"))
    }
    route("GET", "v1/game/chapters/{chapterId}/progress-page") {
        val pages = store.game.pagesOf(path["chapterId"]!!.toLong()).ifEmpty { fail(404, "章节不存在") }
        // The first page with a level not finished yet, or the last page once all are.
        visit(pages.firstOrNull { store.game.unfinished(account, it) } ?: pages.last())
    }
    route("GET", "v1/game/pages/{pageId}/common-expressions") {
        (store.game.pages.firstOrNull { it.id.toString() == path["pageId"] } ?: fail(404, "页面不存在")).expressions
    }
    route("POST", "v1/game/chapters/{chapterId}/unlock") {
        val game = store.game
        val chapter = game.chapters.firstOrNull { it.id.toString() == path["chapterId"] } ?: fail(404, "章节不存在")
        val before = game.chapters.lastOrNull { it.sequence < chapter.sequence }
        if (before != null && game.pagesOf(before.id).any { game.unfinished(account, it) }) {
            fail(400, "请先完成上一章的全部关卡")
        }
        game.unlocked.getOrPut(account.id) { mutableSetOf() }.add(chapter.id)
        true
    }
    route("POST", "v1/game/image") {
        // A new K1 keeps the level started and its K2, so a finish refused for an expired K1 can be sent again.
        val old = store.game.keys[account.id]
        val keys = LevelKeys(body<GameImageRequest>().resourceTag, randomBytes(32), store.now() + K1_TTL)
            .apply { k2 = old?.k2; levelId = old?.levelId }
        val sealedK1 = sealKey(keys.publicKeyTag, keys.k1)
        store.game.keys[account.id] = keys
        GameImageResponse(null, "bg/$sealedK1.png", null)
    }
    route("POST", "v1/game/level/start") {
        val levelId = body<StartLevelRequest>().levelId
        if (store.game.pages.none { p -> p.levels.any { it.id == levelId } }) fail(404, "关卡不存在")
        val keys = liveKeys() ?: fail(1000, "游戏密钥已失效，请刷新")
        keys.k2 = randomBytes(32)
        keys.levelId = levelId
        StartLevelResponse(sealKey(keys.publicKeyTag, keys.k2!!))
    }
    route("POST", "v1/game/level/finish") {
        val keys = liveKeys()
        val k2 = keys?.k2 ?: fail(1000, "游戏密钥已失效，请刷新")
        val result = openLevelResult(body<GameLevelFinishRequest>().data, keys.k1, k2)
        val levelId = result.get("level_id").asInt
        if (levelId != keys.levelId) fail(400, "提交的关卡与开始的关卡不一致")
        keys.k2 = null
        keys.levelId = null
        val topics = result.getAsJsonArray("topics").map { it.asJsonObject }
        val total = topics.sumOf { it.get("total_num").asInt }
        val score = if (total == 0) 100 else topics.sumOf { it.get("correct_num").asInt } * 100 / total
        val scores = store.game.scoresOf(account)
        val firstPass = levelId !in scores
        scores[levelId] = maxOf(scores[levelId] ?: 0, score)
        reviewed(levelId, result.get("scene_id").asLong, score, result.get("duration").asInt, firstPass)
        val (source, rewards) = if (firstPass) "FIRST_PASS_REWARD" to "首次通关奖励" to FIRST_PASS else "REVIEW_PASS_REWARD" to "复习通关奖励" to REVIEW_PASS
        val stars = when { score >= 90 -> 3; score >= 60 -> 2; else -> 1 }
        GameLevelFinishResponse(score, stars, rewards.map { (code, num) ->
            account.inventory.merge(code, num.toLong(), Long::plus)
            item(code).let { GameItem(it.id.toLong(), it.name, "", it.description, num, source.first, source.second) }
        })
    }
}

val K1_TTL: Duration = Duration.ofHours(1)

/** The account's level keys while its K1 is still valid; null once it has expired or was never fetched. */
private fun Call.liveKeys() = store.game.keys[account.id]?.takeIf { store.now().isBefore(it.k1Expires) }

val FIRST_PASS = listOf("coin" to 10, "experience" to 20)
val REVIEW_PASS = listOf("coin" to 5, "experience" to 10)

/**
 * Opens a level result sealed as GameImageManager.encryptLevelData seals it: AES/ECB with K2 over
 * standard Base64, and an HMAC-SHA256 with K1‖K2 over its fields but the signature, sorted by name,
 * as "name=value" joined by "&" (lists as "[a, b]", objects as "{name=value, …}" sorted by name).
 */
private fun openLevelResult(data: String, k1: ByteArray, k2: ByteArray): JsonObject {
    val json = try {
        Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(Cipher.DECRYPT_MODE, SecretKeySpec(k2, "AES")) }
            .doFinal(Base64.getDecoder().decode(data))
    } catch (e: GeneralSecurityException) {
        fail(400, "关卡结果无法解密")
    }
    val result = JsonParser.parseString(String(json, Charsets.UTF_8)).asJsonObject
    val signed = result.entrySet().filter { it.key != "signature" }.sortedBy { it.key }
        .joinToString("&") { "${it.key}=${signedValue(it.value)}" }
    val signature = hmac(k1 + k2, signed.toByteArray()).joinToString("") { "%02x".format(it) }
    if (result.get("signature")?.asString != signature) fail(400, "关卡结果签名无效")
    return result
}

private fun signedValue(value: JsonElement): String = when {
    value.isJsonArray -> value.asJsonArray.joinToString(", ", "[", "]") { signedValue(it) }
    value.isJsonObject -> value.asJsonObject.entrySet().sortedBy { it.key }.joinToString(", ", "{", "}") { "${it.key}=${signedValue(it.value)}" }
    value.isJsonNull -> ""
    else -> value.asString
}

/** An account's level keys: K1 from the game image, valid until [k1Expires]; K2 and the level from the last level start. */
class LevelKeys(val publicKeyTag: String, val k1: ByteArray, val k1Expires: Instant) {
    var k2: ByteArray? = null
    var levelId: Int? = null
}

private fun randomBytes(size: Int) = ByteArray(size).also { SecureRandom().nextBytes(it) }

private fun hmac(key: ByteArray, data: ByteArray): ByteArray =
    Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }.doFinal(data)

/**
 * Seals [secret] for the device whose public key is [publicKeyTag] (0x04 ‖ X ‖ Y, url-safe Base64):
 * ECDH with a fresh P-256 key, HKDF-SHA256 over a fresh salt with info "AES_KEY", AES-GCM with a
 * zero IV (safe only because the key is new each time); the fresh public key, the salt and the
 * sealed secret, url-safe Base64 without padding.
 */
fun sealKey(publicKeyTag: String, secret: ByteArray): String {
    val raw = Base64.getUrlDecoder().decode(publicKeyTag)
    require(raw.size == 65 && raw[0] == 4.toByte())
    val params = AlgorithmParameters.getInstance("EC").apply { init(ECGenParameterSpec("secp256r1")) }
        .getParameterSpec(ECParameterSpec::class.java)
    val point = ECPoint(BigInteger(1, raw.copyOfRange(1, 33)), BigInteger(1, raw.copyOfRange(33, 65)))
    val device = KeyFactory.getInstance("EC").generatePublic(ECPublicKeySpec(point, params))
    val ephemeral = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()
    val shared = KeyAgreement.getInstance("ECDH").apply { init(ephemeral.private); doPhase(device, true) }.generateSecret()
    val salt = randomBytes(32)
    val key = hmac(hmac(salt, shared), "AES_KEY".toByteArray() + 1)
    val sealed = Cipher.getInstance("AES/GCM/NoPadding")
        .apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, ByteArray(12))) }.doFinal(secret)
    fun fixed32(v: BigInteger) = v.toByteArray().takeLast(32).toByteArray().let { ByteArray(32 - it.size) + it }
    val w = (ephemeral.public as ECPublicKey).w
    return Base64.getUrlEncoder().withoutPadding().encodeToString(byteArrayOf(4) + fixed32(w.affineX) + fixed32(w.affineY) + salt + sealed)
}

/** Records [page] as the account's last one and answers it with the account's level states. */
private fun Call.visit(page: MapPage): GamePageResponse {
    val game = store.game
    game.lastVisited[account.id] = page.id
    val chapter = game.chapters.first { it.id == page.chapterId }
    val pages = game.pagesOf(chapter.id)
    val order = pages.flatMap { it.levels }
    val scores = game.scoresOf(account)
    val levels = page.levels.mapIndexed { i, l ->
        val previous = order.getOrNull(order.indexOf(l) - 1)
        val status = when {
            l.id in scores -> 2
            game.isOpen(account, chapter) && (previous == null || previous.id in scores) -> 1
            else -> 0
        }
        GameLevel(l.id, l.contentRefId, l.title, l.type, l.visualConfig, l.x, l.y, l.width, l.height, i + 1, status, scores[l.id] ?: 0)
    }
    val at = pages.indexOf(page)
    return GamePageResponse(
        page.id, page.id.toLong(), chapter.id.toInt(), page.name, chapter.name, page.backgroundUrl, "",
        page.sequence, pages.getOrNull(at + 1)?.sequence ?: -1, pages.getOrNull(at - 1)?.sequence ?: -1,
        levels, page.decorations
    )
}

class MapChapter(val id: Long, val name: String, val sequence: Int, val iconUrl: String?, val extraJson: String?)

class MapPage(
    val id: Int, val chapterId: Long, val sequence: Int, val name: String, val backgroundUrl: String,
    val levels: List<MapLevel>, val decorations: List<GameDecoration>, val expressions: List<SceneCommonExpressionDTO>
)

/** A level on a page; [visualConfig] is the Rive config JSON the app draws it with. */
class MapLevel(
    val id: Int, val title: String, val type: Int, val visualConfig: String, val x: Double, val y: Double,
    val width: Double? = null, val height: Double? = null, val contentRefId: Long? = null
)

class GameWorld(private val ids: () -> Long) {
    val chapters = mutableListOf<MapChapter>()
    val pages = mutableListOf<MapPage>()
    /** Chapters each account has unlocked, by account id; the first chapter needs no unlock. */
    val unlocked = mutableMapOf<String, MutableSet<Long>>()
    /** Each account's finished levels with their scores. */
    val scores = mutableMapOf<String, MutableMap<Int, Int>>()
    /** The page each account saw last. */
    val lastVisited = mutableMapOf<String, Int>()
    /** Each account's level keys, by account id. */
    val keys = mutableMapOf<String, LevelKeys>()

    fun addChapter(name: String, iconUrl: String? = null, extraJson: String? = null): MapChapter =
        MapChapter(ids(), name, chapters.size + 1, iconUrl, extraJson).also { chapters += it }

    /** Adds the next page of [chapter] with [levels] on it. */
    fun addPage(
        chapter: MapChapter, name: String, backgroundUrl: String, levels: List<MapLevel>,
        decorations: List<GameDecoration> = emptyList(), expressions: List<SceneCommonExpressionDTO> = emptyList()
    ): MapPage = MapPage(ids().toInt(), chapter.id, pagesOf(chapter.id).size + 1, name, backgroundUrl, levels, decorations, expressions)
        .also { pages += it }

    fun level(title: String, visualConfig: String, x: Double, y: Double, type: Int = 1, contentRefId: Long? = null) =
        MapLevel(ids().toInt(), title, type, visualConfig, x, y, contentRefId = contentRefId)

    fun pagesOf(chapterId: Long) = pages.filter { it.chapterId == chapterId }.sortedBy { it.sequence }

    fun scoresOf(account: Account) = scores.getOrPut(account.id) { mutableMapOf() }

    /** Whether [page] has a level that [account] hasn't finished. */
    fun unfinished(account: Account, page: MapPage) = page.levels.any { it.id !in scoresOf(account) }

    fun isOpen(account: Account, chapter: MapChapter) =
        chapter == chapters.minByOrNull { it.sequence } || chapter.id in unlocked[account.id].orEmpty()
}
