/*
 * Sets the update dialog's download bar to indeterminate when the content length is zero or below,
 * and to determinate otherwise.
 */
package com.cytavio.torsarex.util

import com.cytavio.torsarex.ui.dialog.AppUpdateDialogHolder

internal fun downloadIndeterminateUpdate(
  progressDialog: AppUpdateDialogHolder,
  contentLength: Long,
) {
  progressDialog.binding.progressDownload.isIndeterminate = contentLength <= 0L
}
