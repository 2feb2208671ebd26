/*
 * Binds the activity_image_writing_review_result layout: the root ConstraintLayout plus 17 child
 * views, each exposed as a final typed field. The children include a RecyclerView, a FlexboxLayout
 * and a plain divider View. Both inflate overloads create the tree and pass its root to bind,
 * which finds the children by id in field order and then calls the private constructor. A missing
 * id ends bind with a NullPointerException naming that id, so no instance exists with a null
 * field.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.cytavio.torsarex.R;

public final class ActivityImageWritingReviewResultBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; bind's cast requires the layout's top view to be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * appBar is looked up as a FrameLayout, so the layout's app_bar view must be that class or a
   * subclass for bind to succeed.
   */
  @NonNull
  public final FrameLayout appBar;

  @NonNull
  public final TextView btnDone;

  @NonNull
  public final LinearLayout layoutSpeakingStats;

  @NonNull
  public final FlexboxLayout layoutWrongWords;

  @NonNull
  public final RecyclerView rvSpeakingResults;

  @NonNull
  public final TextView tvActivityCountLabel;

  @NonNull
  public final TextView tvAverageScore;

  @NonNull
  public final TextView tvErrorWordCount;

  @NonNull
  public final TextView tvErrorWordCountLabel;

  @NonNull
  public final TextView tvErrorWordCountSecondLabel;

  @NonNull
  public final TextView tvPracticeCount;

  @NonNull
  public final TextView tvRecommendedSentencesTitle;

  @NonNull
  public final TextView tvRecordingCount;

  @NonNull
  public final TextView tvReviewType;

  @NonNull
  public final TextView tvWrongWordsHint;

  @NonNull
  public final TextView tvWrongWordsTitle;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup's cast.
   */
  @NonNull
  public final View viewOverviewDivider;

  /**
   * Only bind reaches this, with every argument already checked non-null.
   */
  private ActivityImageWritingReviewResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout appBar, @NonNull TextView btnDone,
      @NonNull LinearLayout layoutSpeakingStats, @NonNull FlexboxLayout layoutWrongWords,
      @NonNull RecyclerView rvSpeakingResults, @NonNull TextView tvActivityCountLabel,
      @NonNull TextView tvAverageScore, @NonNull TextView tvErrorWordCount,
      @NonNull TextView tvErrorWordCountLabel, @NonNull TextView tvErrorWordCountSecondLabel,
      @NonNull TextView tvPracticeCount, @NonNull TextView tvRecommendedSentencesTitle,
      @NonNull TextView tvRecordingCount, @NonNull TextView tvReviewType,
      @NonNull TextView tvWrongWordsHint, @NonNull TextView tvWrongWordsTitle,
      @NonNull View viewOverviewDivider) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnDone = btnDone;
    this.layoutSpeakingStats = layoutSpeakingStats;
    this.layoutWrongWords = layoutWrongWords;
    this.rvSpeakingResults = rvSpeakingResults;
    this.tvActivityCountLabel = tvActivityCountLabel;
    this.tvAverageScore = tvAverageScore;
    this.tvErrorWordCount = tvErrorWordCount;
    this.tvErrorWordCountLabel = tvErrorWordCountLabel;
    this.tvErrorWordCountSecondLabel = tvErrorWordCountSecondLabel;
    this.tvPracticeCount = tvPracticeCount;
    this.tvRecommendedSentencesTitle = tvRecommendedSentencesTitle;
    this.tvRecordingCount = tvRecordingCount;
    this.tvReviewType = tvReviewType;
    this.tvWrongWordsHint = tvWrongWordsHint;
    this.tvWrongWordsTitle = tvWrongWordsTitle;
    this.viewOverviewDivider = viewOverviewDivider;
  }

  /**
   * Same root object that bind received, narrowed to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent: the root is inflated detached and without parent layout params, ready for
   * setContentView or similar.
   */
  @NonNull
  public static ActivityImageWritingReviewResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageWritingReviewResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the inflated root instead of parent, while parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_image_writing_review_result, parent, false);
    // With attachToParent true, the root is added as the parent's last child, which requires a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose own class is ConstraintLayout and whose tree holds all 17 ids; it only
   * reads the tree.
   */
  @NonNull
  public static ActivityImageWritingReviewResultBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below with its id.
    int id;
    missingId: {
      // Each id assignment comes before its lookup, so a break carries the first missing id out of
      // the block and leaves the rest unchecked.
      id = R.id.app_bar;
      FrameLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_done;
      TextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.layout_speaking_stats;
      LinearLayout layoutSpeakingStats = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpeakingStats == null) {
        break missingId;
      }

      id = R.id.layout_wrong_words;
      // FlexboxLayout comes from the flexbox library. A view with this id but of another class
      // throws ClassCastException at this assignment rather than breaking out.
      FlexboxLayout layoutWrongWords = ViewBindings.findChildViewById(rootView, id);
      if (layoutWrongWords == null) {
        break missingId;
      }

      id = R.id.rv_speaking_results;
      RecyclerView rvSpeakingResults = ViewBindings.findChildViewById(rootView, id);
      if (rvSpeakingResults == null) {
        break missingId;
      }

      id = R.id.tv_activity_count_label;
      TextView tvActivityCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityCountLabel == null) {
        break missingId;
      }

      id = R.id.tv_average_score;
      TextView tvAverageScore = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageScore == null) {
        break missingId;
      }

      id = R.id.tv_error_word_count;
      TextView tvErrorWordCount = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorWordCount == null) {
        break missingId;
      }

      id = R.id.tv_error_word_count_label;
      TextView tvErrorWordCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorWordCountLabel == null) {
        break missingId;
      }

      id = R.id.tv_error_word_count_second_label;
      TextView tvErrorWordCountSecondLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorWordCountSecondLabel == null) {
        break missingId;
      }

      id = R.id.tv_practice_count;
      TextView tvPracticeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPracticeCount == null) {
        break missingId;
      }

      id = R.id.tv_recommended_sentences_title;
      TextView tvRecommendedSentencesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendedSentencesTitle == null) {
        break missingId;
      }

      id = R.id.tv_recording_count;
      TextView tvRecordingCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordingCount == null) {
        break missingId;
      }

      id = R.id.tv_review_type;
      TextView tvReviewType = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewType == null) {
        break missingId;
      }

      id = R.id.tv_wrong_words_hint;
      TextView tvWrongWordsHint = ViewBindings.findChildViewById(rootView, id);
      if (tvWrongWordsHint == null) {
        break missingId;
      }

      id = R.id.tv_wrong_words_title;
      TextView tvWrongWordsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWrongWordsTitle == null) {
        break missingId;
      }

      id = R.id.view_overview_divider;
      View viewOverviewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewOverviewDivider == null) {
        break missingId;
      }

      // Reached only after all 17 lookups return non-null. The cast of rootView is done last and
      // throws ClassCastException for a root that is not a ConstraintLayout.
      return new ActivityImageWritingReviewResultBinding((ConstraintLayout) rootView, appBar,
          btnDone, layoutSpeakingStats, layoutWrongWords, rvSpeakingResults, tvActivityCountLabel,
          tvAverageScore, tvErrorWordCount, tvErrorWordCountLabel, tvErrorWordCountSecondLabel,
          tvPracticeCount, tvRecommendedSentencesTitle, tvRecordingCount, tvReviewType,
          tvWrongWordsHint, tvWrongWordsTitle, viewOverviewDivider);
    }
    // For example, if rv_speaking_results is absent, the first four lookups succeed, id is left as
    // R.id.rv_speaking_results, and the message ends with that name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is named; adding it back can expose another missing id on the
    // next bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
