package com.cytavio.torsarex.ui.activity;

import android.view.View;

import com.cytavio.torsarex.network.dto.AnnotationResponse;

/**
 * Click listener for an annotated word in the memory test. The AnnotationResponse is fixed at
 * construction, so a click acts on that annotation. Type 0 runs onHiddenWordClicked, and any other
 * value runs onRevealedWordClicked.
 */
public final class AnnotatedWordClickListener implements View.OnClickListener {
    public final AnnotationResponse annotation;
    public final int type;
    public final WordMemoryTestActivity activity;

    public AnnotatedWordClickListener(WordMemoryTestActivity wordMemoryTestActivity, AnnotationResponse annotationResponse, int i) {
        this.type = i;
        this.activity = wordMemoryTestActivity;
        this.annotation = annotationResponse;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        AnnotationResponse annotationResponse = this.annotation;
        WordMemoryTestActivity wordMemoryTestActivity = this.activity;
        switch (i) {
            case 0:
                WordMemoryTestActivity.onHiddenWordClicked(wordMemoryTestActivity, annotationResponse, view);
                break;
            default:
                WordMemoryTestActivity.onRevealedWordClicked(wordMemoryTestActivity, annotationResponse, view);
                break;
        }
    }
}
