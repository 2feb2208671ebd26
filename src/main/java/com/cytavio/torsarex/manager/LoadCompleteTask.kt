/*
 * Runs on the manager's handler after a pool load finishes and moves the sound from playingById
 * into fadeTasks, the catalog the scheduler draws from.
 */
package com.cytavio.torsarex.manager

import com.elvishew.xlog.XLog

internal class LoadCompleteTask(
    private val manager: GameAmbientSoundManager,
    private val generation: Int,
    private val soundId: Int,
    private val status: Int
) : Runnable {
    override fun run() {
        // Ignore results that belong to an outdated or released sound pool.
        if (generation != manager.nextId ||
            manager.soundPool == null
        ) {
            return
        }
        // Removed in both outcomes, so a failed load leaves no pending entry behind.
        val sound = manager.playingById.remove(soundId)
        // Status 0 is success; any other status, or an id with no pending sound, is only logged.
        if (status == 0 && sound != null) {
            manager.fadeTasks[soundId] = sound
        } else {
            XLog.e("GameAmbientSoundManager: " +
                        "氛围音效加载完成状态异常 soundId=$soundId status=$status"
            )
        }

    }
}
