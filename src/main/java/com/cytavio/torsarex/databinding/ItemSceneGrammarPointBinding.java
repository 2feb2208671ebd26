/*
 * Binds the item_scene_grammar_point layout, a MaterialCardView root holding seven TextViews, to
 * public final fields. inflate creates the tree and hands its root to bind. bind looks up each
 * TextView by id, one after another, and constructs the binding only after all seven are found.
 * The first absent view stops the lookups and becomes a NullPointerException naming its id, so a
 * returned binding never carries a null field.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.cytavio.torsarex.R;

public final class ItemSceneGrammarPointBinding implements ViewBinding {

    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final TextView tvGrammarPointExamples;

    @NonNull
    public final TextView tvGrammarPointExplanation;

    @NonNull
    public final TextView tvGrammarPointIndex;

    @NonNull
    public final TextView tvGrammarPointMistake;

    @NonNull
    public final TextView tvGrammarPointPattern;

    @NonNull
    public final TextView tvGrammarPointTip;

    @NonNull
    public final TextView tvGrammarPointTitle;

    /**
     * All seven view parameters share the TextView type, so the compiler cannot catch swapped
     * arguments. bind is the only caller here and passes them in this declared order.
     */
    private ItemSceneGrammarPointBinding(@NonNull MaterialCardView rootView,
            @NonNull TextView tvGrammarPointExamples, @NonNull TextView tvGrammarPointExplanation,
            @NonNull TextView tvGrammarPointIndex, @NonNull TextView tvGrammarPointMistake,
            @NonNull TextView tvGrammarPointPattern, @NonNull TextView tvGrammarPointTip,
            @NonNull TextView tvGrammarPointTitle) {
        this.rootView = rootView;
        this.tvGrammarPointExamples = tvGrammarPointExamples;
        this.tvGrammarPointExplanation = tvGrammarPointExplanation;
        this.tvGrammarPointIndex = tvGrammarPointIndex;
        this.tvGrammarPointMistake = tvGrammarPointMistake;
        this.tvGrammarPointPattern = tvGrammarPointPattern;
        this.tvGrammarPointTip = tvGrammarPointTip;
        this.tvGrammarPointTitle = tvGrammarPointTitle;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSceneGrammarPointBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the root gets no parent-based layout params and
        // is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSceneGrammarPointBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach stays false in this call so the returned View is the card itself rather than
        // parent; the optional addView below then attaches it.
        View root = inflater.inflate(R.layout.item_scene_grammar_point, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSceneGrammarPointBinding bind(@NonNull View rootView) {
        // id holds the first view id that could not be found, for the error message.
        int id;
        // Lookups run in id order examples, explanation, index, mistake, pattern, tip, title. If
        // tip and title are both absent, id still equals tv_grammar_point_tip at the break, so
        // only that one is reported.
        missingId: {
            id = R.id.tv_grammar_point_examples;
            TextView tvGrammarPointExamples = ViewBindings.findChildViewById(rootView, id);
            if (tvGrammarPointExamples == null) {
                break missingId;
            }

            id = R.id.tv_grammar_point_explanation;
            TextView tvGrammarPointExplanation = ViewBindings.findChildViewById(rootView, id);
            if (tvGrammarPointExplanation == null) {
                break missingId;
            }

            id = R.id.tv_grammar_point_index;
            TextView tvGrammarPointIndex = ViewBindings.findChildViewById(rootView, id);
            if (tvGrammarPointIndex == null) {
                break missingId;
            }

            id = R.id.tv_grammar_point_mistake;
            TextView tvGrammarPointMistake = ViewBindings.findChildViewById(rootView, id);
            if (tvGrammarPointMistake == null) {
                break missingId;
            }

            id = R.id.tv_grammar_point_pattern;
            TextView tvGrammarPointPattern = ViewBindings.findChildViewById(rootView, id);
            if (tvGrammarPointPattern == null) {
                break missingId;
            }

            id = R.id.tv_grammar_point_tip;
            TextView tvGrammarPointTip = ViewBindings.findChildViewById(rootView, id);
            if (tvGrammarPointTip == null) {
                break missingId;
            }

            id = R.id.tv_grammar_point_title;
            TextView tvGrammarPointTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvGrammarPointTitle == null) {
                break missingId;
            }

            // Casting requires the inflated root to be a MaterialCardView; a different root class
            // throws ClassCastException here instead of the missing-view error.
            return new ItemSceneGrammarPointBinding((MaterialCardView) rootView,
                    tvGrammarPointExamples, tvGrammarPointExplanation, tvGrammarPointIndex,
                    tvGrammarPointMistake, tvGrammarPointPattern, tvGrammarPointTip,
                    tvGrammarPointTitle);
        }
        // getResourceName converts the int id to package:type/entry text, giving a message such as
        // Missing required view with ID: ...:id/tv_grammar_point_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
