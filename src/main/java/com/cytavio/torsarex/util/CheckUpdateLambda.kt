/*
 * Runs the app-update action as a plain callback, then calls the optional onUpdated. Depending on
 * the channel check, it either looks for a previously downloaded package under the app's files
 * directory, verifies it against data.fileHash and offers to install it, or it opens an app
 * market. The market is chosen by channel and used only if its package is installed. If there is
 * no valid local package, startUpdate is called instead. The local flag handled makes sure the
 * generic openAppMarket call runs at most once.
 */
package com.cytavio.torsarex.util

import android.app.Activity
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.network.dto.VersionLatestData
import com.cytavio.torsarex.util.AppUpdater.computeFileHash
import com.cytavio.torsarex.util.AppUpdater.formatSizeMb
import com.cytavio.torsarex.util.AppUpdater.installApk
import com.cytavio.torsarex.util.AppUpdater.openAppMarket
import com.cytavio.torsarex.util.AppUpdater.parseHashSpec
import com.cytavio.torsarex.util.AppUpdater.startUpdate
import java.io.File

class CheckUpdateLambda(
    private val activity: Activity,
    private val data: VersionLatestData,
    private val onUpdated: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        var handled = false
        // 先检测本地静默下载的更新包（internal_files/updates）
        fun findValidLocalUpdateApk(): File? {
            // A null versionName yields no candidate; otherwise the name is built from it, e.g.
            // versionName 2.3.1 looks for update-2.3.1.apk.
            val localName = data.versionName?.let { "update-${it}.apk" } ?: return null
            XLog.d("data versionName:${data.versionName}")
            val dir = File(activity.filesDir, "internal_files/updates")
            val apk = File(dir, localName)
            XLog.d("find apk exist,name is :${apk.name}")
            // An empty or non-regular file counts as absent, so a zero-length leftover is never
            // offered for install.
            if (apk.exists() && apk.isFile && apk.length() > 0L) return apk
            return null
        }

        if ("oppo" == "official") {
            val localApk = findValidLocalUpdateApk()
            if (localApk != null) {
                // 校验 data.fileHash
                val hashSpec = data.fileHash
                XLog.d("data hash:${hashSpec}")
                // valid is true only when a hash spec is present and parses, and computeFileHash
                // on the file, given the spec's first part, matches its second part ignoring case.
                // Every other path, including an exception while hashing, gives false and leads to
                // a fresh download.
                val valid = if (!hashSpec.isNullOrEmpty()) {
                    val parsedHash = parseHashSpec(hashSpec)
                    XLog.d("parseHash:${parsedHash}")
                    if (parsedHash != null) {
                        try {
                            val actual = computeFileHash(localApk, parsedHash.first)
                            XLog.d("file actual hash:${actual}")
                            actual.equals(parsedHash.second, ignoreCase = true)
                        } catch (e: Exception) {
                            XLog.d("apk valid exception!")
                            false
                        }
                    } else false
                } else false

                if (valid) {
                    // When isPageInvalid() is true no dialog is built, and installation starts
                    // right after a short toast.
                    if (activity.isPageInvalid()) {
                        Toast.makeText(activity.applicationContext, "已检测到已下载的更新包", Toast.LENGTH_SHORT).show()
                        installApk(activity, localApk)
                    } else {
                        // 弹窗提示是否安装已下载的更新包
                        val dialogBuilder = AlertDialog.Builder(activity)
                            .setTitle("发现已下载的更新包")
                            .setMessage("版本：${data.versionName}  大小：${formatSizeMb(data.fileSize)}\n是否继续安装？")
                        // A forced update gets a non-cancelable dialog with only the install
                        // button; otherwise the dialog can be dismissed and also offers a
                        // re-download button built from the file and data.
                        if (data.forceUpdate) {
                            dialogBuilder.setCancelable(false)
                            dialogBuilder.setPositiveButton(
                                "安装",
                                DialogActionClickListener(0, activity, localApk)
                            )
                        } else {
                            dialogBuilder.setCancelable(true)
                            dialogBuilder.setPositiveButton(
                                "安装",
                                DialogActionClickListener(
                                    1,
                                    activity,
                                    localApk
                                )
                            )
                            dialogBuilder.setNegativeButton(
                                "重新下载",
                                DeleteAndInstallClickListener(localApk, activity, data)
                            )
                        }
                        // show() returns at once, so onUpdated at the end runs before the user
                        // picks a button.
                        dialogBuilder.show()
                    }
                } else {
                    XLog.d("update apk not exist or apk valid faild.")
                    startUpdate(activity, data)
                }
            } else {
                XLog.d("update apk not exist or apk valid faild.")
                startUpdate(activity, data)
            }
        } else {
            // 应用市场渠道包
            val targetPackage = when ("oppo") {
                "xiaomi" -> "com.xiaomi.market"
                "vivo" -> "com.bbk.appstore"
                "oppo" -> "com.oppo.market"
                "tencent" -> "com.tencent.android.qqdownloader"
                "google" -> "com.android.vending"
                "baidu" -> "com.baidu.appsearch"
                "360" -> "com.qihoo.appstore"
                "wandoujia" -> "com.wandoujia.phoenix2"
                else -> {
                    // 未知渠道，使用默认方式打开
                    openAppMarket(activity, "")
                    // handled = true makes the block below skip the installed-package lookup, so
                    // this branch's string result is not used.
                    handled = true
                    "null"
                }
            }

            // The target store is opened only if its package is among the installed packages. If
            // the lookup throws, the exception is swallowed and the default market opening below
            // runs instead.
            if (!handled) {
                // 打开对应应用市场
                try {
                    // 检查目标应用是否安装
                    val appExists = activity.packageManager.getInstalledPackages(0)
                        .map { it.packageName }
                        .contains(targetPackage)

                    if (appExists) {
                        // 目标应用存在，直接打开
                        openAppMarket(activity, targetPackage)
                        handled = true
                    }
                } catch (_: Exception) {
                    // 检查失败，继续使用默认方式打开
                }

                // 未安装目标应用市场时使用默认方式打开
                if (!handled) {
                    openAppMarket(activity, "")
                }
            }
        }
        // Reached on every path that does not throw, after whichever action was started.
        onUpdated?.invoke()
    }
}
