/*
 * Drives the play-button pulse on a VoiceOrderViewHolder from flow emissions. Mode 0 starts a new
 * animation for each emitted File, and any other mode stops it when Unit is emitted. Both paths
 * cancel the animator stored in scrollAnimator first and reset the button's scale and alpha to 1.
 * So the holder carries at most one animator started here, and the button never stays shrunk or
 * faded between runs.
 */
package com.cytavio.torsarex.ui.adapter;

import android.animation.ValueAnimator;
import android.view.View;

import com.airbnb.lottie.p_2;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class PulseAnimationCollector implements FlowCollector {

    public final int mode;
    public final VoiceOrderViewHolder owner;

    public PulseAnimationCollector(final VoiceOrderViewHolder owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        switch (mode) {
            case 0:
                File file = (File) value;
                int i = VoiceOrderViewHolder.ITEM_TYPE;
                // Start pulse animation for play button
                ValueAnimator running = this.owner.scrollAnimator;
                // Cancelling the previous animator stops repeated File emissions from stacking
                // several infinite animations on one button.
                if (running != null) {
                    running.cancel();
                }

                this.owner.scrollAnimator = null;
                // Reset scale before starting animation
                View playButton = this.owner.playButton;
                playButton.setScaleX(1.0F);
                playButton.setScaleY(1.0F);
                playButton.setAlpha(1.0F);
                // Animates from 1.0 down to 0.62 over 600 ms, then reverses back up. A full
                // shrink-and-grow cycle therefore lasts 1200 ms and repeats until cancelled. Each
                // frame's value goes to the update listener.
                ValueAnimator pulse = ValueAnimator.ofFloat(1.0f, 0.62f);
                pulse.setDuration(600);
                pulse.setRepeatMode(ValueAnimator.REVERSE);
                pulse.setRepeatCount(ValueAnimator.INFINITE);
                pulse.addUpdateListener(new p_2(3, owner));
                pulse.start();
                // Stored so the next emission on either path can cancel this animator.
                this.owner.scrollAnimator = pulse;
                return Unit.INSTANCE;
            // Every mode other than 0 takes this stop path.
            default:
                Unit isReplaying = (Unit) value;
                int i2 = VoiceOrderViewHolder.ITEM_TYPE;
                // Stop pulse animation for play button
                ValueAnimator animator = this.owner.scrollAnimator;
                if (animator != null) {
                    animator.cancel();
                }
                this.owner.scrollAnimator = null;
                // Reset button to normal state
                this.owner.playButton.setScaleX(1.0F);
                this.owner.playButton.setScaleY(1.0F);
                this.owner.playButton.setAlpha(1.0f);
                return Unit.INSTANCE;
        }
    }
}
