package stubserver

import com.cytavio.torsarex.network.dto.BatchInventoryQueryRequest
import com.cytavio.torsarex.network.dto.BatchInventoryQueryResponse
import com.cytavio.torsarex.network.dto.InventoryEntryVO
import com.cytavio.torsarex.network.dto.InventoryItemVO

/**
 * Stand-in backend (not the real service): InventoryApiService — each account's items
 * (Account.inventory, filled by check-ins and shop exchanges), named from the backend's [ITEMS].
 */
fun StubServer.inventoryRoutes() {
    route("GET", "v1/inventory") {
        account.inventory.map { (code, quantity) ->
            val item = item(code)
            InventoryEntryVO(store.nextId(), account.id, item.id, code, item.name, item.type, item.description, "", quantity, null, null, null)
        }
    }
    route("POST", "v1/inventory/batch-query") {
        val codes = body<BatchInventoryQueryRequest>().itemCodes
        BatchInventoryQueryResponse(codes.map { InventoryItemVO(it, item(it).name, account.inventory[it] ?: 0, item(it).description) })
    }
}

class ItemDef(val id: Int, val name: String, val type: Int, val description: String)

/** The items the backend knows; an unknown code is a 400. */
val ITEMS = mapOf(
    "coin" to ItemDef(1, "金币", 1, "签到和闯关获得，可在商店兑换道具"),
    "energy" to ItemDef(2, "体力", 2, "每次闯关消耗 1 点体力"),
    "experience" to ItemDef(3, "经验", 3, "闯关和练习获得，累计提升等级"),
)

fun item(code: String): ItemDef = ITEMS[code] ?: fail(400, "未知物品: $code")
