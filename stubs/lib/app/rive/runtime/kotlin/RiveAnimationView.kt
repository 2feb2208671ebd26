package app.rive.runtime.kotlin

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import app.rive.runtime.kotlin.core.Alignment
import app.rive.runtime.kotlin.core.Fit
import app.rive.runtime.kotlin.core.Loop

/**
 * Stand-in for Rive's animation view (app.rive:rive-android is not served by a registry and draws
 * through a native renderer). It plays nothing: it keeps the loaded file and the number inputs it
 * is given, and draws a plain disc whose colour follows the "status" input (1 grey, 2 blue,
 * 3 green), so a level's state shows on the map.
 */
class RiveAnimationView(context: Context) : View(context) {
    var riveBytes: ByteArray? = null
        private set
    var isPlaying = false
        private set
    val numberInputs = mutableMapOf<String, Float>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setFit(fit: Fit) {}

    fun setAlignment(alignment: Alignment) {}

    fun setRiveBytes(
        bytes: ByteArray,
        artboardName: String? = null,
        animationName: String? = null,
        stateMachineName: String? = null,
        autoplay: Boolean = true,
        autoBind: Boolean = false,
        fit: Fit = Fit.CONTAIN,
        alignment: Alignment = Alignment.CENTER,
        loop: Loop = Loop.AUTO
    ) {
        riveBytes = bytes
        numberInputs.clear()
        isPlaying = autoplay
        invalidate()
    }

    fun setNumberState(stateMachineName: String, inputName: String, value: Float) {
        numberInputs[inputName] = value
        invalidate()
    }

    fun pause() {
        isPlaying = false
    }

    override fun onDraw(canvas: Canvas) {
        if (riveBytes == null) return
        paint.color = when (numberInputs["status"]?.toInt()) {
            2 -> Color.rgb(0x3B, 0x82, 0xF6)
            3 -> Color.rgb(0x22, 0xA0, 0x55)
            else -> Color.GRAY
        }
        canvas.drawCircle(width / 2f, height / 2f, minOf(width, height) / 3f, paint)
    }
}
