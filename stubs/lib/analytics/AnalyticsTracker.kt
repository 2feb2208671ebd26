package analytics

import android.content.Context
import com.elvishew.xlog.XLog

/**
 * Stand-in for the app's wrapper of Umeng analytics, which no registry serves: nothing is sent
 * anywhere. It only logs that analytics was switched on (after the privacy consent) and the events
 * the screens report.
 */
object AnalyticsTracker {
    fun initUmeng(context: Context) {
        XLog.d("Analytics stand-in: initialised for ${context.packageName}")
    }

    fun trackEvent(context: Context, name: String, params: Map<String, Any>) {
        XLog.d("Analytics stand-in: event $name $params")
    }
}
