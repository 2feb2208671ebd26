/*
 * Reports the outcome of the audio permission request with toasts on the adapter's activity; both
 * kinds show the same messages.
 */
package com.cytavio.torsarex.ui.adapter

import android.widget.Toast

import com.cytavio.torsarex.R
import com.cytavio.torsarex.manager.PermissionCallbacks

/**
 * 录音权限请求结果回调
 */
class RecordPermissionCallback(
    private val adapter: SentencesMemoryAdapter,
    private val kind: Int
) : PermissionCallbacks {
    /**
     * Recording is not started here: the touch that asked for permission has already been
     * consumed, so the toast asks the user to press and hold again.
     */
    override fun onPermissionsGranted(permissions: List<String>) {
        when (kind) {
            0 -> {
                Toast.makeText(adapter.activity, "录音权限已授予，请再次按住开始录音", Toast.LENGTH_SHORT).show()
            }

            else -> {
                Toast.makeText(adapter.activity, "录音权限已授予，请再次按住开始录音", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Denied and permanently denied both show the same permission_audio_denied string.
     */
    override fun onPermissionsDenied(permissions: List<String>) {
        when (kind) {
            0 -> Toast.makeText(adapter.activity, R.string.permission_audio_denied, Toast.LENGTH_SHORT).show()
            else -> Toast.makeText(adapter.activity, R.string.permission_audio_denied, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onPermissionsPermanentlyDenied(permissions: List<String>) {
        when (kind) {
            0 -> Toast.makeText(adapter.activity, R.string.permission_audio_denied, Toast.LENGTH_SHORT).show()
            else -> Toast.makeText(adapter.activity, R.string.permission_audio_denied, Toast.LENGTH_SHORT).show()
        }
    }
}
