package stubserver

import com.cytavio.torsarex.network.dto.CheckinResultResponse
import com.cytavio.torsarex.network.dto.CheckinStatusResponse
import com.cytavio.torsarex.network.dto.GrantItemDetail

/**
 * Stand-in backend (not the real service): CheckinApiService — one check-in a day, each adding
 * CHECKIN_COINS coins to the account's inventory.
 */
fun StubServer.checkinRoutes() {
    route("GET", "v1/user/checkin/status") {
        CheckinStatusResponse(store.today() in account.checkins, streak(account.checkins, store.today()), account.checkins.size)
    }
    route("POST", "v1/user/checkin/do") {
        val today = store.today()
        if (!account.checkins.add(today)) fail(400, "今日已签到")
        account.inventory.merge("coin", CHECKIN_COINS.toLong(), Long::plus)
        val reward = GrantItemDetail(1, "coin", "金币", null, "每日签到奖励", CHECKIN_COINS)
        CheckinResultResponse(today.toString(), listOf(reward), streak(account.checkins, today), account.checkins.size)
    }
}

const val CHECKIN_COINS = 10
