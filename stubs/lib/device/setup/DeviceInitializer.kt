package device.setup

import android.content.Context
import com.elvishew.xlog.XLog

/**
 * Stand-in for the device set-up that the app runs once the privacy consent is given (the
 * analytics vendor's device registration, which can't be had here): it only logs that it ran.
 */
object DeviceInitializer {
    fun initialize(context: Context) {
        XLog.d("Device set-up stand-in: ran for ${context.packageName}")
    }
}
