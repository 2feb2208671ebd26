/*
 * Deferred task for the word memory test that positions an annotation against a view. It keeps the
 * activity, the annotation response and the target view, and on run passes all three to a static
 * method picked by actionId. Id 0 calls repositionOnShowWord, 1 calls repositionAnnotation, and
 * any other id calls positionAnnotationOnCreate.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

import com.cytavio.torsarex.network.dto.AnnotationResponse;

public final class WordMemoryAnnotationRunnable implements Runnable {
    public final int actionId;
    public final AnnotationResponse annotation;
    public final View view;
    public final WordMemoryTestActivity activity;

    public WordMemoryAnnotationRunnable(WordMemoryTestActivity wordMemoryTestActivity, AnnotationResponse annotationResponse, View view, int i) {
        this.actionId = i;
        this.activity = wordMemoryTestActivity;
        this.annotation = annotationResponse;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.actionId) {
            case 0:
                WordMemoryTestActivity.repositionOnShowWord(this.activity, this.annotation, this.view);
                return;
            case 1:
                WordMemoryTestActivity.repositionAnnotation(this.activity, this.annotation, this.view);
                return;
            // The default covers id 2 and any other value.
            default:
                WordMemoryTestActivity.positionAnnotationOnCreate(this.activity, this.annotation, this.view);
                return;
        }
    }
}
