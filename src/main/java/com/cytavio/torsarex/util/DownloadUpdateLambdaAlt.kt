/*
 * A second suspend function object over CoroutineScope whose invocation forwards the captured
 * activity, version data and progress dialog to the update download, the same way the other
 * wrapper does.
 */
package com.cytavio.torsarex.util

import android.app.Activity
import com.cytavio.torsarex.network.dto.VersionLatestData
import com.cytavio.torsarex.ui.dialog.AppUpdateDialogHolder
import kotlinx.coroutines.CoroutineScope

class DownloadUpdateLambdaAlt(private val activity: Activity, private val data: VersionLatestData, private val progressDialog: AppUpdateDialogHolder) : suspend (CoroutineScope) -> kotlin.Unit {
    /**
     * The scope parameter is not used.
     */
    override suspend fun invoke(scope: CoroutineScope): kotlin.Unit {
        AppUpdater.downloadApk(activity = activity, data = data, progressDialog = progressDialog)
    }
}
