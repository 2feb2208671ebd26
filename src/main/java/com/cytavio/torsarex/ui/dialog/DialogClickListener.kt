/*
 * A dialog button listener whose behaviour is chosen by an action code. Action 0 dismisses a
 * SelectFolderDialog. Any other value opens the system screen where this app can be allowed to
 * install unknown apps.
 */
package com.cytavio.torsarex.ui.dialog

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast

    class DialogClickListener(private val action: Int, private val target: Any) : DialogInterface.OnClickListener {

            override fun onClick(dialog: DialogInterface, which: Int) {
                    // target is cast according to action, so a mismatched pair throws
                    // ClassCastException only when the button is clicked.
                    when (action) {
                            0 -> {
                                    // 取消：关闭对话框
                                    (target as SelectFolderDialog).dismiss()
                            }
                            else -> {
                                    // 前往设置
                                    val activity = target as Activity
                                    // The per-app unknown-sources settings screen exists from
                                    // Android 8.0 (API 26); on older versions this branch does
                                    // nothing.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            try {
                                                    val intent = Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                                                    // The package: URI makes the settings screen open
                                                    // for this app rather than the general list.
                                                    intent.data = Uri.parse("package:" + activity.packageName)
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                    activity.startActivity(intent)
                                            } catch (e: Exception) {
                                                    Toast.makeText(activity.applicationContext, "无法打开设置，请手动前往系统设置授权", Toast.LENGTH_SHORT).show()
                                            }
                                    }
                            }
                    }
            }
    }
