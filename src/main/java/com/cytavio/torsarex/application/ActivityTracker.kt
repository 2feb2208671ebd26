/*
 * Lifecycle callback that, on each activity resume, stores the resumed activity as the
 * application's current one and lets the application decide whether to show an update dialog on
 * it; all other lifecycle events do nothing.
 */
package com.cytavio.torsarex.application

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

class ActivityTracker(private val application: TorsaRexApplication) :
    Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    /**
     * The weak reference lets the activity be garbage-collected after it is destroyed.
     */
    override fun onActivityResumed(activity: Activity) {
        // 关键：每次 Resume 都更新“当前界面”的弱引用
        application.currentActivityRef = WeakReference(activity)
        
        // 检查是否需要显示更新对话框
        application.showUpdateDialogIfNeeded(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

}
