/*
 * Plays short interface sounds from one lazily built SoundPool. An effect is loaded on first
 * request, waits in pendingEffects under its pool sound id until the load listener reports it, and
 * then sits in loadedSoundIds, where play finds it. Both maps are keyed so the listener can look
 * up by sound id and play by effect.
 */
package com.cytavio.torsarex.manager

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import com.elvishew.xlog.XLog

object UiSoundEffectManager {
    internal var soundPool: SoundPool? = null
    /**
     * Effects whose loads have finished, mapped to their pool sound ids.
     */
    internal val loadedSoundIds = LinkedHashMap<SoundEffect, Int>()
    /**
     * Loads in progress, keyed by the sound id the pool returned.
     */
    internal val pendingEffects = LinkedHashMap<Int, SoundEffect>()

    // Plays the effect if it is already loaded; otherwise only starts loading it.
    fun play(context: Context, effect: SoundEffect) {
        val pool = getSoundPool()
        val id = loadedSoundIds[effect]
        if (id == null) {
            load(context, effect)
            return
        }
        // Same volume on both channels, priority 1, no loop and normal rate.
        pool.play(id, effect.volume, effect.volume, 1, 0, 1f)
    }


    fun load(context: Context, effect: SoundEffect) {
        // A load already done or in progress is not started twice.
        if (effect in loadedSoundIds || effect in pendingEffects.values) return
        val appContext = context.applicationContext
        // A missing asset or a failed load is logged, not thrown, and the effect stays unrecorded,
        // so a later call tries again.
        runCatching {
            appContext.assets.openFd(effect.assetPath).use { afd ->
                val soundId = getSoundPool().load(afd, 1)
                // Non-positive ids are not recorded, so the effect stays eligible for a new load.
                if (soundId > 0) pendingEffects[soundId] = effect
            }
        }.onFailure { error ->
            XLog.e("UiSoundEffectManager: 加载界面音效失败 asset=${effect.assetPath}", error)
        }
    }

    fun getSoundPool(): SoundPool {
        // Built once on first use. UiSoundLoadListener moves an effect from pending to loaded by
        // sound id once it has loaded.
        return soundPool ?: SoundPool.Builder()
            .setMaxStreams(2)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            ).build().also { pool ->
                soundPool = pool
                pool.setOnLoadCompleteListener(UiSoundLoadListener())
            }
    }
}
