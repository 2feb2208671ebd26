package com.cytavio.torsarex.network

import com.cytavio.torsarex.network.api.AiApiService
import com.cytavio.torsarex.network.api.AuthApiService
import com.cytavio.torsarex.network.api.CheckinApiService
import com.cytavio.torsarex.network.api.FolderApiService
import com.cytavio.torsarex.network.api.GameApiService
import com.cytavio.torsarex.network.api.InventoryApiService
import com.cytavio.torsarex.network.api.MembershipApiService
import com.cytavio.torsarex.network.api.PaymentsApiService
import com.cytavio.torsarex.network.api.SceneApiService
import com.cytavio.torsarex.network.api.ShopApiService
import com.cytavio.torsarex.network.api.UserApiService
import com.cytavio.torsarex.network.api.VersionApiService
import com.cytavio.torsarex.network.api.WordApiService

/**
 * 网络层配置 - 持有所有 API 服务实例
 */
data class NetworkConfig(
    val authApi: AuthApiService,
    val sceneApi: SceneApiService,
    val userApi: UserApiService,
    val wordApi: WordApiService,
    val folderApi: FolderApiService,
    val aiApi: AiApiService,
    val versionApi: VersionApiService,
    val membershipApi: MembershipApiService,
    val paymentsApi: PaymentsApiService,
    val gameApi: GameApiService,
    val inventoryApi: InventoryApiService,
    val checkinApi: CheckinApiService,
    val shopApi: ShopApiService
)
