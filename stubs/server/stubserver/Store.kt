package stubserver

import com.cytavio.torsarex.network.dto.ReviewHistoryResponse
import com.cytavio.torsarex.network.dto.ReviewLevelResponse
import com.cytavio.torsarex.network.dto.VersionLatestData
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.util.UUID

/**
 * Stand-in backend (not the real service): everything it knows, kept in memory while it runs.
 *
 * Email: no mail can be sent, so a code "mailed" to an address is printed on the console
 * ("[stub-server] mail to …") and kept in [mailbox], where an in-process caller (a test) reads it.
 * Times come from [clock], which a test may move forward to let tokens and codes expire.
 */
class Store {
    var clock: Clock = Clock.systemDefaultZone()
    val accounts = mutableMapOf<String, Account>()
    /** Signed-in sessions by access token. */
    val sessions = mutableMapOf<String, Session>()
    /** Pending email codes by "purpose:address". */
    val codes = mutableMapOf<String, EmailCode>()
    /** The last code mailed to each address. */
    val mailbox = mutableMapOf<String, String>()
    val orders = mutableMapOf<String, Order>()
    /** Uploaded files by key, served under files/. */
    val files = mutableMapOf<String, ByteArray>()
    /** Upload addresses handed out and not yet used, by file key. */
    val uploadSlots = mutableSetOf<String>()
    /** Each account's level reviews (nextReviewTime says when each is due) and the reviews done, by user id. */
    val reviews = mutableMapOf<String, MutableList<ReviewLevelResponse>>()
    val reviewHistory = mutableMapOf<String, MutableList<ReviewHistoryResponse>>()
    /** Published app versions; versionCode and forceUpdate of each are read, hasUpdate is not. */
    val releases = mutableListOf<VersionLatestData>()
    /** The game map and each account's progress on it (GameRoutes.kt). */
    val game = GameWorld { nextId() }
    /** What the shop offers (ShopRoutes.kt). */
    val shopItems = mutableListOf<ShopItem>()
    /** Scenes, categories, folders and favourites (SceneRoutes.kt, FolderRoutes.kt). */
    val library = Library()
    /** The dictionary's entries by headword, English or Chinese (DictionaryRoutes.kt). */
    val dictionary = linkedMapOf<String, DictEntry>()
    /** The words image recognition "finds" in an uploaded file, by file key (AiRoutes.kt). */
    val imageLabels = mutableMapOf<String, List<String>>()
    /** Writings about a picture (ImageWritingRoutes.kt). */
    val imageWriting = ImageWritingStore()
    /** The tasks offered after a level, the chance of an offer and each offer made (RandomTaskRoutes.kt). */
    val randomTasks = RandomTasks()
    /** What speech recognition hears in the next recordings, set by whoever uses the stand-in (AiRoutes.kt). */
    var asrTranscript: String? = null
    /** Each recognition task's transcript by task id; null when nothing was heard. */
    val asrTasks = mutableMapOf<String, String?>()
    private var lastId = 10000L

    fun now(): Instant = clock.instant()
    fun today(): LocalDate = LocalDate.now(clock)
    fun nextId(): Long = ++lastId

    fun signUp(phone: String, password: String): Account =
        Account(nextId().toString(), phone, password, now()).also { accounts[it.id] = it }

    fun byPhone(phone: String?): Account? = accounts.values.firstOrNull { it.phone == phone }

    fun signIn(account: Account): Session =
        Session(account.id, token(), token(), now() + ACCESS_TTL, now() + REFRESH_TTL).also { sessions[it.access] = it }

    /** The account that a valid, unexpired access token belongs to; 401 otherwise. */
    fun signedIn(token: String?): Account {
        val session = sessions[token]
        if (session == null || !now().isBefore(session.accessExpires)) fail(401, "登录已过期，请重新登录")
        return accounts[session.userId] ?: fail(401, "登录已过期，请重新登录")
    }

    fun signOut(userId: String) {
        sessions.values.removeIf { it.userId == userId }
    }

    /** Makes a six-digit code for [purpose] and "mails" it to [email]. */
    fun mailCode(purpose: String, email: String, userId: String) {
        val code = "%06d".format((0..999_999).random())
        codes["$purpose:$email"] = EmailCode(code, userId, now() + CODE_TTL)
        mailbox[email] = code
        println("[stub-server] mail to $email: verification code $code")
    }

    /** Uses up the code for [purpose] sent to [email] and returns its account id; 400 if wrong or expired. */
    fun takeCode(purpose: String, email: String?, code: String?): String {
        val sent = codes["$purpose:$email"]
        if (sent == null || sent.code != code || !now().isBefore(sent.expires)) fail(400, "验证码错误或已过期")
        codes.remove("$purpose:$email")
        return sent.userId
    }

    private fun token() = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "")

    companion object {
        val ACCESS_TTL: Duration = Duration.ofHours(2)
        val REFRESH_TTL: Duration = Duration.ofDays(30)
        val CODE_TTL: Duration = Duration.ofMinutes(10)
    }
}

class Account(val id: String, val phone: String, var password: String, val createdAt: Instant) {
    var nickname = "用户" + phone.takeLast(4)
    var avatar: String? = null
    var email: String? = null
    var emailVerified = false
    var level = 1
    /** Set only when a membership is paid for; billing here never is. */
    var membership: Membership? = null
    val checkins = sortedSetOf<LocalDate>()
    val punchcards = sortedSetOf<LocalDate>()
    /** Item code to quantity. */
    val inventory = mutableMapOf<String, Long>()
    /** Feature code to the day of each use. */
    val featureUses = mutableMapOf<String, MutableList<LocalDate>>()
    /** AI chat conversations by id (ChatRoutes.kt). */
    val chats = mutableMapOf<String, ChatConversation>()

    fun isMember(now: Instant) = membership?.end?.isAfter(now) == true
}

class Session(val userId: String, val access: String, val refresh: String, val accessExpires: Instant, val refreshExpires: Instant)

class EmailCode(val code: String, val userId: String, val expires: Instant)

class Membership(val id: Long, val planId: Long, val start: Instant, val end: Instant, val createdAt: Instant)

/** A membership order; nothing here pays it, so it stays PENDING. */
class Order(val orderNo: String, val userId: String, val priceId: Int, val status: String = "PENDING")

/** Days in a row up to today, or up to yesterday while today is still open. */
fun streak(days: Set<LocalDate>, today: LocalDate): Int {
    var day = if (today in days) today else today.minusDays(1)
    var count = 0
    while (day in days) { count++; day = day.minusDays(1) }
    return count
}
