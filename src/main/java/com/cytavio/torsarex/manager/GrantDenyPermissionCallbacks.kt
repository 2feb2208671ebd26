/*
 * Adapts permission callbacks to two lambdas: granting runs onGranted; ordinary and permanent
 * denial both run onDenied, whatever permissions are passed.
 */
package com.cytavio.torsarex.manager

class GrantDenyPermissionCallbacks (
    private val onGranted: () -> Unit,
    private val onDenied: () -> Unit
) : PermissionCallbacks {
    override fun onPermissionsDenied(permissions: List<String>) {
        onDenied()
    }

    override fun onPermissionsGranted(permissions: List<String>) {
        onGranted()
    }

    override fun onPermissionsPermanentlyDenied(permissions: List<String>) {
        onDenied()
    }
}
