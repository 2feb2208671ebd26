package stubserver

import com.cytavio.torsarex.network.dto.MembershipInfo
import com.cytavio.torsarex.network.dto.MembershipPlanPrice
import com.cytavio.torsarex.network.dto.UserBenefitSummary
import com.cytavio.torsarex.network.dto.UserFeatureQuotaBenefit
import com.cytavio.torsarex.network.dto.UserMembershipBenefit

/**
 * Stand-in backend (not the real service): MembershipApiService — the plan's prices, the account's
 * membership (only a paid order would give one, and billing here never is paid), the benefits it
 * opens and the daily feature quotas. A service whose feature has a quota calls [useFeature],
 * which refuses with status 40303 once the day's uses are gone.
 */
fun StubServer.membershipRoutes() {
    route("GET", "/v1/membership/user") {
        account.membership?.takeIf { account.isMember(store.now()) }?.let {
            MembershipInfo(it.id, account.id, it.planId, PLAN_NAME, "${it.start}", "${it.end}", "${it.createdAt}", "${it.createdAt}")
        }
    }
    route("GET", "/v1/membership/plans/{planId}/prices") {
        PRICES.filter { it.planId == path.getValue("planId").toInt() }.ifEmpty { fail(404, "套餐不存在") }
    }
    route("GET", "/v1/membership/user/benefits") {
        val member = account.isMember(store.now())
        UserBenefitSummary(
            member, PLAN_NAME.takeIf { member }, account.membership?.end?.toString()?.takeIf { member },
            BENEFITS.map { benefit(it, member) }, QUOTAS.map { quota(it) }
        )
    }
    route("GET", "/v1/membership/user/benefits/check") {
        val codes = query["codes"].orEmpty().flatMap { it.split(',') }
        BENEFITS.filter { it.first in codes }.map { benefit(it, account.isMember(store.now())) }
    }
}

const val PLAN_NAME = "高级会员"

private const val SINCE = "2024-01-01T00:00:00Z"

val PRICES = listOf(1 to 25.0, 3 to 68.0, 12 to 218.0).mapIndexed { i, (months, price) ->
    MembershipPlanPrice(i + 1, 1, months, price, "CNY", null, null, null, null, true, SINCE, SINCE)
}

/** Benefit code and name: each is open to members only. */
private val BENEFITS = listOf("VOICE_CHAT" to "语音对话", "EXTRA_QUESTION_TYPES" to "更多练习题型")

private class Quota(val code: String, val name: String, val freeDaily: Int, val memberDaily: Int)

private val QUOTAS = listOf(
    Quota("AI_RECOMMEND", "AI 推荐表达", 3, 50), Quota("AI_WRITING_ASR", "看图写作语音识别", 3, 50), Quota("AI_CHAT", "AI 对话", 3, 50)
)

private fun benefit(b: Pair<String, String>, member: Boolean) =
    UserMembershipBenefit(b.first, b.second, null, "BOOLEAN", member.toString(), member, if (member) "MEMBERSHIP" else "NONE")

private fun Call.quota(q: Quota): UserFeatureQuotaBenefit {
    val uses = account.featureUses[q.code].orEmpty()
    val limit = if (account.isMember(store.now())) q.memberDaily else q.freeDaily
    val today = uses.count { it == store.today() }
    return UserFeatureQuotaBenefit(q.code, q.name, null, limit, null, today, uses.size, (limit - today).coerceAtLeast(0), null, null)
}

/**
 * Counts one use of [featureCode] by the signed-in account; status 40303 (HTTP [http]) once today's
 * limit is used up.
 */
fun Call.useFeature(featureCode: String, http: Int = 200) {
    val q = QUOTAS.first { it.code == featureCode }
    if (quota(q).remainingToday == 0) throw ApiError(40303, "今日${q.name}次数已用完，开通会员可获得更多次数", http)
    account.featureUses.getOrPut(featureCode) { mutableListOf() } += store.today()
}
