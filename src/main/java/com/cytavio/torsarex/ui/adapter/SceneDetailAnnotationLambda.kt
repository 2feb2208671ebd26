/*
 * Wraps a SceneDetailViewHolder as an annotation-click function, so each clicked annotation goes
 * straight to its onAnnotationClick.
 */
package com.cytavio.torsarex.ui.adapter

import com.cytavio.torsarex.network.dto.AnnotationResponse

/**
 * 将标注点击转交给 ViewHolder 的回调
 */
class SceneDetailAnnotationLambda(private val holder: SceneDetailAdapter.SceneDetailViewHolder) : (AnnotationResponse) -> Unit {
    override fun invoke(annotation: AnnotationResponse) {
        holder.onAnnotationClick(annotation)
    }
}
