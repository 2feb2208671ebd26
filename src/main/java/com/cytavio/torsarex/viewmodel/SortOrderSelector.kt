/*
 * Sort key for exchange configs: sortOrder, with a missing value mapped to Int.MAX_VALUE so it
 * sorts last.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.ShopExchangeConfigVO

object SortOrderSelector : (ShopExchangeConfigVO) -> Comparable<*> {
    override fun invoke(it: ShopExchangeConfigVO): Comparable<*> = it.sortOrder ?: Int.MAX_VALUE
}
