package com.cytavio.torsarex.manager

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import com.elvishew.xlog.XLog

object UiSoundEffectManager {
    private var soundPool: SoundPool? = null
    private val loadedSoundIds = LinkedHashMap<SoundEffect, Int>()
    private val pendingEffects = LinkedHashMap<Int, SoundEffect>()

    // Plays the effect if it is already loaded; otherwise only starts loading it.
    fun play(context: Context, effect: SoundEffect) {
        val pool = getSoundPool()
        val id = loadedSoundIds[effect]
        if (id == null) {
            load(context, effect)
            return
        }
        // An effect that is not yet loaded stays silent on this call; only a later call plays it.
        pool.play(id, effect.volume, effect.volume, 1, 0, 1f)
    }


    fun load(context: Context, effect: SoundEffect) {
        // Skips effects already loaded or still loading, so repeated calls never queue duplicate
        // loads.
        if (effect in loadedSoundIds || effect in pendingEffects.values) return
        val appContext = context.applicationContext
        runCatching {
            // The file descriptor is closed once the pool has taken it.
            appContext.assets.openFd(effect.assetPath).use { afd ->
                val soundId = getSoundPool().load(afd, 1)
                // Only positive ids are kept as pending; any other result is dropped and never
                // becomes playable.
                if (soundId > 0) pendingEffects[soundId] = effect
            }
        }.onFailure { error ->
            XLog.e("UiSoundEffectManager: 加载界面音效失败 asset=${effect.assetPath}", error)
        }
    }

    fun getSoundPool(): SoundPool {
        // Built once on first use. The listener moves an effect from pending to loaded by sound
        // id, whatever the load status.
        return soundPool ?: SoundPool.Builder()
            .setMaxStreams(2)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            ).build().also { pool ->
                pool.setOnLoadCompleteListener { _, soundId, _ ->
                    pendingEffects.remove(soundId)?.let { effect -> loadedSoundIds[effect] = soundId }
                }
                soundPool = pool
            }
    }
}
