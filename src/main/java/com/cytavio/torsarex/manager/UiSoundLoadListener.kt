/*
 * Records finished SoundPool loads for UiSoundEffectManager: a load from its current pool whose
 * soundId is still pending moves into loadedSoundIds under its effect.
 */
package com.cytavio.torsarex.manager

import android.media.SoundPool
import com.cytavio.torsarex.manager.UiSoundEffectManager.loadedSoundIds
import com.cytavio.torsarex.manager.UiSoundEffectManager.pendingEffects
import com.cytavio.torsarex.manager.UiSoundEffectManager.soundPool
import com.elvishew.xlog.XLog

/**
 * 音效加载完成监听器
 */
internal class UiSoundLoadListener : SoundPool.OnLoadCompleteListener {
    override fun onLoadComplete(
        pool: SoundPool,
        soundId: Int,
        status: Int
    ) {
        if (pool != soundPool) return
        // The pending entry is removed before the status is checked, so a failed load is dropped
        // rather than retried; a status other than 0 only logs.
        val effect = pendingEffects.remove(soundId) ?: return
        if (status == 0) {
            loadedSoundIds[effect] = soundId
        } else {
            XLog.e("UiSoundEffectManager: 界面音效加载完成状态异常 soundId=$soundId status=$status")
        }
    }
}
