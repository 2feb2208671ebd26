/*
 * Binds the views of the activity_image_writing_dictation layout to typed final fields so callers
 * can reach them without their own lookups. Callers either call an inflate overload, which
 * inflates the layout and hands its root to bind, or call bind on a root they already have. bind
 * looks up every required child by resource id, stops at the first one it cannot find, and
 * otherwise passes all of them to the private constructor. After that, getRoot returns the root
 * view, and each public field refers to a view inside that same tree.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.cytavio.torsarex.R;
import com.cytavio.torsarex.ui.view.ImageWritingHintMenuLayout;
import com.cytavio.torsarex.ui.view.SegmentedProgressView;

/**
 * An instance exists only after bind has found every required view, so none of its fields is ever
 * null.
 */
public final class ActivityImageWritingDictationBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to ConstraintLayout. It is kept private and exposed only
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout appBar;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnChangeHint;

  @NonNull
  public final ImageView btnCloseHint;

  @NonNull
  public final FrameLayout btnHint;

  @NonNull
  public final LinearLayout btnHintKeywords;

  @NonNull
  public final LinearLayout btnHintMeaning;

  @NonNull
  public final LinearLayout btnHintOriginal;

  @NonNull
  public final LinearLayout btnHintPattern;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final EditText etAnswer;

  @NonNull
  public final ShapeableImageView ivWritingImage;

  @NonNull
  public final ConstraintLayout layoutAnswer;

  @NonNull
  public final LinearLayout layoutHintContent;

  /**
   * This field is typed as a plain View, so only View methods are available on it unless the
   * caller casts it.
   */
  @NonNull
  public final View layoutHintOptions;

  /**
   * This is a custom view type, so the layout must declare this element with that exact class for
   * the lookup to return an instance of it.
   */
  @NonNull
  public final ImageWritingHintMenuLayout layoutHintPanel;

  @NonNull
  public final SegmentedProgressView progressReview;

  @NonNull
  public final ScrollView scrollReview;

  @NonNull
  public final TextView tvAnswerCount;

  @NonNull
  public final TextView tvAnswerLabel;

  @NonNull
  public final TextView tvHintContent;

  @NonNull
  public final TextView tvHintContentTitle;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvReferenceLabel;

  @NonNull
  public final TextView tvReferenceText;

  @NonNull
  public final TextView tvStoryDescription;

  @NonNull
  public final TextView tvStoryTitle;

  @NonNull
  public final TextView tvSubmittedLabel;

  @NonNull
  public final TextView tvSubmittedText;

  private ActivityImageWritingDictationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout appBar, @NonNull ImageView btnBack,
      @NonNull TextView btnChangeHint, @NonNull ImageView btnCloseHint,
      @NonNull FrameLayout btnHint, @NonNull LinearLayout btnHintKeywords,
      @NonNull LinearLayout btnHintMeaning, @NonNull LinearLayout btnHintOriginal,
      @NonNull LinearLayout btnHintPattern, @NonNull TextView btnNext,
      @NonNull TextView btnSubmit, @NonNull EditText etAnswer,
      @NonNull ShapeableImageView ivWritingImage, @NonNull ConstraintLayout layoutAnswer,
      @NonNull LinearLayout layoutHintContent, @NonNull View layoutHintOptions,
      @NonNull ImageWritingHintMenuLayout layoutHintPanel,
      @NonNull SegmentedProgressView progressReview, @NonNull ScrollView scrollReview,
      @NonNull TextView tvAnswerCount, @NonNull TextView tvAnswerLabel,
      @NonNull TextView tvHintContent, @NonNull TextView tvHintContentTitle,
      @NonNull TextView tvProgress, @NonNull TextView tvReferenceLabel,
      @NonNull TextView tvReferenceText, @NonNull TextView tvStoryDescription,
      @NonNull TextView tvStoryTitle, @NonNull TextView tvSubmittedLabel,
      @NonNull TextView tvSubmittedText) {
    // The constructor only stores the references and creates no views, so each field refers to a
    // view inside the tree under rootView.
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnBack = btnBack;
    this.btnChangeHint = btnChangeHint;
    this.btnCloseHint = btnCloseHint;
    this.btnHint = btnHint;
    this.btnHintKeywords = btnHintKeywords;
    this.btnHintMeaning = btnHintMeaning;
    this.btnHintOriginal = btnHintOriginal;
    this.btnHintPattern = btnHintPattern;
    this.btnNext = btnNext;
    this.btnSubmit = btnSubmit;
    this.etAnswer = etAnswer;
    this.ivWritingImage = ivWritingImage;
    this.layoutAnswer = layoutAnswer;
    this.layoutHintContent = layoutHintContent;
    this.layoutHintOptions = layoutHintOptions;
    this.layoutHintPanel = layoutHintPanel;
    this.progressReview = progressReview;
    this.scrollReview = scrollReview;
    this.tvAnswerCount = tvAnswerCount;
    this.tvAnswerLabel = tvAnswerLabel;
    this.tvHintContent = tvHintContent;
    this.tvHintContentTitle = tvHintContentTitle;
    this.tvProgress = tvProgress;
    this.tvReferenceLabel = tvReferenceLabel;
    this.tvReferenceText = tvReferenceText;
    this.tvStoryDescription = tvStoryDescription;
    this.tvStoryTitle = tvStoryTitle;
    this.tvSubmittedLabel = tvSubmittedLabel;
    this.tvSubmittedText = tvSubmittedText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This returns the root given to bind, with its type narrowed to ConstraintLayout, the type
    // bind casts it to.
    return rootView;
  }

  /**
   * This overload produces a detached root, suited to handing straight to an activity's
   * setContentView.
   */
  @NonNull
  public static ActivityImageWritingDictationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with no attach gives the same result as calling the three-argument
    // overload yourself with those values.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageWritingDictationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false, even when the caller asks to
    // attach. This is because LayoutInflater.inflate returns the parent, not the layout root, when
    // it attaches. The parent is still passed so the inflater can build the root's layout params
    // for that parent type.
    View root = inflater.inflate(R.layout.activity_image_writing_dictation, parent, false);
    // When attaching, the root is added by hand so that bind still receives the layout's own root.
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every binding, whether made here or by a direct caller, goes through bind, so the
    // missing-view check is done in one place.
    return bind(root);
  }

  /**
   * bind expects rootView to be the root of this layout. The cast when building the binding throws
   * ClassCastException if rootView is not a ConstraintLayout, even when all the ids are found.
   */
  @NonNull
  public static ActivityImageWritingDictationBinding bind(@NonNull View rootView) {
    // id always holds the id of the most recent lookup. So after a break, it names the view that
    // could not be found.
    int id;
    // The labeled block works as a single exit for failure. A successful pass returns from inside
    // the block, so reaching the code after it means some lookup returned null.
    missingId: {
      // Lookups run in a fixed order, alphabetical by field name. If several views are missing,
      // only the first in this order is reported.
      id = R.id.app_bar;
      // ViewBindings.findChildViewById searches the views under rootView for the id and returns
      // null when none matches. The declared local type decides the cast, so a view of an
      // incompatible class would fail with ClassCastException instead of null.
      ConstraintLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_change_hint;
      TextView btnChangeHint = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeHint == null) {
        break missingId;
      }

      id = R.id.btn_close_hint;
      ImageView btnCloseHint = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseHint == null) {
        break missingId;
      }

      id = R.id.btn_hint;
      FrameLayout btnHint = ViewBindings.findChildViewById(rootView, id);
      if (btnHint == null) {
        break missingId;
      }

      id = R.id.btn_hint_keywords;
      LinearLayout btnHintKeywords = ViewBindings.findChildViewById(rootView, id);
      if (btnHintKeywords == null) {
        break missingId;
      }

      id = R.id.btn_hint_meaning;
      LinearLayout btnHintMeaning = ViewBindings.findChildViewById(rootView, id);
      if (btnHintMeaning == null) {
        break missingId;
      }

      id = R.id.btn_hint_original;
      LinearLayout btnHintOriginal = ViewBindings.findChildViewById(rootView, id);
      if (btnHintOriginal == null) {
        break missingId;
      }

      id = R.id.btn_hint_pattern;
      LinearLayout btnHintPattern = ViewBindings.findChildViewById(rootView, id);
      if (btnHintPattern == null) {
        break missingId;
      }

      id = R.id.btn_next;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_answer;
      EditText etAnswer = ViewBindings.findChildViewById(rootView, id);
      if (etAnswer == null) {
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

      id = R.id.layout_hint_content;
      LinearLayout layoutHintContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutHintContent == null) {
        break missingId;
      }

      id = R.id.layout_hint_options;
      // This is looked up as a plain View, matching its field, so any view class with this id is
      // accepted here.
      View layoutHintOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutHintOptions == null) {
        break missingId;
      }

      id = R.id.layout_hint_panel;
      // A view with this id that is not an ImageWritingHintMenuLayout fails on the cast here, not
      // on the null check.
      ImageWritingHintMenuLayout layoutHintPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutHintPanel == null) {
        break missingId;
      }

      id = R.id.progress_review;
      SegmentedProgressView progressReview = ViewBindings.findChildViewById(rootView, id);
      if (progressReview == null) {
        break missingId;
      }

      id = R.id.scroll_review;
      ScrollView scrollReview = ViewBindings.findChildViewById(rootView, id);
      if (scrollReview == null) {
        break missingId;
      }

      id = R.id.tv_answer_count;
      TextView tvAnswerCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerCount == null) {
        break missingId;
      }

      id = R.id.tv_answer_label;
      TextView tvAnswerLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerLabel == null) {
        break missingId;
      }

      id = R.id.tv_hint_content;
      TextView tvHintContent = ViewBindings.findChildViewById(rootView, id);
      if (tvHintContent == null) {
        break missingId;
      }

      id = R.id.tv_hint_content_title;
      TextView tvHintContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHintContentTitle == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_reference_label;
      TextView tvReferenceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvReferenceLabel == null) {
        break missingId;
      }

      id = R.id.tv_reference_text;
      TextView tvReferenceText = ViewBindings.findChildViewById(rootView, id);
      if (tvReferenceText == null) {
        break missingId;
      }

      id = R.id.tv_story_description;
      TextView tvStoryDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvStoryDescription == null) {
        break missingId;
      }

      id = R.id.tv_story_title;
      TextView tvStoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStoryTitle == null) {
        break missingId;
      }

      id = R.id.tv_submitted_label;
      TextView tvSubmittedLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmittedLabel == null) {
        break missingId;
      }

      // This is the last required view. Once it is found, every field the constructor needs is
      // available.
      id = R.id.tv_submitted_text;
      TextView tvSubmittedText = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmittedText == null) {
        break missingId;
      }

      // All the locals are passed in the same order as the constructor parameters, with rootView
      // cast to ConstraintLayout to match the root field.
      return new ActivityImageWritingDictationBinding((ConstraintLayout) rootView, appBar, btnBack,
          btnChangeHint, btnCloseHint, btnHint, btnHintKeywords, btnHintMeaning, btnHintOriginal,
          btnHintPattern, btnNext, btnSubmit, etAnswer, ivWritingImage, layoutAnswer,
          layoutHintContent, layoutHintOptions, layoutHintPanel, progressReview, scrollReview,
          tvAnswerCount, tvAnswerLabel, tvHintContent, tvHintContentTitle, tvProgress,
          tvReferenceLabel, tvReferenceText, tvStoryDescription, tvStoryTitle, tvSubmittedLabel,
          tvSubmittedText);
    }
    // getResourceName turns the numeric id back into its full package:type/entry name. For
    // example, if btn_next were missing, id would still hold R.id.btn_next, and the message would
    // end with that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning null, so a caller never receives a binding with some views
    // unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
