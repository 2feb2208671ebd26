/*
 * Holds the scenes shown in a pager and the index to start on.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.SceneDetailResponse

data class ViewPagerState(
    val scenes: List<SceneDetailResponse>,
    val initialIndex: Int
) {
    override fun toString(): String = "ViewPagerState(scenes=$scenes, initialIndex=$initialIndex)"

    /**
     * equals and hashCode both compare scenes and initialIndex, so equal states always hash alike.
     */
    override fun hashCode(): Int = scenes.hashCode() * 31 + initialIndex.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ViewPagerState) return false
        return scenes == other.scenes && initialIndex == other.initialIndex
    }
}
