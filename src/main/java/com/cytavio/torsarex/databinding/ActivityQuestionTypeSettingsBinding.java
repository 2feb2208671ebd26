/*
 * Binds the question type settings layout to typed fields: an app bar, a toolbar and five
 * switches. inflate creates the tree from R.layout.activity_question_type_settings, optionally
 * adds it to a parent, and passes the root to bind. bind looks up each child by ID in a fixed
 * order and builds the immutable binding only when all were found. Otherwise it throws, naming the
 * first ID that was missing.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.cytavio.torsarex.R;

public final class ActivityQuestionTypeSettingsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final SwitchMaterial switchSentenceSpeak;

    @NonNull
    public final SwitchMaterial switchVoiceChoice;

    @NonNull
    public final SwitchMaterial switchVoiceOrder;

    @NonNull
    public final SwitchMaterial switchWordDictation;

    @NonNull
    public final SwitchMaterial switchWordPronounce;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Only bind calls this. Five parameters share the SwitchMaterial type, so a swapped argument
     * would compile and attach the wrong switch to a field.
     */
    private ActivityQuestionTypeSettingsBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppBarLayout appBar, @NonNull SwitchMaterial switchSentenceSpeak,
            @NonNull SwitchMaterial switchVoiceChoice, @NonNull SwitchMaterial switchVoiceOrder,
            @NonNull SwitchMaterial switchWordDictation,
            @NonNull SwitchMaterial switchWordPronounce, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.switchSentenceSpeak = switchSentenceSpeak;
        this.switchVoiceChoice = switchVoiceChoice;
        this.switchVoiceOrder = switchVoiceOrder;
        this.switchWordDictation = switchWordDictation;
        this.switchWordPronounce = switchWordPronounce;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityQuestionTypeSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityQuestionTypeSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never told to attach. The parent only supplies fitting layout params,
        // and attaching happens in the next step.
        View root = inflater.inflate(R.layout.activity_question_type_settings, parent, false);
        // Passing true together with a null parent fails with a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityQuestionTypeSettingsBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one is reported by its ID.
        int id;
        // The error path after this block is reached only through a break. At that point id holds
        // whichever lookup returned null first, in the order written below.
        missingId: {
            id = R.id.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            // The IDs use snake_case while the fields use camelCase, so renaming an ID in the
            // layout requires changing the matching R.id reference here.
            id = R.id.switch_sentence_speak;
            SwitchMaterial switchSentenceSpeak = ViewBindings.findChildViewById(rootView, id);
            if (switchSentenceSpeak == null) {
                break missingId;
            }

            id = R.id.switch_voice_choice;
            SwitchMaterial switchVoiceChoice = ViewBindings.findChildViewById(rootView, id);
            if (switchVoiceChoice == null) {
                break missingId;
            }

            id = R.id.switch_voice_order;
            SwitchMaterial switchVoiceOrder = ViewBindings.findChildViewById(rootView, id);
            if (switchVoiceOrder == null) {
                break missingId;
            }

            id = R.id.switch_word_dictation;
            SwitchMaterial switchWordDictation = ViewBindings.findChildViewById(rootView, id);
            if (switchWordDictation == null) {
                break missingId;
            }

            id = R.id.switch_word_pronounce;
            SwitchMaterial switchWordPronounce = ViewBindings.findChildViewById(rootView, id);
            if (switchWordPronounce == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout. It runs only after all
            // seven lookups have succeeded.
            return new ActivityQuestionTypeSettingsBinding((ConstraintLayout) rootView, appBar,
                    switchSentenceSpeak, switchVoiceChoice, switchVoiceOrder, switchWordDictation,
                    switchWordPronounce, toolbar);
        }
        // Turns the numeric ID into its full name. A missing toolbar, for example, yields "Missing
        // required view with ID: com.cytavio.torsarex:id/toolbar".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
