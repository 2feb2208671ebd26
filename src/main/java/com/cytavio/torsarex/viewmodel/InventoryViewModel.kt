/*
 * Keeps the inventory list and a load status as state flows for the UI to observe. loadInventory
 * starts work in viewModelScope by handing this view model to a CollectInventoryLambda and
 * invoking it. filterAndMap turns raw entries into the list's item type. The mutable flows are
 * internal plain fields, so other code in the module can write them while observers get read-only
 * views.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cytavio.torsarex.model.InventoryItemVO
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.InventoryEntryVO
import com.cytavio.torsarex.repository.InventoryRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 游戏库存ViewModel
 * 负责游戏库存相关的状态管理和业务逻辑
 */
class InventoryViewModel(application: Application) : AndroidViewModel(application) {

    internal val repository = InventoryRepository(application)

    // 直接使用InventoryItemVO类型
    @JvmField
    internal val _items = MutableStateFlow<List<InventoryItemVO>>(emptyList())
    val items: StateFlow<List<InventoryItemVO>> = _items.asStateFlow()

    /**
     * Starts as Loading, so observers see a pending state before any load is requested.
     */
    @JvmField
    internal val _loadingState = MutableStateFlow<Result<Unit>>(Result.Loading)
    val loadingState: StateFlow<Result<Unit>> = _loadingState.asStateFlow()

    /**
     * 加载游戏库存数据
     */
    fun loadInventory() {
        viewModelScope.launch {
            CollectInventoryLambda(this@InventoryViewModel)()
        }
    }

    /**
     * 从完整物品列表中过滤出类型2和类型4的物品
     * @param allItems 所有物品列表
     * @return 过滤后映射为InventoryItemVO的列表
     */
    fun filterAndMap(allItems: List<InventoryEntryVO>): List<InventoryItemVO> {
        // Example: entries of types 1, 2, 4 and 5 give two items, for types 2 and 4, in input
        // order. An empty input gives an empty list.
        return allItems
            .filter { it.itemType == 2 || it.itemType == 4 }  // 仅保留类型2和类型4
            .map { entry ->
                InventoryItemVO(
                    itemCode = entry.itemCode,
                    itemName = entry.itemName,
                    itemType = entry.itemType,
                    itemDescription = entry.itemDescription,
                    itemIconUrl = entry.itemIconUrl,
                    quantity = entry.quantity
                )
            }
    }
}
