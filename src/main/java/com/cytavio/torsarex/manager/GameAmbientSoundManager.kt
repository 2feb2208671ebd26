package com.cytavio.torsarex.manager

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.MediaMetadataRetriever
import android.media.SoundPool
import android.os.Handler
import android.os.Looper
import kotlin.random.Random

/**
 * 游戏页的氛围音效：SoundPool 中已载入的 [AMBIENT_SOUNDS] 由 [ScheduleAmbientLambda] 随机挑选，
 * [PlaySoundLambda] 播放，每个音效经 [fadeVolume] 淡入、淡出；所有延时任务都在主线程 [handler] 上。
 */
class GameAmbientSoundManager {
    /** Whether the scheduler runs; stopAll clears it. */
    var active = false
    var soundPool: SoundPool? = null
    /** Streams now playing, oldest first. */
    internal val playing = ArrayDeque<ActiveStream>()
    /** Sounds handed to the pool whose load has not completed yet, by sound id. */
    internal val playingById = mutableMapOf<Int, AmbientSound>()
    /** Loaded sounds that the scheduler picks from, by sound id. */
    internal val fadeTasks = mutableMapOf<Int, AmbientSound>()
    /** The pool's load generation; results of an older pool's loads carry another value. */
    var nextId = 0
    val random: Random = Random.Default
    val handler = Handler(Looper.getMainLooper())
    /** Posted runnables not run yet, so stopAll can cancel them. */
    val scheduled = mutableSetOf<Runnable>()

    /** Runs [action] on the handler after [delay] ms; the runnable leaves [scheduled] when it runs. */
    fun postDelayed(delay: Long, action: () -> Unit): Runnable {
        lateinit var runnable: Runnable
        runnable = Runnable {
            scheduled.remove(runnable)
            action()
        }
        scheduled.add(runnable)
        handler.postDelayed(runnable, delay)
        return runnable
    }

    /** Moves the stream's volume from [from] to [to] of its full level in 12 even steps. */
    internal fun fadeVolume(stream: ActiveStream, from: Float, to: Float, durationMillis: Long, stop: Boolean) {
        for (step in 1..12) {
            postDelayed(durationMillis * step / 12, FadeStepLambda(this, stream, from, to, step, stop))
        }
    }

    internal fun hasExclusivePlaying(): Boolean = playing.any { it.sound.type == ContentType.EXCLUSIVE }

    /** Stops the scheduler and every playing stream; the loaded pool is kept for the next start. */
    fun stopAll() {
        active = false
        scheduled.forEach(handler::removeCallbacks)
        scheduled.clear()
        soundPool?.let { pool -> playing.forEach { pool.stop(it.id) } }
        playing.clear()
    }

    companion object {
        /** The ambient assets to load; none ship with the app yet. */
        internal val AMBIENT_SOUNDS: List<AmbientAsset> = emptyList()

        /** The asset's duration in ms as its metadata gives it, 0 when it gives none. */
        fun readDurationMs(context: Context, assetPath: String): Long {
            val retriever = MediaMetadataRetriever()
            return try {
                context.assets.openFd(assetPath).use { fd -> retriever.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length) }
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
            } finally {
                retriever.release()
            }
        }

        fun closeQuietly(fd: AssetFileDescriptor?) {
            runCatching { fd?.close() }
        }
    }
}
