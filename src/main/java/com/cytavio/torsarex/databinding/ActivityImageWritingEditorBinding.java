/*
 * Builds one object that holds typed references to the views of the image writing editor layout,
 * so callers reach each view through a field instead of looking it up by ID again. Both inflate
 * methods build the view tree from R.layout.activity_image_writing_editor and pass its root to
 * bind. bind looks up every required child by ID in a fixed order. If every lookup succeeds, bind
 * hands the views to the private constructor, which only stores them; if any is absent, bind
 * throws before an object exists. The object keeps no other state, and its fields are final, so
 * each one points to the same view for the life of the binding.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.cytavio.torsarex.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot(). Instances come only
 * from bind, because the constructor is private, so every reference an instance holds has already
 * passed a null check there.
 */
public final class ActivityImageWritingEditorBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot(). Unlike the other fields, it is not found
   * by ID: bind casts the view it was given, so the layout's top element must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is filled from the child whose snake_case ID matches its name, such as
   * appBar from R.id.app_bar. Because bind rejects any lookup that returns null, none of these
   * fields is null.
   */
  @NonNull
  public final ConstraintLayout appBar;

  /**
   * btnBack is an ImageView, not a TextView like most btn fields, so text calls such as setText
   * are not available on it.
   */
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnGenerateSample;

  @NonNull
  public final TextView btnGuideHints;

  /**
   * The three suggestion fields are declared One, Three, Two, which is alphabetical rather than
   * numeric order. The constructor and bind follow the same order, so a new field has to be placed
   * consistently in all three.
   */
  @NonNull
  public final TextView btnGuideSuggestionOne;

  @NonNull
  public final TextView btnGuideSuggestionThree;

  @NonNull
  public final TextView btnGuideSuggestionTwo;

  /**
   * The word fields keep the same alphabetical order: One, Three, Two.
   */
  @NonNull
  public final TextView btnGuideWordOne;

  @NonNull
  public final TextView btnGuideWordThree;

  @NonNull
  public final TextView btnGuideWordTwo;

  @NonNull
  public final TextView btnSaveDraft;

  @NonNull
  public final TextView btnTranslate;

  /**
   * Like btnBack, btnVoiceInput is an ImageView rather than a TextView.
   */
  @NonNull
  public final ImageView btnVoiceInput;

  @NonNull
  public final ConstraintLayout editorLoadingOverlay;

  /**
   * etContent is the one EditText among these references, so it is the field whose text the user
   * can edit directly.
   */
  @NonNull
  public final EditText etContent;

  /**
   * ShapeableImageView is a Material Components subclass of ImageView, so plain ImageView calls
   * work on ivImage as well.
   */
  @NonNull
  public final ShapeableImageView ivImage;

  @NonNull
  public final ConstraintLayout layoutAnswer;

  @NonNull
  public final ConstraintLayout layoutBottomActions;

  @NonNull
  public final FrameLayout layoutEditorLoadingIcon;

  @NonNull
  public final ConstraintLayout layoutGuide;

  @NonNull
  public final LinearLayout layoutGuideSegments;

  @NonNull
  public final FrameLayout layoutInputArea;

  @NonNull
  public final HorizontalScrollView layoutSuggestions;

  @NonNull
  public final HorizontalScrollView layoutVocabulary;

  @NonNull
  public final ConstraintLayout layoutWritingTools;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final TextView tvAnswerLabel;

  @NonNull
  public final TextView tvContentCount;

  @NonNull
  public final TextView tvEditorLoading;

  @NonNull
  public final TextView tvGuideProgress;

  @NonNull
  public final TextView tvGuideQuestion;

  @NonNull
  public final TextView tvGuideStep;

  /**
   * Each meaning field pairs by name with a suggestion or word field above, but the binding does
   * not link them; any pairing is kept by the code that fills them.
   */
  @NonNull
  public final TextView tvGuideSuggestionOneMeaning;

  @NonNull
  public final TextView tvGuideSuggestionThreeMeaning;

  @NonNull
  public final TextView tvGuideSuggestionTwoMeaning;

  @NonNull
  public final TextView tvGuideSupport;

  @NonNull
  public final TextView tvGuideWordOneMeaning;

  @NonNull
  public final TextView tvGuideWordThreeMeaning;

  @NonNull
  public final TextView tvGuideWordTwoMeaning;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTryPhrase;

  /**
   * The constructor only stores references and checks nothing, so its non-null guarantees rest on
   * bind. Most parameters are TextViews, so two swapped arguments would still compile and silently
   * point fields at the wrong views.
   */
  private ActivityImageWritingEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout appBar, @NonNull ImageView btnBack,
      @NonNull TextView btnGenerateSample, @NonNull TextView btnGuideHints,
      @NonNull TextView btnGuideSuggestionOne, @NonNull TextView btnGuideSuggestionThree,
      @NonNull TextView btnGuideSuggestionTwo, @NonNull TextView btnGuideWordOne,
      @NonNull TextView btnGuideWordThree, @NonNull TextView btnGuideWordTwo,
      @NonNull TextView btnSaveDraft, @NonNull TextView btnTranslate,
      @NonNull ImageView btnVoiceInput, @NonNull ConstraintLayout editorLoadingOverlay,
      @NonNull EditText etContent, @NonNull ShapeableImageView ivImage,
      @NonNull ConstraintLayout layoutAnswer, @NonNull ConstraintLayout layoutBottomActions,
      @NonNull FrameLayout layoutEditorLoadingIcon, @NonNull ConstraintLayout layoutGuide,
      @NonNull LinearLayout layoutGuideSegments, @NonNull FrameLayout layoutInputArea,
      @NonNull HorizontalScrollView layoutSuggestions,
      @NonNull HorizontalScrollView layoutVocabulary,
      @NonNull ConstraintLayout layoutWritingTools, @NonNull ProgressBar progressBar,
      @NonNull ScrollView scrollContent, @NonNull TextView tvAnswerLabel,
      @NonNull TextView tvContentCount, @NonNull TextView tvEditorLoading,
      @NonNull TextView tvGuideProgress, @NonNull TextView tvGuideQuestion,
      @NonNull TextView tvGuideStep, @NonNull TextView tvGuideSuggestionOneMeaning,
      @NonNull TextView tvGuideSuggestionThreeMeaning, @NonNull TextView tvGuideSuggestionTwoMeaning,
      @NonNull TextView tvGuideSupport, @NonNull TextView tvGuideWordOneMeaning,
      @NonNull TextView tvGuideWordThreeMeaning, @NonNull TextView tvGuideWordTwoMeaning,
      @NonNull TextView tvTitle, @NonNull TextView tvTryPhrase) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnBack = btnBack;
    this.btnGenerateSample = btnGenerateSample;
    this.btnGuideHints = btnGuideHints;
    this.btnGuideSuggestionOne = btnGuideSuggestionOne;
    this.btnGuideSuggestionThree = btnGuideSuggestionThree;
    this.btnGuideSuggestionTwo = btnGuideSuggestionTwo;
    this.btnGuideWordOne = btnGuideWordOne;
    this.btnGuideWordThree = btnGuideWordThree;
    this.btnGuideWordTwo = btnGuideWordTwo;
    this.btnSaveDraft = btnSaveDraft;
    this.btnTranslate = btnTranslate;
    this.btnVoiceInput = btnVoiceInput;
    this.editorLoadingOverlay = editorLoadingOverlay;
    this.etContent = etContent;
    this.ivImage = ivImage;
    this.layoutAnswer = layoutAnswer;
    this.layoutBottomActions = layoutBottomActions;
    this.layoutEditorLoadingIcon = layoutEditorLoadingIcon;
    this.layoutGuide = layoutGuide;
    this.layoutGuideSegments = layoutGuideSegments;
    this.layoutInputArea = layoutInputArea;
    this.layoutSuggestions = layoutSuggestions;
    this.layoutVocabulary = layoutVocabulary;
    this.layoutWritingTools = layoutWritingTools;
    this.progressBar = progressBar;
    this.scrollContent = scrollContent;
    this.tvAnswerLabel = tvAnswerLabel;
    this.tvContentCount = tvContentCount;
    this.tvEditorLoading = tvEditorLoading;
    this.tvGuideProgress = tvGuideProgress;
    this.tvGuideQuestion = tvGuideQuestion;
    this.tvGuideStep = tvGuideStep;
    this.tvGuideSuggestionOneMeaning = tvGuideSuggestionOneMeaning;
    this.tvGuideSuggestionThreeMeaning = tvGuideSuggestionThreeMeaning;
    this.tvGuideSuggestionTwoMeaning = tvGuideSuggestionTwoMeaning;
    this.tvGuideSupport = tvGuideSupport;
    this.tvGuideWordOneMeaning = tvGuideWordOneMeaning;
    this.tvGuideWordThreeMeaning = tvGuideWordThreeMeaning;
    this.tvGuideWordTwoMeaning = tvGuideWordTwoMeaning;
    this.tvTitle = tvTitle;
    this.tvTryPhrase = tvTryPhrase;
  }

  /**
   * Returns the same root view that bind received, not a new inflation, so repeated calls hand
   * back one view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageWritingEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given layout params
    // derived from a parent. The caller decides where the view goes.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is then called on
   * it directly.
   */
  @NonNull
  public static ActivityImageWritingEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. With a non-null parent, the inflater
    // still builds layout params from it. If attachToRoot were true, the inflater would return the
    // parent rather than the layout's root, and bind would receive the wrong view.
    View root = inflater.inflate(R.layout.activity_image_writing_editor, parent, false);
    if (attachToParent) {
      // Attaching happens before bind runs, so if bind then throws, the root stays added to parent
      // even though no binding is returned.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds the required IDs, such as one inflated elsewhere from the
   * same layout. It checks the IDs in the order shown, and the first absent one ends the search.
   * For example, if both btn_back and tv_title are missing, only btn_back is reported, because its
   * check comes earlier.
   */
  @NonNull
  public static ActivityImageWritingEditorBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its ID, which is then reported.
    int id;
    // The labeled block replaces a deep nest of ifs. Each failed check breaks here, and success
    // leaves only through the return at its end, so the code after the block runs only on failure.
    missingId: {
      // id is set before each lookup so that, at a break, it names the view that was not found
      // rather than the last one that was.
      id = R.id.app_bar;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. A
      // view with this ID but of another class throws ClassCastException instead of reaching the
      // null check.
      ConstraintLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_generate_sample;
      TextView btnGenerateSample = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerateSample == null) {
        break missingId;
      }

      id = R.id.btn_guide_hints;
      TextView btnGuideHints = ViewBindings.findChildViewById(rootView, id);
      if (btnGuideHints == null) {
        break missingId;
      }

      id = R.id.btn_guide_suggestion_one;
      TextView btnGuideSuggestionOne = ViewBindings.findChildViewById(rootView, id);
      if (btnGuideSuggestionOne == null) {
        break missingId;
      }

      id = R.id.btn_guide_suggestion_three;
      TextView btnGuideSuggestionThree = ViewBindings.findChildViewById(rootView, id);
      if (btnGuideSuggestionThree == null) {
        break missingId;
      }

      id = R.id.btn_guide_suggestion_two;
      TextView btnGuideSuggestionTwo = ViewBindings.findChildViewById(rootView, id);
      if (btnGuideSuggestionTwo == null) {
        break missingId;
      }

      id = R.id.btn_guide_word_one;
      TextView btnGuideWordOne = ViewBindings.findChildViewById(rootView, id);
      if (btnGuideWordOne == null) {
        break missingId;
      }

      id = R.id.btn_guide_word_three;
      TextView btnGuideWordThree = ViewBindings.findChildViewById(rootView, id);
      if (btnGuideWordThree == null) {
        break missingId;
      }

      id = R.id.btn_guide_word_two;
      TextView btnGuideWordTwo = ViewBindings.findChildViewById(rootView, id);
      if (btnGuideWordTwo == null) {
        break missingId;
      }

      id = R.id.btn_save_draft;
      TextView btnSaveDraft = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveDraft == null) {
        break missingId;
      }

      id = R.id.btn_translate;
      TextView btnTranslate = ViewBindings.findChildViewById(rootView, id);
      if (btnTranslate == null) {
        break missingId;
      }

      id = R.id.btn_voice_input;
      ImageView btnVoiceInput = ViewBindings.findChildViewById(rootView, id);
      if (btnVoiceInput == null) {
        break missingId;
      }

      id = R.id.editor_loading_overlay;
      ConstraintLayout editorLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (editorLoadingOverlay == null) {
        break missingId;
      }

      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.iv_image;
      // This lookup needs a ShapeableImageView: a plain ImageView with the ID iv_image would fail
      // the cast, not the null check.
      ShapeableImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.layout_answer;
      ConstraintLayout layoutAnswer = ViewBindings.findChildViewById(rootView, id);
      if (layoutAnswer == null) {
        break missingId;
      }

      id = R.id.layout_bottom_actions;
      ConstraintLayout layoutBottomActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomActions == null) {
        break missingId;
      }

      id = R.id.layout_editor_loading_icon;
      FrameLayout layoutEditorLoadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditorLoadingIcon == null) {
        break missingId;
      }

      id = R.id.layout_guide;
      ConstraintLayout layoutGuide = ViewBindings.findChildViewById(rootView, id);
      if (layoutGuide == null) {
        break missingId;
      }

      id = R.id.layout_guide_segments;
      LinearLayout layoutGuideSegments = ViewBindings.findChildViewById(rootView, id);
      if (layoutGuideSegments == null) {
        break missingId;
      }

      id = R.id.layout_input_area;
      FrameLayout layoutInputArea = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputArea == null) {
        break missingId;
      }

      id = R.id.layout_suggestions;
      HorizontalScrollView layoutSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (layoutSuggestions == null) {
        break missingId;
      }

      id = R.id.layout_vocabulary;
      HorizontalScrollView layoutVocabulary = ViewBindings.findChildViewById(rootView, id);
      if (layoutVocabulary == null) {
        break missingId;
      }

      id = R.id.layout_writing_tools;
      ConstraintLayout layoutWritingTools = ViewBindings.findChildViewById(rootView, id);
      if (layoutWritingTools == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // The lookups run in alphabetical order of field name, not in the order of the views in the
      // layout, so report order says nothing about view position.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tv_answer_label;
      TextView tvAnswerLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerLabel == null) {
        break missingId;
      }

      id = R.id.tv_content_count;
      TextView tvContentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvContentCount == null) {
        break missingId;
      }

      id = R.id.tv_editor_loading;
      TextView tvEditorLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvEditorLoading == null) {
        break missingId;
      }

      id = R.id.tv_guide_progress;
      TextView tvGuideProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideProgress == null) {
        break missingId;
      }

      id = R.id.tv_guide_question;
      TextView tvGuideQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideQuestion == null) {
        break missingId;
      }

      id = R.id.tv_guide_step;
      TextView tvGuideStep = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideStep == null) {
        break missingId;
      }

      id = R.id.tv_guide_suggestion_one_meaning;
      TextView tvGuideSuggestionOneMeaning = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideSuggestionOneMeaning == null) {
        break missingId;
      }

      id = R.id.tv_guide_suggestion_three_meaning;
      TextView tvGuideSuggestionThreeMeaning = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideSuggestionThreeMeaning == null) {
        break missingId;
      }

      id = R.id.tv_guide_suggestion_two_meaning;
      TextView tvGuideSuggestionTwoMeaning = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideSuggestionTwoMeaning == null) {
        break missingId;
      }

      id = R.id.tv_guide_support;
      TextView tvGuideSupport = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideSupport == null) {
        break missingId;
      }

      id = R.id.tv_guide_word_one_meaning;
      TextView tvGuideWordOneMeaning = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideWordOneMeaning == null) {
        break missingId;
      }

      id = R.id.tv_guide_word_three_meaning;
      TextView tvGuideWordThreeMeaning = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideWordThreeMeaning == null) {
        break missingId;
      }

      id = R.id.tv_guide_word_two_meaning;
      TextView tvGuideWordTwoMeaning = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideWordTwoMeaning == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_try_phrase;
      // This is the forty-second and last lookup; reaching the return means every required child
      // was found.
      TextView tvTryPhrase = ViewBindings.findChildViewById(rootView, id);
      if (tvTryPhrase == null) {
        break missingId;
      }

      // rootView is cast only here, after every lookup. A root that is not a ConstraintLayout
      // therefore throws ClassCastException even when all children exist. The arguments must match
      // the constructor's parameter order exactly.
      return new ActivityImageWritingEditorBinding((ConstraintLayout) rootView, appBar, btnBack,
          btnGenerateSample, btnGuideHints, btnGuideSuggestionOne, btnGuideSuggestionThree,
          btnGuideSuggestionTwo, btnGuideWordOne, btnGuideWordThree, btnGuideWordTwo, btnSaveDraft,
          btnTranslate, btnVoiceInput, editorLoadingOverlay, etContent, ivImage, layoutAnswer,
          layoutBottomActions, layoutEditorLoadingIcon, layoutGuide, layoutGuideSegments,
          layoutInputArea, layoutSuggestions, layoutVocabulary, layoutWritingTools, progressBar,
          scrollContent, tvAnswerLabel, tvContentCount, tvEditorLoading, tvGuideProgress,
          tvGuideQuestion, tvGuideStep, tvGuideSuggestionOneMeaning, tvGuideSuggestionThreeMeaning,
          tvGuideSuggestionTwoMeaning, tvGuideSupport, tvGuideWordOneMeaning,
          tvGuideWordThreeMeaning, tvGuideWordTwoMeaning, tvTitle, tvTryPhrase);
    }
    // getResourceName turns the numeric ID left by the break into its full resource name, in the
    // package:type/entry form, so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so neither bind's nor inflate's signature warns callers, and no
    // partial binding is ever handed out.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
