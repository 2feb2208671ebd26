/*
 * Animator update listener that binds an ImageAnnotationView to a kind selector. On each animation
 * frame it passes the view and the ValueAnimator to one of two static handlers on the view: kind 0
 * goes to startBreathAnimationLambda, and every other kind goes to
 * labelFeedbackBreathAnimationLambda.
 */
package com.cytavio.torsarex.ui.view;

import android.animation.ValueAnimator;

public final /* synthetic */ class ImageAnnotationAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final /* synthetic */ int kind;
    public final /* synthetic */ ImageAnnotationView view;

    public /* synthetic */ ImageAnnotationAnimatorListener(ImageAnnotationView imageAnnotationView, int kind) {
        this.kind = kind;
        this.view = imageAnnotationView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int kind = this.kind;
        ImageAnnotationView imageAnnotationView = this.view;
        // The kind is set at construction, so one instance sends every frame to the same handler.
        switch (kind) {
            case 0:
                ImageAnnotationView.startBreathAnimationLambda(imageAnnotationView, valueAnimator);
                return;
            default:
                ImageAnnotationView.labelFeedbackBreathAnimationLambda(imageAnnotationView, valueAnimator);
                return;
        }
    }
}
