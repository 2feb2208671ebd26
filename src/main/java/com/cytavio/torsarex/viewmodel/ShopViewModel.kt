/*
 * Backs a points shop screen. loadItems collects the repository's item flow, keeps only active
 * items sorted for display, and tracks load state apart from the list. exchange collects the
 * result flow for one exchange code and count, keeps the latest result in exchange state, and
 * emits each successful response with data once as an event.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ShopExchangeConfigVO
import com.cytavio.torsarex.network.dto.ShopExchangeResponse
import com.cytavio.torsarex.repository.ShopRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 积分商店 ViewModel，管理商品列表加载与兑换操作。
 *
 * @param application Application 实例，供 ShopRepository 使用
 */
class ShopViewModel(application: Application) : AndroidViewModel(application) {

    /** 数据仓库，负责拉取商品列表与执行兑换请求 */
    private val repository = ShopRepository(application)

    private val _items = MutableStateFlow<List<ShopExchangeConfigVO>>(emptyList())
    /** 当前可兑换的商品列表，初始为空列表 */
    val items: StateFlow<List<ShopExchangeConfigVO>> = _items.asStateFlow()

    /**
     * Starts as Loading, so the screen shows loading before loadItems has delivered anything.
     */
    private val _itemsState = MutableStateFlow<Result<Unit>>(Result.Loading)
    /** 商品列表加载状态（Loading/Success/Error） */
    val itemsState: StateFlow<Result<Unit>> = _itemsState.asStateFlow()

    private val _exchangeState = MutableStateFlow<Result<ShopExchangeResponse?>?>(null)
    /** 最近一次兑换操作的状态，null 表示尚未发起过兑换 */
    val exchangeState: StateFlow<Result<ShopExchangeResponse?>?> = _exchangeState.asStateFlow()

    /**
     * Has no replay or buffer: a success emitted while nothing collects is lost, and with
     * collectors present the emit waits until they receive it.
     */
    private val _exchangeSuccess = MutableSharedFlow<ShopExchangeResponse>()
    /** 兑换成功的一次性事件流 */
    val exchangeSuccess = _exchangeSuccess.asSharedFlow()

    /**
     * 加载商品列表，自动过滤已下架的商品并按 sortOrder 升序排列。
     */
    fun loadItems() {
        viewModelScope.launch {
            // collectLatest cancels the handler of an older result when a newer one arrives; each
            // call to loadItems starts its own collection.
            repository.getItems().collectLatest { result ->
                handleItemsResult(result)
            }
        }
    }

    /**
     * 发起兑换操作，成功时向 exchangeSuccess 事件流发射响应数据，并更新 exchangeState。
     *
     * @param item 要兑换的目标商品配置
     * @param times 兑换次数
     */
    fun exchange(item: ShopExchangeConfigVO, times: Int) {
        viewModelScope.launch {
            repository.exchange(item.exchangeCode, times).collectLatest { result ->
                handleExchangeResult(result)
            }
        }
    }

    /**
     * 更新 exchangeState，成功且有数据时发射兑换成功事件。
     */
    private suspend fun handleExchangeResult(result: Result<ShopExchangeResponse?>) {
        _exchangeState.value = result
        if (result is Result.Success) {
            // A Success whose data is null updates exchangeState but sends no event.
            result.data?.let { _exchangeSuccess.emit(it) }
        }
    }

    /**
     * 将商品列表请求结果映射到 itemsState，成功时更新商品列表。
     */
    private fun handleItemsResult(result: Result<List<ShopExchangeConfigVO>?>) {
        when (result) {
            is Result.Loading -> _itemsState.value = Result.Loading
            is Result.Error -> _itemsState.value = Result.Error(result.code, result.message)
            is Result.Success -> updateItems(result.data ?: emptyList())
        }
    }

    /**
     * 过滤已下架商品（isActive == 0）、按 sortOrder 升序再按 id 升序排序，更新 items 与 itemsState。
     *
     * @param list 原始商品列表
     */
    private fun updateItems(list: List<ShopExchangeConfigVO>) {
        // Only items whose isActive is exactly 0 are dropped; any other value is kept.
        _items.value = list
            .filter { it.isActive != 0 }
            .sortedWith(compareBy({ it.sortOrder }, ShopExchangeIdSelector))
        _itemsState.value = Result.Success(Unit)
    }
}
