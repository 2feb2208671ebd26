/*
 * Deferred step that holds only the word input dialog's view binding. Id 0 calls shakeRight and
 * any other id calls resetShake, both static methods on the word memory test activity that take
 * that binding.
 */
package com.cytavio.torsarex.ui.activity;

import com.cytavio.torsarex.databinding.DialogWordMemoryInputBinding;

public final class WordMemoryInputRunnable implements Runnable {
    public final int actionId;
    public final DialogWordMemoryInputBinding binding;

    public WordMemoryInputRunnable(DialogWordMemoryInputBinding dialogWordMemoryInputBinding, int i) {
        this.actionId = i;
        this.binding = dialogWordMemoryInputBinding;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.actionId) {
            case 0:
                WordMemoryTestActivity.shakeRight(this.binding);
                return;
            default:
                WordMemoryTestActivity.resetShake(this.binding);
                return;
        }
    }
}
