/*
 * Selects each shop exchange config's id as the key for ordering configs.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.ShopExchangeConfigVO

/**
 * ID 排序选择器 Lambda
 */
object ShopExchangeIdSelector : (ShopExchangeConfigVO) -> Comparable<*>? {
    override fun invoke(config: ShopExchangeConfigVO): Comparable<*>? = config.id
}
