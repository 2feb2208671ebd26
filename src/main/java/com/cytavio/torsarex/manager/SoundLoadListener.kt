/*
 * Moves each pool load result onto the manager's handler, tagged with the pool generation it was
 * created for.
 */
package com.cytavio.torsarex.manager

import android.media.SoundPool

internal class SoundLoadListener(
    private val manager: GameAmbientSoundManager,
    private val generation: Int
) : SoundPool.OnLoadCompleteListener {
    override fun onLoadComplete(
        soundPool: SoundPool,
        soundId: Int,
        status: Int
    ) {
        manager.handler.post(
            LoadCompleteTask(manager, generation, soundId, status)
        )
    }
}
