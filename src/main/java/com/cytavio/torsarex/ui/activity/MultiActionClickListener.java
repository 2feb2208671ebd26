/*
 * A click listener that pairs two untyped objects with a selector and forwards both, plus the
 * clicked view, to one of eight static activity handlers. The selector fixes how each object is
 * cast, so the constructor arguments must match the classes that type expects. Otherwise the click
 * throws ClassCastException rather than construction.
 */
package com.cytavio.torsarex.ui.activity;

import android.app.AlertDialog;
import android.view.View;

import com.cytavio.torsarex.databinding.DialogAiExamplesBinding;
import com.cytavio.torsarex.network.dto.AiSummaryItem;
import com.cytavio.torsarex.network.dto.ImageWritingVocabulary;
import com.cytavio.torsarex.network.dto.MembershipPlanPrice;

import kotlin.Pair;

public final class MultiActionClickListener implements View.OnClickListener {
    /**
     * For types 0 to 6 this is the activity that owns the handler. For the default branch it is an
     * android.app AlertDialog instead.
     */
    public final Object first;
    /**
     * The payload for each type: AiSummaryItem for 0, String for 1 and 4, ImageWritingVocabulary
     * for 2, a kotlin Pair for 3, MembershipPlanPrice for 5, DialogAiExamplesBinding for 6, and
     * the WordMemoryTestActivity for the default.
     */
    public final Object second;
    public final int type;

    public MultiActionClickListener(int i, Object obj, Object obj2) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Types 0 to 6 are explicit, and 7 or any other value runs onExitConfirmed, where the roles
     * swap so the dialog comes first and the activity second. The Pair is passed raw, so its
     * element types are not checked here.
     */
    @Override
    public final void onClick(View view) {
        int i = this.type;
        Object obj = this.first;
        Object obj2 = this.second;
        switch (i) {
            case 0:
                ChatSummaryActivity.onCopyClicked((ChatSummaryActivity) obj, (AiSummaryItem) obj2, view);
                break;
            case 1:
                ImageWritingGuidedEditorActivity.onPatternHintClicked((ImageWritingGuidedEditorActivity) obj, (String) obj2, view);
                break;
            case 2:
                ImageWritingGuidedEditorActivity.onVocabularyHintClicked((ImageWritingGuidedEditorActivity) obj, (ImageWritingVocabulary) obj2, view);
                break;
            case 3:
                ImageWritingReviewResultActivity.onCorrectionWordClicked((ImageWritingReviewResultActivity) obj, (Pair) obj2, view);
                break;
            case 4:
                ImageWritingTextEditorActivity.onRecommendationClicked((ImageWritingTextEditorActivity) obj, (String) obj2, view);
                break;
            case 5:
                PurchaseMembershipActivity.onPlanItemClicked((PurchaseMembershipActivity) obj, (MembershipPlanPrice) obj2, view);
                break;
            case 6:
                WordAnnotationActivity.onGenerateAiExamplesClicked((WordAnnotationActivity) obj, (DialogAiExamplesBinding) obj2, view);
                break;
            default:
                WordMemoryTestActivity.onExitConfirmed((AlertDialog) obj, (WordMemoryTestActivity) obj2, view);
                break;
        }
    }
}
