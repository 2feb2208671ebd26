/*
 * Holds one reward item for display, copied field by field from a network GameItem, with its
 * source code kept both as raw text and as a parsed RewardSourceType.
 */
package com.cytavio.torsarex.model

import com.cytavio.torsarex.network.dto.GameItem

/**
 * 奖励物品
 */
data class RewardItem(
    val itemId: Long,
    val name: String,
    val iconUrl: String,
    val description: String,
    val num: Int,
    val sourceType: RewardSourceType?,
    val sourceTypeCode: String,
    val sourceDescription: String
) {
    companion object {
        /**
         * Keeps the raw sourceType string beside the parsed enum, so a code that fromCode does not
         * recognize yields a null sourceType but is still available.
         */
        fun fromGameItem(gameItem: GameItem): RewardItem {
            return RewardItem(
                itemId = gameItem.itemId,
                name = gameItem.name,
                iconUrl = gameItem.iconUrl,
                description = gameItem.description,
                num = gameItem.num,
                sourceType = RewardSourceType.fromCode(gameItem.sourceType),
                sourceTypeCode = gameItem.sourceType,
                sourceDescription = gameItem.sourceDescription
            )
        }
    }
}
