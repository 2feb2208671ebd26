/*
 * Controls blinking on a WordInputViewHolder. Mode 0 handles File emissions by resetting its
 * animations, then blinking playHandle. Every other mode handles Unit and only resets.
 */
package com.cytavio.torsarex.ui.adapter;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ResetStateCollector implements FlowCollector {

    public final int mode;
    public final WordInputViewHolder owner;

    public ResetStateCollector(final WordInputViewHolder owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        switch (mode) {
            case 0:
                File file = (File) value;
                int i = WordInputViewHolder.TYPE;
                this.owner.resetAnimations();
                InlinePlayHandle handle = this.owner.playHandle;
                // The new animator is stored in pulseAnimator, or null when there is no play
                // handle, so the next reset can clear it.
                owner.pulseAnimator = handle != null ? SentenceHelper.startBlinkAnimation(handle) : null;
                return Unit.INSTANCE;
            default:
                Unit isReplaying = (Unit) value;
                int i2 = WordInputViewHolder.TYPE;
                this.owner.resetAnimations();
                return Unit.INSTANCE;
        }
    }
}
