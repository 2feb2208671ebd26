package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 随机任务触发响应
 */
data class RandomTaskTriggerResponse(
    /**
     * 是否触发了随机任务
     */
    @SerializedName("triggered")
    val triggered: Boolean = false,
    
    /**
     * 触发原因说明
     */
    @SerializedName("reason")
    val reason: String? = null,
    
    /**
     * 触发的任务信息
     */
    @SerializedName("task")
    val task: RandomTaskData? = null
)
