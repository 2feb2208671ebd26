package stubserver

import com.cytavio.torsarex.network.dto.ShopExchangeConfigVO
import com.cytavio.torsarex.network.dto.ShopExchangeRequest
import com.cytavio.torsarex.network.dto.ShopExchangeResponse
import java.time.LocalDate

/**
 * Stand-in backend (not the real service): ShopApiService — exchanging one inventory item for
 * another at the prices in [Store.shopItems], which a caller in this JVM (a test) stocks. An item
 * with a daily limit can be exchanged that many times a day per account.
 */
fun StubServer.shopRoutes() {
    route("GET", "v1/shop/items") {
        store.shopItems.map { it.config(remaining(it)) }
    }
    route("POST", "v1/shop/exchange/{exchangeCode}") {
        val shopItem = store.shopItems.firstOrNull { it.code == path["exchangeCode"] } ?: fail(404, "商品不存在")
        val times = body<ShopExchangeRequest>().times
        if (times < 1) fail(400, "兑换次数无效")
        remaining(shopItem)?.let { if (times > it) fail(400, "今日兑换次数已用完") }
        val price = shopItem.price * times
        if ((account.inventory[shopItem.priceCode] ?: 0) < price) fail(400, "${item(shopItem.priceCode).name}不足")
        account.inventory.merge(shopItem.priceCode, -price, Long::plus)
        account.inventory.merge(shopItem.itemCode, shopItem.amount * times, Long::plus)
        repeat(times) { shopItem.exchanges.getOrPut(account.id) { mutableListOf() }.add(store.today()) }
        ShopExchangeResponse(
            store.nextId().toString(), shopItem.code, "ITEM", shopItem.itemCode, item(shopItem.itemCode).name,
            shopItem.amount * times, shopItem.priceCode, price, times,
            account.inventory[shopItem.itemCode], account.inventory[shopItem.priceCode]
        )
    }
}

/** Exchanges left today for the signed-in account, or null when the item has no daily limit. */
private fun Call.remaining(item: ShopItem): Int? =
    item.dailyLimit?.let { limit -> limit - item.exchanges[account.id].orEmpty().count { it == store.today() } }

/** [amount] of [itemCode] for [price] of [priceCode]. */
class ShopItem(
    val id: Long, val code: String, val itemCode: String, val amount: Long, val priceCode: String, val price: Long,
    val dailyLimit: Int? = null, val description: String? = null
) {
    /** Days of each exchange, by account id. */
    val exchanges = mutableMapOf<String, MutableList<LocalDate>>()

    fun config(remaining: Int?) = ShopExchangeConfigVO(
        id, code, "ITEM", itemCode, item(itemCode).name, description, null, amount, priceCode, item(priceCode).name,
        price, id.toInt(), 1, if (remaining == 0) "SOLD_OUT" else "AVAILABLE", remaining, null, null
    )
}
