/*
 * Adapts one object to several callback interfaces, so a single class can stand in for each
 * listener. The constructor's [a] picks a target where an interface has more than one, and [b] is
 * the receiver that every override casts to the type it needs. attachCompleter and the canvas run
 * method switch on [a], while the other overrides ignore it. A wrong pairing of [a] and [b] fails
 * only with a ClassCastException when the callback fires, not at construction.
 */
package androidx.camera.camera2.internal.compat.workaround

import android.graphics.Canvas
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.app.ActivityCompat
import androidx.core.os.CancellationSignal
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.fragment.app.FragmentKt
import androidx.fragment.app.FragmentResultListener
import androidx.fragment.app.SpecialEffectsController
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import app.rive.runtime.kotlin.core.CDNAssetLoader
import asset.AssetCallback
import asset.AssetResult
import com.elvishew.xlog.XLog
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.navigation.NavigationView
import com.google.common.util.concurrent.ListenableFuture
import com.cytavio.torsarex.manager.PermissionRequester
import kotlin.jvm.functions.Function2

/**
 * Forwards several callback interfaces to one lambda body; [a] selects the body
 * and [b] is the object it works on.
 */
class a(val a: Int, val b: Any) :
    CallbackToFutureAdapter.Resolver<Any>,
    FragmentResultListener,
    CancellationSignal.OnCancelListener,
    NavigationBarView.OnItemSelectedListener,
    AssetCallback,
    AccessibilityViewCommand,
    CanvasCompat.CanvasOperation,
    ActivityResultCallback<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any>): Any? = when (a) {
        0 -> WaitForRepeatingRequestStart.a(
            b as WaitForRepeatingRequestStart,
            completer,
        )
        1 -> androidx.camera.core.impl.CameraRepository.a(
            b as androidx.camera.core.impl.CameraRepository,
            completer,
        )
        2 -> androidx.camera.core.impl.LiveDataObservable.d(
            b as androidx.camera.core.impl.LiveDataObservable,
            completer,
        )
        3 -> androidx.camera.core.impl.utils.futures.Futures.a(
            b as ListenableFuture<Any?>,
            completer,
        )
        else -> androidx.camera.video.internal.audio.AudioSource.c(
            b as androidx.camera.video.internal.audio.AudioSource,
            completer,
        )
    }
    override fun onResult(result: AssetResult) { CDNAssetLoader.a(b as CDNAssetLoader, result) }
    override fun perform(view: View?, arguments: AccessibilityViewCommand.CommandArguments?) = BottomSheetDragHandleView.a(b as BottomSheetDragHandleView, view, arguments)
    override fun run(canvas: Canvas) {
        // Only 11 selects the maskable layout. Every other value, including 0 to 3 used by
        // attachCompleter, goes to the navigation view, so [b] must be one.
        when (a) {
            11 -> MaskableFrameLayout.a(b as MaskableFrameLayout, canvas)
            else -> NavigationView.a(b as NavigationView, canvas)
        }
    }
    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(result: Any) {
        val requester = b as PermissionRequester
        val results = result as Map<String, Boolean>
        val granted = results.filter { it.value }.keys.toList()
        val denied = results.filter { !it.value }.keys.toList()
        XLog.d("Permission result - Granted: $granted, Denied: $denied")
        val callback = requester.callback
        if (callback != null) {
            if (denied.isEmpty()) {
                callback.onPermissionsGranted(granted)
            } else {
                // Denied permissions for which no rationale can be shown anymore
                val permanentlyDenied = denied.filter {
                    !ActivityCompat.shouldShowRequestPermissionRationale(requester.activity, it)
                }
                // Permanent denial takes precedence: if any denied permission can no longer show a
                // rationale, only those are reported and the other denials are dropped.
                if (permanentlyDenied.isNotEmpty()) {
                    callback.onPermissionsPermanentlyDenied(permanentlyDenied)
                } else {
                    callback.onPermissionsDenied(denied)
                }
            }
        }
        // Cleared even when no callback was set, so each registered callback receives at most one
        // result.
        requester.callback = null
    }
    @Suppress("UNCHECKED_CAST")
    override fun onFragmentResult(requestKey: String, result: Bundle) = FragmentKt.a(b as Function2<String, Bundle, Unit>, requestKey, result)
    override fun onNavigationItemSelected(item: MenuItem): Boolean = NavigationUI.e(b as NavController, item)
    override fun onCancel() { SpecialEffectsController.Operation.a(b as SpecialEffectsController.Operation) }
}
