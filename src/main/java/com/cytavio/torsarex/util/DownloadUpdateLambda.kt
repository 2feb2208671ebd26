/*
 * Wraps an update download as a suspend function object over CoroutineScope, so it can be handed
 * wherever a coroutine block of that shape is expected.
 */
package com.cytavio.torsarex.util

import android.app.Activity
import com.cytavio.torsarex.network.dto.VersionLatestData
import com.cytavio.torsarex.ui.dialog.AppUpdateDialogHolder
import kotlinx.coroutines.CoroutineScope

class DownloadUpdateLambda(private val activity: Activity, private val data: VersionLatestData, private val progressDialog: AppUpdateDialogHolder) : suspend (CoroutineScope) -> kotlin.Unit {
    /**
     * The scope argument is unused; the call only forwards the captured activity, version data and
     * progress dialog.
     */
    override suspend fun invoke(scope: CoroutineScope): kotlin.Unit {
        AppUpdater.downloadApk(activity = activity, data = data, progressDialog = progressDialog)
    }
}
