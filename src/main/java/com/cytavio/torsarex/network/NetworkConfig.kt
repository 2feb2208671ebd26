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
    val authApiService: AuthApiService,
    val sceneApiService: SceneApiService,
    val userApiService: UserApiService,
    val wordApiService: WordApiService,
    val folderApiService: FolderApiService,
    val aiApiService: AiApiService,
    val versionApiService: VersionApiService,
    val membershipApiService: MembershipApiService,
    val paymentsApiService: PaymentsApiService,
    val gameApiService: GameApiService,
    val inventoryApiService: InventoryApiService,
    val checkinApiService: CheckinApiService,
    val shopApiService: ShopApiService
)
