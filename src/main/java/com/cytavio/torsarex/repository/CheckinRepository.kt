package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.api.CheckinApiService

/**
 * 签到仓储类
 * 处理签到相关的数据操作
 */
class CheckinRepository(
    val checkinApiService: CheckinApiService
) {
}
