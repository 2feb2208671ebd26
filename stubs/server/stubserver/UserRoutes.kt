package stubserver

import com.cytavio.torsarex.network.dto.ChangePasswordRequest
import com.cytavio.torsarex.network.dto.EmailVerificationConfirmRequest
import com.cytavio.torsarex.network.dto.EmailVerificationRequest
import com.cytavio.torsarex.network.dto.PunchcardDoRequest
import com.cytavio.torsarex.network.dto.PunchcardMakeupRequest
import com.cytavio.torsarex.network.dto.PunchcardResultVO
import com.cytavio.torsarex.network.dto.PunchcardStatusVO
import com.cytavio.torsarex.network.dto.UpdateProfileRequest
import com.cytavio.torsarex.network.dto.UserProfileResponse
import com.cytavio.torsarex.network.dto.UserStatsResponse
import java.time.LocalDate
import java.time.YearMonth

/**
 * Stand-in backend (not the real service): UserApiService — the profile, its avatar (uploads are
 * kept in Store.files and served under files/), password change, email binding by a mailed code
 * (printed on the console, kept in Store.mailbox), stats and the daily punch card with make-up.
 */
fun StubServer.userRoutes() {
    route("GET", "v1/user/profile") { profile(account) }
    route("PUT", "v1/user/profile") {
        val req = body<UpdateProfileRequest>()
        val nickname: String? = req.nickname
        if (nickname.isNullOrBlank()) fail(400, "昵称不能为空")
        account.nickname = nickname.trim()
        // null keeps the avatar, "" goes back to the default one
        req.avatar?.let { account.avatar = it.ifBlank { null } }
        profile(account)
    }
    route("DELETE", "v1/user/profile/avatar") {
        account.avatar = null
        profile(account)
    }
    route("POST", "v1/user/avatar") {
        val boundary = exchange.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
        val part = String(bytes, Charsets.ISO_8859_1).split("--$boundary").getOrNull(1)
        if (boundary.isNullOrEmpty() || part == null) fail(400, "请上传头像文件")
        val fileName = Regex("filename=\"([^\"]*)\"").find(part)?.groupValues?.get(1).orEmpty()
        val key = newFileKey("avatars", fileName.substringAfterLast('.', ""))
        store.files[key] = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        fileUrl(key).also { account.avatar = it }
    }
    route("GET", "v1/user/stats") {
        // scenes and words come with their own services; until then this server holds none
        UserStatsResponse(0, 0, (account.checkins + account.punchcards).size, 0, 0)
    }
    route("PUT", "v1/user/profile/password") {
        val req = body<ChangePasswordRequest>()
        if (req.oldPassword != account.password) fail(400, "原密码错误")
        account.password = newPassword(req.newPassword)
        true
    }
    route("POST", "v1/user/profile/email-verification/send") {
        val email: String? = body<EmailVerificationRequest>().email
        if (email == null || !EMAIL.matches(email)) fail(400, "邮箱格式不正确")
        if (store.accounts.values.any { it !== account && it.emailVerified && it.email == email }) fail(409, "该邮箱已被其他账号绑定")
        store.mailCode("verify", email, account.id)
    }
    route("POST", "v1/user/profile/email-verification/confirm") {
        val req = body<EmailVerificationConfirmRequest>()
        if (store.takeCode("verify", req.email, req.code) != account.id) fail(400, "验证码错误或已过期")
        account.email = req.email
        account.emailVerified = true
    }
    route("GET", "v1/user/punchcard/status") {
        val days = account.punchcards
        PunchcardStatusVO(days.size, streak(days, store.today()), days.lastOrNull()?.toString(), store.today() in days)
    }
    route("POST", "v1/user/punchcard/do") {
        val levelId: String? = body<PunchcardDoRequest>().levelId
        if (levelId.isNullOrBlank()) fail(400, "关卡不能为空")
        punch(store.today())
    }
    route("POST", "v1/user/punchcard/makeup") {
        val date = LocalDate.parse(body<PunchcardMakeupRequest>().targetDate)
        if (!date.isBefore(store.today())) fail(400, "只能补今天之前的漏打卡日期")
        if (date in account.punchcards) fail(400, "该日期已打卡，无需补卡")
        punch(date)
    }
    route("GET", "v1/user/punchcard/calendar") {
        val month = YearMonth.of(query("year")!!.toInt(), query("month")!!.toInt())
        account.punchcards.filter { YearMonth.from(it) == month }.map { it.toString() }
    }
}

private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")

fun profile(a: Account) =
    UserProfileResponse(a.id, a.phone, a.nickname, a.avatar, a.email, a.emailVerified, a.createdAt.toString(), a.level)

private fun Call.punch(date: LocalDate): PunchcardResultVO {
    val days = account.punchcards.apply { add(date) }
    return PunchcardResultVO(date.toString(), days.size, streak(days, store.today()), days.last().toString())
}
