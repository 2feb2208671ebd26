/*
 * Carries one inventory entry with its code, name, numeric type, description, icon URL and
 * quantity.
 */
package com.cytavio.torsarex.model

data class InventoryItemVO(
    val itemCode: String,
    val itemName: String,
    val itemType: Int,
    val itemDescription: String,
    val itemIconUrl: String,
    val quantity: Long
)
