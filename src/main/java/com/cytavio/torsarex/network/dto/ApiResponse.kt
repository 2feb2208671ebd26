package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * API 返回的统一响应包装
 *
 * @param status 状态码，200 表示成功
 * @param message 响应消息
 * @param data 实际数据载荷，可为 null
 */
data class ApiResponse<T>(
    @SerializedName("status") val status: Int,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: T? = null
) {
    /** 判断当前请求是否成功 */
    val isSuccess: Boolean get() = status == 200
}
