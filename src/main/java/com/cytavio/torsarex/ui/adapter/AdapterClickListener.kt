package com.cytavio.torsarex.ui.adapter

import android.view.View

import com.cytavio.torsarex.database.entity.LocalScene
import com.cytavio.torsarex.network.dto.SceneCommonExpressionDTO

/**
 * One listener class for two click kinds; kind records which constructor ran and decides how
 * target and payload are cast.
 */
class AdapterClickListener: View.OnClickListener {

    private val target: Any
    private val kind: Int
    private var position = -1
    private var payload: Any

    /**
     * 常用表达-播放点击
     * @param onPlayClick          播放回调
     * @param position             位置
     * @param item                 常用表达
     */
    constructor(onPlayClick: (Int, SceneCommonExpressionDTO) -> Unit, position: Int, item: SceneCommonExpressionDTO){
        kind = 0
        target = onPlayClick
        this.position = position
        payload = item
    }

    /**
     * 文件夹-场景点击
     * @param holder               场景 ViewHolder
     * @param scene                场景
     * @param position             位置
     */
    constructor(holder: FolderSceneAdapter.FolderSceneViewHolder, scene: LocalScene, position: Int){
        kind = 1
        target = holder
        this.position = position
        payload = scene
    }

    override // android.view.View.OnClickListener
    fun onClick(view: View) {
        // Kind 0 calls the play callback with position and expression; any other value goes to the
        // folder holder with scene and position.
        when(kind) {
            0 -> {
                (target as (Int, SceneCommonExpressionDTO) -> Unit)(position,payload as SceneCommonExpressionDTO)
            }

            else->{
                (target as FolderSceneAdapter.FolderSceneViewHolder).onItemClick(payload as LocalScene,position)
            }
        }
    }
}
