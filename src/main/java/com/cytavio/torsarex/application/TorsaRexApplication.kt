/*
 * Prepares the app process: logging, key-value storage and activity tracking come first, the
 * splash animation loads in the background, and analytics and device setup run only when privacy
 * consent is stored. A main-thread coroutine then builds the API services, starts profile,
 * membership and preference work for a logged-in user, and asks the server for a newer version. A
 * version that is found waits in pendingUpdate until showUpdateDialogIfNeeded shows it once.
 */
package com.cytavio.torsarex.application

import analytics.AnalyticsTracker
import android.app.Activity
import android.app.Application
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.NetworkConfig
import com.cytavio.torsarex.network.dto.VersionLatestData
import com.cytavio.torsarex.ui.activity.SplashActivity
import com.cytavio.torsarex.util.AppUpdater
import com.cytavio.torsarex.util.isPageInvalid
import com.cytavio.torsarex.util.KvStore
import com.elvishew.xlog.LogLevel
import com.elvishew.xlog.XLog
import com.tencent.mmkv.MMKV
import device.setup.DeviceInitializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * 应用入口：日志、键值存储、界面跟踪，登录用户的资料/会员/权益预取，以及版本检查。
 */
class TorsaRexApplication : Application() {

    /** 当前位于前台的界面，由 ActivityTracker 在每次 Resume 时更新 */
    var currentActivityRef: WeakReference<Activity>? = null

    /** 服务器给出的新版本，等到下一个可见界面时弹出更新对话框 */
    private var pendingUpdate: VersionLatestData? = null

    /**
     * SupervisorJob keeps one failed launch from cancelling appScope itself. The three launches in
     * onCreate are children of one ordinary coroutine, so they are not shielded from each other.
     */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onCreate() {
        super.onCreate()
        XLog.init(LogLevel.ALL)
        MMKV.initialize(this)
        registerActivityLifecycleCallbacks(ActivityTracker(this))
        // Loads asynchronously, so splashLottieComposition stays null until the listener fires.
        LottieCompositionFactory.fromAsset(this, "splash.json").addListener { splashLottieComposition = it }
        // 已同意隐私政策的用户，启动时照常初始化统计与设备（首次同意在登录页完成）
        if (KvStore.getBool("privacy_accepted", false)) {
            AnalyticsTracker.initUmeng(this)
            DeviceInitializer.initialize(this)
        }

        // Runs once the main thread is free, so the network client is built after start-up.
        appScope.launch {
            val networkConfig = NetworkClient.getApiServices(this@TorsaRexApplication)
            if (KvStore.getBool("is_logged_in", false)) {
                launch { prefetchUserProfile(this@TorsaRexApplication, networkConfig) }
                launch { fetchMembershipInfo(networkConfig) }
                launch { clearCachedPreferences(networkConfig) }
            }
            // Called directly rather than launched, so it runs alongside the three child jobs and
            // does not wait for them.
            checkForUpdate(networkConfig)
        }
    }

    private suspend fun checkForUpdate(networkConfig: NetworkConfig) {
        try {
            val versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
            val response = networkConfig.versionApi.getLatestVersion(packageName, "android", versionCode, "oppo")
            val result = NetworkClient.checkApiResponse(response)
            if (result is Result.Success && result.data?.hasUpdate == true) {
                pendingUpdate = result.data
                // With no live activity, the update stays in pendingUpdate for a later
                // showUpdateDialogIfNeeded call.
                currentActivityRef?.get()?.let(::showUpdateDialogIfNeeded)
            }
        } catch (e: Exception) {
            XLog.e("Version check failed", e)
        }
    }

    /** 有待提示的新版本时，在给定界面上弹出一次更新对话框 */
    fun showUpdateDialogIfNeeded(activity: Activity) {
        val data = pendingUpdate ?: return
        // The launcher finishes at once, so the dialog waits for the screen after it.
        if (activity.isPageInvalid() || activity is SplashActivity) return
        // Cleared before showing, so the dialog appears only once. The early returns above leave
        // the update pending for the next screen.
        pendingUpdate = null
        AppUpdater.showUpdateDialog(activity, data, NoOpUnitLambda, NoOpUnitLambdaAlt)
    }

    companion object {
        /** 预加载的启动页动画，SplashActivity 优先使用 */
        var splashLottieComposition: LottieComposition? = null
    }
}
