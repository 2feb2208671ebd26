/*
 * Controls blinking on a VoiceChoiceViewHolder from flow emissions. In mode 0, each emitted File
 * resets the holder's animation and then starts a blink on animatedItem. Any other mode only
 * resets when Unit arrives.
 */
package com.cytavio.torsarex.ui.adapter;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class RefreshStateCollector implements FlowCollector {

    public final int mode;
    public final VoiceChoiceViewHolder owner;

    public RefreshStateCollector(final VoiceChoiceViewHolder owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        switch (mode) {
            case 0:
                File file = (File) value;
                int i = VoiceChoiceViewHolder.DEFAULT_INDEX;
                // Resetting first clears any earlier animation before a new blink starts.
                this.owner.resetAnimation();
                InlinePlayHandle item = this.owner.animatedItem;
                // If animatedItem is null, animator stays null and nothing blinks.
                owner.animator = item != null ? SentenceHelper.startBlinkAnimation(item) : null;
                return Unit.INSTANCE;
            default:
                Unit isReplaying = (Unit) value;
                int i2 = VoiceChoiceViewHolder.DEFAULT_INDEX;
                this.owner.resetAnimation();
                return Unit.INSTANCE;
        }
    }
}
