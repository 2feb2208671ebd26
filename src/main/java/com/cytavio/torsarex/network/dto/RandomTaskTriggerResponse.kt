package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * 随机任务触发响应
 */
data class RandomTaskTriggerResponse(
    /**
     * 是否触发了随机任务
     */
    @b("triggered")
    val triggered: Boolean = false,
    
    /**
     * 触发原因说明
     */
    @b("reason")
    val reason: String? = null,
    
    /**
     * 触发的任务信息
     */
    @b("task")
    val task: RandomTaskData? = null
)
