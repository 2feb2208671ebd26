/*
 * Handles the end of an update download: it closes the progress dialog, then reports either the
 * error or the downloaded file. An error shows a long toast and, unless isPageInvalid() is true,
 * an alert. Success installs the file, or only shows a toast when the page is invalid.
 */
package com.cytavio.torsarex.util

import android.app.Activity
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.cytavio.torsarex.ui.dialog.AppUpdateDialogHolder
import com.cytavio.torsarex.util.AppUpdater.installApk
import java.io.File

class UpdateResultCoroutine(
    private val progressDialog: AppUpdateDialogHolder,
    private val errorMessage: String?,
    private val activity: Activity,
    private val downloadedApkFile: File?
) : () -> Unit {
    override fun invoke() {
        // 关闭进度对话框
        try {
            // Dismiss failures are ignored so the result is still reported even if the dialog can
            // no longer be closed.
            if (progressDialog.dialog.isShowing) progressDialog.dialog.dismiss()
        } catch (_: Exception) {
        }
        if (errorMessage != null) {
            Toast.makeText(activity.applicationContext, errorMessage ?: "更新失败", Toast.LENGTH_LONG)
                .show()
            // When the page is invalid, only the toast is shown, without a blocking dialog.
            if (!activity.isPageInvalid()) {
                AlertDialog.Builder(activity)
                    .setTitle("更新失败")
                    .setMessage(errorMessage)
                    .setPositiveButton("确定", null)
                    .show()
            }
        } else {
            // With no error and a null file, nothing happens beyond closing the dialog.
            downloadedApkFile?.let { file ->
                if (activity.isPageInvalid()) {
                    Toast.makeText(activity.applicationContext, "更新包已下载", Toast.LENGTH_SHORT)
                        .show()
                } else {
                    Toast.makeText(activity.applicationContext, "更新包已下载，准备安装", Toast.LENGTH_SHORT)
                        .show()
                    installApk(activity, file)
                }
            }
        }
    }
}
