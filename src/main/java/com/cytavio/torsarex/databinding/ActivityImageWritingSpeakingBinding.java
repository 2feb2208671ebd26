/*
 * Binds the views of the activity_image_writing_speaking layout to typed final fields, so callers
 * can reach them without repeated lookups. Both inflate methods end in bind, which also works on a
 * tree that was inflated elsewhere. bind looks up each required child by resource ID and calls the
 * private constructor only when every lookup succeeds. A missing child makes bind throw a
 * NullPointerException naming the first ID that failed, so no instance ever holds a null view. The
 * binding stores only these references and adds no behavior of its own.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * The constructor is private, so instances come only from bind, and each public field is assigned
 * once.
 */
public final class ActivityImageWritingSpeakingBinding implements ViewBinding {
  /**
   * This is the view handed to bind, cast to ConstraintLayout before it is stored; a root of
   * another type fails with ClassCastException inside bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout appBar;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnCancelRecording;

  @NonNull
  public final TextView btnNextSentence;

  @NonNull
  public final ImageView btnPlayDemo;

  @NonNull
  public final ImageView btnRecord;

  @NonNull
  public final TextView btnReplayRecording;

  @NonNull
  public final ShapeableImageView ivWritingImage;

  @NonNull
  public final LinearLayout layoutAsrLoading;

  @NonNull
  public final ConstraintLayout layoutReadingDemo;

  @NonNull
  public final ConstraintLayout layoutRecording;

  @NonNull
  public final SegmentedProgressView progressReview;

  @NonNull
  public final TextView tvAsrLabel;

  @NonNull
  public final TextView tvAsrResult;

  @NonNull
  public final TextView tvDemoLabel;

  @NonNull
  public final TextView tvDemoSentence;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvRecordStatus;

  @NonNull
  public final TextView tvRecordTip;

  @NonNull
  public final TextView tvStoryDescription;

  @NonNull
  public final TextView tvStoryTitle;

  @NonNull
  public final View viewRecordDivider;

  /**
   * Only bind calls this, with views it has already checked for null; the constructor copies each
   * argument into its field and does nothing else.
   */
  private ActivityImageWritingSpeakingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout appBar, @NonNull ImageView btnBack,
      @NonNull TextView btnCancelRecording, @NonNull TextView btnNextSentence,
      @NonNull ImageView btnPlayDemo, @NonNull ImageView btnRecord,
      @NonNull TextView btnReplayRecording, @NonNull ShapeableImageView ivWritingImage,
      @NonNull LinearLayout layoutAsrLoading, @NonNull ConstraintLayout layoutReadingDemo,
      @NonNull ConstraintLayout layoutRecording, @NonNull SegmentedProgressView progressReview,
      @NonNull TextView tvAsrLabel, @NonNull TextView tvAsrResult, @NonNull TextView tvDemoLabel,
      @NonNull TextView tvDemoSentence, @NonNull TextView tvProgress, @NonNull TextView tvRecordStatus,
      @NonNull TextView tvRecordTip, @NonNull TextView tvStoryDescription,
      @NonNull TextView tvStoryTitle, @NonNull View viewRecordDivider) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnBack = btnBack;
    this.btnCancelRecording = btnCancelRecording;
    this.btnNextSentence = btnNextSentence;
    this.btnPlayDemo = btnPlayDemo;
    this.btnRecord = btnRecord;
    this.btnReplayRecording = btnReplayRecording;
    this.ivWritingImage = ivWritingImage;
    this.layoutAsrLoading = layoutAsrLoading;
    this.layoutReadingDemo = layoutReadingDemo;
    this.layoutRecording = layoutRecording;
    this.progressReview = progressReview;
    this.tvAsrLabel = tvAsrLabel;
    this.tvAsrResult = tvAsrResult;
    this.tvDemoLabel = tvDemoLabel;
    this.tvDemoSentence = tvDemoSentence;
    this.tvProgress = tvProgress;
    this.tvRecordStatus = tvRecordStatus;
    this.tvRecordTip = tvRecordTip;
    this.tvStoryDescription = tvStoryDescription;
    this.tvStoryTitle = tvStoryTitle;
    this.viewRecordDivider = viewRecordDivider;
  }

  /**
   * Returns the view bind received, which is the layout's root; this is the view to pass to
   * setContentView or to add to a parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, which leaves the root detached until the caller places it.
   */
  @NonNull
  public static ActivityImageWritingSpeakingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false, so a parent only supplies the root's
   * layout parameters. When attachToParent is true the root is added afterwards with addView, and
   * parent must then be non-null. The result still comes from bind, so a layout that lacks a
   * required child fails here too.
   */
  @NonNull
  public static ActivityImageWritingSpeakingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_image_writing_speaking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageWritingSpeakingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so when the block is left early, id still holds the ID that
    // was not found. The label missingId and the later String missingId do not clash, because Java
    // keeps labels and variables apart.
    missingId: {
      // Lookups run in a fixed order and stop at the first failure. If app_bar and btn_back exist
      // but btn_cancel_recording does not, the break happens with id equal to
      // R.id.btn_cancel_recording, and no later view is searched.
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

      id = R.id.btn_cancel_recording;
      TextView btnCancelRecording = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelRecording == null) {
        break missingId;
      }

      id = R.id.btn_next_sentence;
      TextView btnNextSentence = ViewBindings.findChildViewById(rootView, id);
      if (btnNextSentence == null) {
        break missingId;
      }

      id = R.id.btn_play_demo;
      ImageView btnPlayDemo = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayDemo == null) {
        break missingId;
      }

      id = R.id.btn_record;
      ImageView btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.btn_replay_recording;
      TextView btnReplayRecording = ViewBindings.findChildViewById(rootView, id);
      if (btnReplayRecording == null) {
        break missingId;
      }

      id = R.id.iv_writing_image;
      ShapeableImageView ivWritingImage = ViewBindings.findChildViewById(rootView, id);
      if (ivWritingImage == null) {
        break missingId;
      }

      id = R.id.layout_asr_loading;
      LinearLayout layoutAsrLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutAsrLoading == null) {
        break missingId;
      }

      id = R.id.layout_reading_demo;
      ConstraintLayout layoutReadingDemo = ViewBindings.findChildViewById(rootView, id);
      if (layoutReadingDemo == null) {
        break missingId;
      }

      id = R.id.layout_recording;
      ConstraintLayout layoutRecording = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecording == null) {
        break missingId;
      }

      id = R.id.progress_review;
      SegmentedProgressView progressReview = ViewBindings.findChildViewById(rootView, id);
      if (progressReview == null) {
        break missingId;
      }

      id = R.id.tv_asr_label;
      TextView tvAsrLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAsrLabel == null) {
        break missingId;
      }

      id = R.id.tv_asr_result;
      TextView tvAsrResult = ViewBindings.findChildViewById(rootView, id);
      if (tvAsrResult == null) {
        break missingId;
      }

      id = R.id.tv_demo_label;
      TextView tvDemoLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDemoLabel == null) {
        break missingId;
      }

      id = R.id.tv_demo_sentence;
      TextView tvDemoSentence = ViewBindings.findChildViewById(rootView, id);
      if (tvDemoSentence == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_record_status;
      TextView tvRecordStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordStatus == null) {
        break missingId;
      }

      id = R.id.tv_record_tip;
      TextView tvRecordTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTip == null) {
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

      id = R.id.view_record_divider;
      View viewRecordDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewRecordDivider == null) {
        break missingId;
      }

      // This line is reached only when every lookup above returned a view. The cast on rootView is
      // not checked beforehand.
      return new ActivityImageWritingSpeakingBinding((ConstraintLayout) rootView, appBar, btnBack,
          btnCancelRecording, btnNextSentence, btnPlayDemo, btnRecord, btnReplayRecording,
          ivWritingImage, layoutAsrLoading, layoutReadingDemo, layoutRecording, progressReview,
          tvAsrLabel, tvAsrResult, tvDemoLabel, tvDemoSentence, tvProgress, tvRecordStatus,
          tvRecordTip, tvStoryDescription, tvStoryTitle, viewRecordDivider);
    }
    // Converts the numeric ID left in id into its resource name in package:type/entry form, for
    // example com.cytavio.torsarex:id/btn_record, so the message names the view instead of a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
