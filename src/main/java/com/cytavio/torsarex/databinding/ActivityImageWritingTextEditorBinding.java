/*
 * Binds the views of the activity_image_writing_text_editor layout, including the editable text
 * field, the scroll container and the progress bar, to final fields. Inflating and binding follow
 * one path: both inflate methods produce a detached root or add it to a parent, then hand it to
 * bind. bind searches the root's descendants for each required ID in a fixed order. It returns a
 * binding only if all of them are present, and otherwise throws a NullPointerException carrying
 * the name of the first absent ID.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
 * Every field is set once through the private constructor, which only bind calls.
 */
public final class ActivityImageWritingTextEditorBinding implements ViewBinding {
  /**
   * The root of the layout, stored after bind casts its argument to ConstraintLayout; the public
   * fields hold the views found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout appBar;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnGenerateSample;

  @NonNull
  public final TextView btnSaveDraft;

  @NonNull
  public final TextView btnTranslate;

  @NonNull
  public final ImageView btnVoiceInput;

  @NonNull
  public final TextView btnWritingRecommendations;

  /**
   * This is the one EditText in the binding; it is typed as EditText so callers can read and
   * change its text directly.
   */
  @NonNull
  public final EditText etContent;

  @NonNull
  public final ShapeableImageView ivWritingImage;

  @NonNull
  public final ConstraintLayout layoutAnswer;

  @NonNull
  public final ConstraintLayout layoutBottomActions;

  @NonNull
  public final FrameLayout layoutInputArea;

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
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWritingTitle;

  /**
   * Each argument arrives already checked for null by bind and is copied unchanged into its field.
   */
  private ActivityImageWritingTextEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout appBar, @NonNull ImageView btnBack,
      @NonNull TextView btnGenerateSample, @NonNull TextView btnSaveDraft,
      @NonNull TextView btnTranslate, @NonNull ImageView btnVoiceInput,
      @NonNull TextView btnWritingRecommendations, @NonNull EditText etContent,
      @NonNull ShapeableImageView ivWritingImage, @NonNull ConstraintLayout layoutAnswer,
      @NonNull ConstraintLayout layoutBottomActions, @NonNull FrameLayout layoutInputArea,
      @NonNull ConstraintLayout layoutWritingTools, @NonNull ProgressBar progressBar,
      @NonNull ScrollView scrollContent, @NonNull TextView tvAnswerLabel,
      @NonNull TextView tvContentCount, @NonNull TextView tvTitle, @NonNull TextView tvWritingTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnBack = btnBack;
    this.btnGenerateSample = btnGenerateSample;
    this.btnSaveDraft = btnSaveDraft;
    this.btnTranslate = btnTranslate;
    this.btnVoiceInput = btnVoiceInput;
    this.btnWritingRecommendations = btnWritingRecommendations;
    this.etContent = etContent;
    this.ivWritingImage = ivWritingImage;
    this.layoutAnswer = layoutAnswer;
    this.layoutBottomActions = layoutBottomActions;
    this.layoutInputArea = layoutInputArea;
    this.layoutWritingTools = layoutWritingTools;
    this.progressBar = progressBar;
    this.scrollContent = scrollContent;
    this.tvAnswerLabel = tvAnswerLabel;
    this.tvContentCount = tvContentCount;
    this.tvTitle = tvTitle;
    this.tvWritingTitle = tvWritingTitle;
  }

  /**
   * Gives back the root passed to bind, not a copy and not a re-inflated view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to calling the three-argument form with a null parent and no attaching.
   */
  @NonNull
  public static ActivityImageWritingTextEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageWritingTextEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater from attaching the root, so the only attach step is
    // the explicit addView below. With a parent present, the root still gets the parent's kind of
    // layout parameters.
    View root = inflater.inflate(R.layout.activity_image_writing_text_editor, parent, false);
    // parent is dereferenced without a check, so callers that pass true must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind can be used on a root inflated by other code, as long as that tree has every required ID
   * somewhere beneath it.
   */
  @NonNull
  public static ActivityImageWritingTextEditorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving this block by break is the only way to reach the error lines after it, and id at
    // that point names the failed lookup.
    missingId: {
      id = R.id.app_bar;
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

      id = R.id.btn_writing_recommendations;
      TextView btnWritingRecommendations = ViewBindings.findChildViewById(rootView, id);
      if (btnWritingRecommendations == null) {
        break missingId;
      }

      // If the layout kept everything up to btn_writing_recommendations but dropped et_content,
      // the lookup stops here. id stays R.id.et_content, and the exception message ends with
      // com.cytavio.torsarex:id/et_content.
      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.iv_writing_image;
      ShapeableImageView ivWritingImage = ViewBindings.findChildViewById(rootView, id);
      if (ivWritingImage == null) {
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

      id = R.id.layout_input_area;
      FrameLayout layoutInputArea = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputArea == null) {
        break missingId;
      }

      id = R.id.layout_writing_tools;
      ConstraintLayout layoutWritingTools = ViewBindings.findChildViewById(rootView, id);
      if (layoutWritingTools == null) {
        break missingId;
      }

      id = R.id.progress_bar;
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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_writing_title;
      TextView tvWritingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWritingTitle == null) {
        break missingId;
      }

      // Every local passed here has been checked for null. A root that is not a ConstraintLayout
      // fails at this cast.
      return new ActivityImageWritingTextEditorBinding((ConstraintLayout) rootView, appBar, btnBack,
          btnGenerateSample, btnSaveDraft, btnTranslate, btnVoiceInput, btnWritingRecommendations,
          etContent, ivWritingImage, layoutAnswer, layoutBottomActions, layoutInputArea,
          layoutWritingTools, progressBar, scrollContent, tvAnswerLabel, tvContentCount, tvTitle,
          tvWritingTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException rather than a null result means callers never receive a partially
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
