/*
 * Callback contract that reports, as lists of permission names, which permissions were granted,
 * denied or permanently denied.
 */
package com.cytavio.torsarex.manager;

import java.util.List;

public interface PermissionCallbacks {
    void onPermissionsDenied(List<String> list);

    void onPermissionsGranted(List<String> list);

    void onPermissionsPermanentlyDenied(List<String> list);
}
