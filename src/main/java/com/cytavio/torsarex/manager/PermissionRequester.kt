/*
 * Requests the audio-recording permission for a FragmentActivity and reports the result through a
 * PermissionCallbacks object. requestPermissions stores the callback, then either answers at once
 * when access is already granted, shows a rationale dialog whose buttons launch the request or
 * report a denial, or launches the system request directly. The launcher registered at
 * construction hands the result to the stored callback and clears it. Because AndroidX
 * registration must happen before the activity reaches STARTED, the object has to be created that
 * early, for example in onCreate.
 */
package com.cytavio.torsarex.manager

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.cytavio.torsarex.R
import com.cytavio.torsarex.ui.dialog.DialogConfig

/**
 * 权限管理器
 *
 * 管理录音权限的请求和检查
 *
 * 使用方式：
 * ```kotlin
 * val permissionRequester = PermissionRequester(activity)
 * permissionRequester.requestPermissions(object : PermissionCallbacks {
 *     override fun onPermissionsGranted(permissions: List<String>) { }
 *     override fun onPermissionsDenied(permissions: List<String>) { }
 *     override fun onPermissionsPermanentlyDenied(permissions: List<String>) { }
 * })
 * ```
 */
class PermissionRequester(private val activity: FragmentActivity) {

    /** 权限请求启动器 */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        activity.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { grants ->
            val pending = pendingCallback
            // With no stored callback the result is dropped.
            if (pending == null) Unit
            else {
            // An empty result map, as delivered when the request is cancelled, counts as all
            // granted and reports an empty list.
            val allGranted = grants.all { it.value }
            val deniedPermissions = grants.filter { !it.value }.map { it.key }
            if (allGranted) {
                // The granted callback receives every key in the result.
                pending.onPermissionsGranted(grants.keys.toList())
            } else {
                pending.onPermissionsDenied(deniedPermissions)
            }
        }
        // Clearing after either branch means each launch delivers at most one callback.
        pendingCallback = null
        }

    /** 待处理的回调 */
    private var pendingCallback: PermissionCallbacks? = null

    /**
     * 检查是否拥有指定权限列表
     *
     * @return 所有权限均已授予返回 true
     */
    fun hasPermissions(permissions: Array<String>): Boolean {
        // An empty array returns true.
        return permissions.all {
            ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * 请求录音权限
     *
     * 如果权限已经授予，直接回调 onPermissionsGranted。
     * 如果权限需要说明，显示对话框后再请求。
     *
     * @param callbacks 权限请求结果回调
     */
    fun requestPermissions(callbacks: PermissionCallbacks) {
        // The list is always audioPermissions, a single RECORD_AUDIO entry.
        val permissions = audioPermissions
        // The callback is stored before any branch, so the launcher result or a dialog button can
        // reach it.
        pendingCallback = callbacks

        // 情况1：已获得权限，直接回调
        if (hasPermissions(permissions)) {
            callbacks.onPermissionsGranted(permissions.toList())
            return
        }

        // 情况2：权限被拒绝过，需要显示说明
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
            com.bumptech.glide.UiHelpers.showDialog(
                activity,
                DialogConfig(
                    title = activity.getString(R.string.permission_required),
                    message = activity.getString(
                        R.string.permission_rationale_message,
                        permissions.take(1).joinToString("、") { permission ->
                            when (permission) {

                                // Both storage permissions map to one label, and any other
                                // permission shows its raw name; take(1) puts only the first
                                // permission in the message.
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE -> activity.getString(R.string.permission_storage)
                                android.Manifest.permission.READ_EXTERNAL_STORAGE -> activity.getString(R.string.permission_storage)
                                android.Manifest.permission.RECORD_AUDIO -> activity.getString(R.string.permission_audio)
                                android.Manifest.permission.CAMERA -> activity.getString(R.string.permission_camera)
                                else -> permission
                            }
                        }
                    ),
                    positiveText = activity.getString(R.string.grant_permission),
                    negativeText = activity.getString(R.string.cancel),
                    onPositive = { dialog ->
                        dialog.dismiss()
                        permissionLauncher.launch(permissions)
                    },
                    onNegative = { dialog ->
                        dialog.dismiss()
                        pendingCallback?.onPermissionsDenied(permissions.toList())
                        pendingCallback = null
                    }
                )
            )
            // Returning here leaves the system request to the dialog's positive button.
            return
        }

        // 情况3：直接请求权限
        permissionLauncher.launch(permissions)
    }

    companion object {

        /**
         * This array is shared by every instance through the companion object.
         */
        val audioPermissions = arrayOf(
            android.Manifest.permission.RECORD_AUDIO
        )
    }
}
