/*
 * Wraps one SceneResponse as an adapter item that prints as Scene(scene=...).
 */
package com.cytavio.torsarex.ui.adapter

import com.cytavio.torsarex.network.dto.SceneResponse

// 包装单个场景的适配器项
data class SceneItem(val scene: SceneResponse): BaseAdapterItem() {
    override fun toString(): String = "Scene(scene=$scene)"
}
