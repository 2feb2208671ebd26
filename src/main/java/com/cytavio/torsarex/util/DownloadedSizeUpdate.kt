/*
 * Shows only the downloaded size in the update dialog, with no total or percent.
 */
package com.cytavio.torsarex.util

import android.app.Activity
import com.cytavio.torsarex.R
import com.cytavio.torsarex.ui.dialog.AppUpdateDialogHolder
import java.util.Locale

internal fun downloadedSizeUpdate(
  activity: Activity,
  bytesDownloaded: Long,
  progressDialog: AppUpdateDialogHolder,
) {
  val downloadedSizeText = activity.getString(
    R.string.app_update_downloaded_size_format,
    String.format(Locale.getDefault(), "%.2fMB", bytesDownloaded.toDouble() / 1048576)
  )
  progressDialog.binding.tvDownloadProgress.text = downloadedSizeText
}
