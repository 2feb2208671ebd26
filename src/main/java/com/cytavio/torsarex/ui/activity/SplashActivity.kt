/*
 * Decides at startup whether to open the main screen or the login screen, keeping a splash visible
 * until that choice is made. On Android 12 and above the system splash stays up while keepSplashOn
 * is true. Below Android 12 a custom layout with a looping Lottie animation is shown instead.
 * onCreate installs the splash before super.onCreate, then launches a coroutine that reads the
 * stored token and refreshes it through AuthRepository when it is close to expiry. The coroutine
 * waits out a minimum one-second display, clears keepSplashOn and navigates; a failed refresh or
 * any non-cancellation exception sends the user to login.
 */
package com.cytavio.torsarex.ui.activity

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.R
import com.cytavio.torsarex.application.TorsaRexApplication
import com.cytavio.torsarex.databinding.ActivitySplashBinding
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.repository.AuthRepository
import com.cytavio.torsarex.util.KvStore
import com.cytavio.torsarex.viewmodel.SplashViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * 启动页Activity - Android 12+ 使用系统API + 通用处理
 */
class SplashActivity : BaseActivity() {
    private val viewModel: SplashViewModel by viewModels()
    /**
     * Built on first access, which here is only the refresh call, so no API services are requested
     * when the token needs no refresh.
     */
    private val authRepository by lazy {
        val apiServices = NetworkClient.getApiServices(this@SplashActivity)
        AuthRepository(this, apiServices.authApi)
    }

    private lateinit var binding: ActivitySplashBinding
    /**
     * Read by the system splash's keep-on-screen condition; on Android 12 and above every
     * completion path of startSplashProcess sets it false before navigating, releasing the splash.
     */
    private var keepSplashOn = false


    /**
     * 检查登录状态
     */
    private fun checkLoginStatus(): LoginStatus {
        val token = KvStore.getString("access_token", null)
        val expiresAt = KvStore.getTokenExpiresAt()
        val currentTime = System.currentTimeMillis()

        val hasToken = !token.isNullOrEmpty()
        // Refresh when under 300,000 ms remain: expiresAt 4 minutes ahead gives 240,000 and
        // refreshes, and an already expired token gives a negative difference and refreshes too.
        val needsRefresh = hasToken && (expiresAt - currentTime < 5 * 60 * 1000L)

        return LoginStatus(hasToken, needsRefresh)
    }

    /**
     * 确保在需要时显示启动页内容
     */
    private fun ensureContentViewInflatedIfNeeded() {
        // The isInitialized guard makes repeated calls inflate and set the content view only once.
        if (!::binding.isInitialized) {
            binding = ActivitySplashBinding.inflate(layoutInflater)
            setContentView(binding.root)
            binding.tvAppName.text = getString(R.string.app_name)
        }
    }

    /**
     * 初始化视图 (仅在内容视图被显示后调用)
     */
    private fun initViews() {
        binding.tvAppName.text = getString(R.string.app_name)
        startLottieImmediately()
    }

    /**
     * Uses the composition held by the application when present, otherwise loads the splash.json
     * asset; both branches loop forever.
     */
    private fun startLottieImmediately() {
        // 优先使用预加载的Composition
        TorsaRexApplication.splashLottieComposition?.let { composition ->
            binding.lottieAnimation.setComposition(composition)
            binding.lottieAnimation.repeatCount = ValueAnimator.INFINITE
            binding.lottieAnimation.playAnimation()
        } ?: run {
            // 如果没有预加载的Composition，使用默认方式
            binding.lottieAnimation.setAnimation("splash.json")
            binding.lottieAnimation.repeatCount = ValueAnimator.INFINITE
            binding.lottieAnimation.playAnimation()
        }
    }

    private fun startSplashProcess() {
        lifecycleScope.launch {
            try {
                val startTime = System.currentTimeMillis()
                val loginStatus = checkLoginStatus()

                // Without a token, refresh is skipped and the flow still waits the minimum time
                // before going to login.
                if (loginStatus.isLoggedIn) {
                    if (loginStatus.needsRefresh) {
                        XLog.d("Token needs refresh, refreshing...")
                        val result = authRepository.refreshToken()
                        if (result is Result.Error) {
                            XLog.w("Token refresh failed, redirecting to login")
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                keepSplashOn = false
                            }
                            navigateToNextScreen(false)
                            // A failed refresh leaves immediately, skipping the minimum display
                            // delay.
                            return@launch
                        }
                    }

                    XLog.d("Preloading completed")
                }

                val loadTime = System.currentTimeMillis() - startTime
                // Pads the splash to at least one second: a 300 ms refresh yields a 700 ms delay,
                // while 1000 ms or more adds none.
                if (loadTime < 1000) {
                    kotlinx.coroutines.delay(1000 - loadTime)
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    keepSplashOn = false
                }
                navigateToNextScreen(loginStatus.isLoggedIn)

            } catch (e: Exception) {
                // Rethrowing cancellation keeps a cancelled lifecycleScope from being treated as
                // an error and navigating.
                if (e is CancellationException) throw e
                XLog.e("Error in splash process", e)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    keepSplashOn = false
                }
                navigateToNextScreen(false)
            }
        }
    }

    /**
     * 跳转到下一个页面
     */
    private fun navigateToNextScreen(isLoggedIn: Boolean) {
        val nextIntent = if (isLoggedIn) {
            // 已登录，跳转到主界面
            Intent(this@SplashActivity, MainActivity::class.java)
        } else {
            // 未登录，跳转到登录界面
            Intent(this@SplashActivity, LoginActivity::class.java)
        }

        startActivity(nextIntent)
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish()
        // 设置过渡动画
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, as the splashscreen library requires for the splash theme
        // to be handled.
        val splashScreen = installSplashScreen()

        // Android 12+ 使用系统启动页 + 通用处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // 配置系统启动页保持显示
            keepSplashOn = true
            // The condition is polled by the library and returns keepSplashOn, so the splash stays
            // until the coroutine clears it.
            splashScreen.setKeepOnScreenCondition { keepSplashOnScreen(this) }
            // Removes the splash view at once, with no custom exit animation.
            splashScreen.setOnExitAnimationListener { splashScreenViewProvider ->
                splashScreenViewProvider.remove() // 移除启动页视图
            }
        }

        super.onCreate(savedInstanceState)

        // 只有低版本才inflate自定义layout (Android 12以下)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            binding = ActivitySplashBinding.inflate(layoutInflater)
            setContentView(binding.root)
            XLog.d("SplashActivity created (< Android 12)")
            initViews()
        } else {
            // Android 12+ 不需要inflate部分layout
            XLog.d("SplashActivity created (Android 12+ using system splash only)")
        }

        // 开始启动流程 (不依赖UI视图)
        startSplashProcess()
    }

    /**
     * 登录状态数据类
     */
    data class LoginStatus(
        val isLoggedIn: Boolean,
        val needsRefresh: Boolean
    )

    companion object {
        @JvmStatic
        fun keepSplashOnScreen(activity: SplashActivity): Boolean {
            return activity.keepSplashOn // 根据我们的逻辑决定何时结束
        }
    }
}
