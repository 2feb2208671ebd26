/*
 * Wraps the activity_image_writing_listening layout so callers reach its views through typed final
 * fields instead of repeated id lookups. Either inflate overload builds the view tree and hands
 * its root to bind. bind looks up 26 child views by id in a fixed order and passes them, with the
 * root, to the private constructor. If any lookup returns null, bind stops at that point and
 * throws, so a constructed binding never holds a null view. No field changes after construction,
 * and the class keeps no other state.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.cytavio.torsarex.R;
import com.cytavio.torsarex.ui.view.SegmentedProgressView;

public final class ActivityImageWritingListeningBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed only through getRoot. bind casts the view it is given to
   * ConstraintLayout, so a layout with another root type fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field and each public field below hold one descendant of the root. bind finds each one
   * under the id matching its name, and the constructor assigns it once.
   */
  @NonNull
  public final ConstraintLayout appBar;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnHint;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final ImageView btnPlaySentence;

  @NonNull
  public final TextView btnSpeedFast;

  @NonNull
  public final TextView btnSpeedNormal;

  @NonNull
  public final TextView btnSpeedSlow;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final EditText etAnswer;

  @NonNull
  public final ShapeableImageView ivWritingImage;

  @NonNull
  public final ConstraintLayout layoutAnswer;

  @NonNull
  public final ConstraintLayout layoutListening;

  @NonNull
  public final LinearLayout layoutSpeed;

  @NonNull
  public final SegmentedProgressView progressReview;

  @NonNull
  public final TextView tvAnswerCount;

  @NonNull
  public final TextView tvAnswerLabel;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvPlayLabel;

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

  /**
   * Private so that bind is the only way to create an instance, and bind calls it only after every
   * lookup has returned non-null. It stores its arguments unchanged.
   */
  private ActivityImageWritingListeningBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout appBar, @NonNull ImageView btnBack, @NonNull TextView btnHint,
      @NonNull TextView btnNext, @NonNull ImageView btnPlaySentence,
      @NonNull TextView btnSpeedFast, @NonNull TextView btnSpeedNormal,
      @NonNull TextView btnSpeedSlow, @NonNull TextView btnSubmit, @NonNull EditText etAnswer,
      @NonNull ShapeableImageView ivWritingImage, @NonNull ConstraintLayout layoutAnswer,
      @NonNull ConstraintLayout layoutListening, @NonNull LinearLayout layoutSpeed,
      @NonNull SegmentedProgressView progressReview, @NonNull TextView tvAnswerCount,
      @NonNull TextView tvAnswerLabel, @NonNull TextView tvHint, @NonNull TextView tvPlayLabel,
      @NonNull TextView tvProgress, @NonNull TextView tvReferenceLabel,
      @NonNull TextView tvReferenceText, @NonNull TextView tvStoryDescription,
      @NonNull TextView tvStoryTitle, @NonNull TextView tvSubmittedLabel,
      @NonNull TextView tvSubmittedText) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnBack = btnBack;
    this.btnHint = btnHint;
    this.btnNext = btnNext;
    this.btnPlaySentence = btnPlaySentence;
    this.btnSpeedFast = btnSpeedFast;
    this.btnSpeedNormal = btnSpeedNormal;
    this.btnSpeedSlow = btnSpeedSlow;
    this.btnSubmit = btnSubmit;
    this.etAnswer = etAnswer;
    this.ivWritingImage = ivWritingImage;
    this.layoutAnswer = layoutAnswer;
    this.layoutListening = layoutListening;
    this.layoutSpeed = layoutSpeed;
    this.progressReview = progressReview;
    this.tvAnswerCount = tvAnswerCount;
    this.tvAnswerLabel = tvAnswerLabel;
    this.tvHint = tvHint;
    this.tvPlayLabel = tvPlayLabel;
    this.tvProgress = tvProgress;
    this.tvReferenceLabel = tvReferenceLabel;
    this.tvReferenceText = tvReferenceText;
    this.tvStoryDescription = tvStoryDescription;
    this.tvStoryTitle = tvStoryTitle;
    this.tvSubmittedLabel = tvSubmittedLabel;
    this.tvSubmittedText = tvSubmittedText;
  }

  /**
   * Returns the same root given to bind, typed as ConstraintLayout rather than the plain View the
   * interface declares.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and is left detached
   * for the caller to attach, for example through setContentView(getRoot()).
   */
  @NonNull
  public static ActivityImageWritingListeningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageWritingListeningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root. Passing false makes
    // inflate return the inflated root itself rather than parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.activity_image_writing_listening, parent, false);
    // Attaching is done here by hand after inflation; when attachToParent is true, parent has to
    // be non-null for this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere, as long as rootView is a ConstraintLayout containing
   * every required id. It only finds views and does not change them.
   */
  @NonNull
  public static ActivityImageWritingListeningBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below with its id.
    int id;
    missingId: {
      // id is set before each lookup. When a break leaves the block, id still holds the id of the
      // first view that was not found, and later ids are never checked.
      id = R.id.app_bar;
      // findChildViewById searches the root's descendants and returns null when nothing carries
      // the id. If a view is found but has a different class, the assignment's implicit cast
      // throws ClassCastException instead of breaking out.
      ConstraintLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_hint;
      TextView btnHint = ViewBindings.findChildViewById(rootView, id);
      if (btnHint == null) {
        break missingId;
      }

      id = R.id.btn_next;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_play_sentence;
      ImageView btnPlaySentence = ViewBindings.findChildViewById(rootView, id);
      if (btnPlaySentence == null) {
        break missingId;
      }

      id = R.id.btn_speed_fast;
      TextView btnSpeedFast = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeedFast == null) {
        break missingId;
      }

      id = R.id.btn_speed_normal;
      TextView btnSpeedNormal = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeedNormal == null) {
        break missingId;
      }

      id = R.id.btn_speed_slow;
      TextView btnSpeedSlow = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeedSlow == null) {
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

      id = R.id.layout_listening;
      ConstraintLayout layoutListening = ViewBindings.findChildViewById(rootView, id);
      if (layoutListening == null) {
        break missingId;
      }

      id = R.id.layout_speed;
      LinearLayout layoutSpeed = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpeed == null) {
        break missingId;
      }

      id = R.id.progress_review;
      SegmentedProgressView progressReview = ViewBindings.findChildViewById(rootView, id);
      if (progressReview == null) {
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

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_play_label;
      TextView tvPlayLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayLabel == null) {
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

      id = R.id.tv_submitted_text;
      TextView tvSubmittedText = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmittedText == null) {
        break missingId;
      }

      // Reached only when all 26 lookups succeed. The root cast happens last, so a missing child
      // is reported before a wrong root type.
      return new ActivityImageWritingListeningBinding((ConstraintLayout) rootView, appBar, btnBack,
          btnHint, btnNext, btnPlaySentence, btnSpeedFast, btnSpeedNormal, btnSpeedSlow,
          btnSubmit, etAnswer, ivWritingImage, layoutAnswer, layoutListening, layoutSpeed,
          progressReview, tvAnswerCount, tvAnswerLabel, tvHint, tvPlayLabel, tvProgress,
          tvReferenceLabel, tvReferenceText, tvStoryDescription, tvStoryTitle, tvSubmittedLabel,
          tvSubmittedText);
    }
    // getResourceName gives the package:type/entry form of the id. For example, if btn_hint is
    // absent, app_bar and btn_back are found, id stays at R.id.btn_hint, and the message ends in
    // id/btn_hint.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported only through this exception, since bind has no null return; a
    // caller that can tolerate a missing view must catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
