/*
 * Shows download progress in the update dialog, with downloaded and total sizes formatted by
 * AppUpdater.formatSizeMb, which takes the byte counts as strings, and the bar set to percent.
 */
package com.cytavio.torsarex.util

import android.app.Activity
import com.cytavio.torsarex.R
import com.cytavio.torsarex.ui.dialog.AppUpdateDialogHolder

internal fun downloadProgressUpdate(
  activity: Activity,
  bytesDownloaded: Long,
  contentLength: Long,
  percent: Int,
  progressDialog: AppUpdateDialogHolder,
) {
  val progressText = activity.getString(
    R.string.app_update_download_progress_format,
    AppUpdater.formatSizeMb(bytesDownloaded.toString()),
    AppUpdater.formatSizeMb(contentLength.toString()),
    percent
  )
  progressDialog.binding.apply {
    // Resets the indeterminate state that downloadIndeterminateUpdate may have set.
    progressDownload.isIndeterminate = false
    progressDownload.progress = percent
    tvDownloadProgress.text = progressText
  }
}
