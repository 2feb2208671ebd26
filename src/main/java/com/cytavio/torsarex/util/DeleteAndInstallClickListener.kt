/*
 * Dialog button handler that deletes the given file and then starts an app update with the
 * supplied version data.
 */
package com.cytavio.torsarex.util

import android.app.Activity
import android.content.DialogInterface
import com.cytavio.torsarex.network.dto.VersionLatestData
import java.io.File

class DeleteAndInstallClickListener(
    val file: File,
    val activity: Activity,
    val data: VersionLatestData
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // The result of delete is ignored, so the update starts whether or not the file was
        // actually removed.
        file.delete()
        AppUpdater.startUpdate(activity, data)
    }
}
