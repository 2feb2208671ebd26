/*
 * Binds the views of the activity_sentences_memory layout to typed, final fields so callers reach
 * each child without repeated ID lookups. The three-argument inflate builds the tree from the
 * layout resource, optionally adds it to a parent, and then hands the root to bind; the
 * one-argument form delegates to it. bind looks up every required child by ID in a fixed order,
 * then either builds the binding through the private constructor or throws with the resource name
 * of the first ID it could not find. The root passed to bind must be a FrameLayout, because bind
 * casts it before constructing.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.MaterialToolbar;
import com.cytavio.torsarex.R;

/**
 * Used to access views in a layout.
 */
public final class ActivitySentencesMemoryBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy and the value getRoot returns; it comes from a cast in bind, so a
   * root of any other class fails there with ClassCastException after all child lookups have
   * succeeded.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * First of seven bars typed only as View, so their lookups in bind accept whatever view class
   * the layout uses under these IDs.
   */
  @NonNull
  public final View bar1;

  @NonNull
  public final View bar2;

  @NonNull
  public final View bar3;

  @NonNull
  public final View bar4;

  @NonNull
  public final View bar5;

  @NonNull
  public final View bar6;

  @NonNull
  public final View bar7;

  /**
   * Each field is assigned once in the constructor and is non-null, because bind builds an
   * instance only after every lookup returned a view.
   */
  @NonNull
  public final Button btnFinish;

  /**
   * Bound from R.id.btn_punchcard, not a camel-case ID, so renaming this field leaves the bound
   * view unchanged; bind's lookup decides which view lands here.
   */
  @NonNull
  public final Button btnPunchcard;

  @NonNull
  public final ImageButton btnQuestionTypeSettings;

  @NonNull
  public final LinearLayout completionActions;

  @NonNull
  public final LinearLayout completionContent;

  @NonNull
  public final ConstraintLayout completionOverlay;

  @NonNull
  public final NestedScrollView completionScroll;

  @NonNull
  public final ConstraintLayout contentRoot;

  @NonNull
  public final LottieAnimationView finishLottie;

  @NonNull
  public final ImageView ivMic;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout progressRow;

  @NonNull
  public final LinearLayout recordingContainer;

  @NonNull
  public final FrameLayout recordingOverlay;

  @NonNull
  public final RecyclerView rvExercises;

  /**
   * Bound from R.id.rv_reward; as with btnPunchcard, the field name and the resource ID differ.
   */
  @NonNull
  public final RecyclerView rvReward;

  @NonNull
  public final LinearLayout statsContainer;

  @NonNull
  public final LottieAnimationView streakFail;

  @NonNull
  public final LinearLayout streakFailGroup;

  @NonNull
  public final FrameLayout streakOverlay;

  @NonNull
  public final LottieAnimationView streakWinBase;

  @NonNull
  public final FrameLayout streakWinContainer;

  @NonNull
  public final LinearLayout streakWinGroup;

  @NonNull
  public final LottieAnimationView streakWinTop;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvCongrats;

  @NonNull
  public final TextView tvCorrect;

  @NonNull
  public final TextView tvCorrectDes;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvDurationDes;

  @NonNull
  public final TextView tvMemberTip;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvRecordingHint;

  @NonNull
  public final TextView tvStreakFailCaption;

  @NonNull
  public final TextView tvStreakWinCaption;

  @NonNull
  public final TextView tvWrong;

  @NonNull
  public final TextView tvWrongDes;

  @NonNull
  public final TextView tvYouAreSoGood;

  @NonNull
  public final LinearLayout waveBars;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only once every view is
   * found. Many parameters share a type, TextView and LinearLayout most of all, so two swapped
   * arguments in bind's call would still compile but bind the wrong views; the order here must
   * match that call.
   */
  private ActivitySentencesMemoryBinding(@NonNull FrameLayout rootView, @NonNull View bar1,
      @NonNull View bar2, @NonNull View bar3, @NonNull View bar4, @NonNull View bar5,
      @NonNull View bar6, @NonNull View bar7, @NonNull Button btnFinish,
      @NonNull Button btnPunchcard, @NonNull ImageButton btnQuestionTypeSettings,
      @NonNull LinearLayout completionActions, @NonNull LinearLayout completionContent,
      @NonNull ConstraintLayout completionOverlay, @NonNull NestedScrollView completionScroll,
      @NonNull ConstraintLayout contentRoot, @NonNull LottieAnimationView finishLottie,
      @NonNull ImageView ivMic, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout progressRow, @NonNull LinearLayout recordingContainer,
      @NonNull FrameLayout recordingOverlay, @NonNull RecyclerView rvExercises,
      @NonNull RecyclerView rvReward, @NonNull LinearLayout statsContainer,
      @NonNull LottieAnimationView streakFail, @NonNull LinearLayout streakFailGroup,
      @NonNull FrameLayout streakOverlay, @NonNull LottieAnimationView streakWinBase,
      @NonNull FrameLayout streakWinContainer, @NonNull LinearLayout streakWinGroup,
      @NonNull LottieAnimationView streakWinTop, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvCongrats, @NonNull TextView tvCorrect, @NonNull TextView tvCorrectDes,
      @NonNull TextView tvDuration, @NonNull TextView tvDurationDes, @NonNull TextView tvMemberTip,
      @NonNull TextView tvProgress, @NonNull TextView tvRecordingHint,
      @NonNull TextView tvStreakFailCaption, @NonNull TextView tvStreakWinCaption,
      @NonNull TextView tvWrong, @NonNull TextView tvWrongDes, @NonNull TextView tvYouAreSoGood,
      @NonNull LinearLayout waveBars) {
    // Only references are stored; the views stay children of rootView, and holding the binding
    // holds the whole tree.
    this.rootView = rootView;
    this.bar1 = bar1;
    this.bar2 = bar2;
    this.bar3 = bar3;
    this.bar4 = bar4;
    this.bar5 = bar5;
    this.bar6 = bar6;
    this.bar7 = bar7;
    this.btnFinish = btnFinish;
    this.btnPunchcard = btnPunchcard;
    this.btnQuestionTypeSettings = btnQuestionTypeSettings;
    this.completionActions = completionActions;
    this.completionContent = completionContent;
    this.completionOverlay = completionOverlay;
    this.completionScroll = completionScroll;
    this.contentRoot = contentRoot;
    this.finishLottie = finishLottie;
    this.ivMic = ivMic;
    this.progressBar = progressBar;
    this.progressRow = progressRow;
    this.recordingContainer = recordingContainer;
    this.recordingOverlay = recordingOverlay;
    this.rvExercises = rvExercises;
    this.rvReward = rvReward;
    this.statsContainer = statsContainer;
    this.streakFail = streakFail;
    this.streakFailGroup = streakFailGroup;
    this.streakOverlay = streakOverlay;
    this.streakWinBase = streakWinBase;
    this.streakWinContainer = streakWinContainer;
    this.streakWinGroup = streakWinGroup;
    this.streakWinTop = streakWinTop;
    this.toolbar = toolbar;
    this.tvCongrats = tvCongrats;
    this.tvCorrect = tvCorrect;
    this.tvCorrectDes = tvCorrectDes;
    this.tvDuration = tvDuration;
    this.tvDurationDes = tvDurationDes;
    this.tvMemberTip = tvMemberTip;
    this.tvProgress = tvProgress;
    this.tvRecordingHint = tvRecordingHint;
    this.tvStreakFailCaption = tvStreakFailCaption;
    this.tvStreakWinCaption = tvStreakWinCaption;
    this.tvWrong = tvWrong;
    this.tvWrongDes = tvWrongDes;
    this.tvYouAreSoGood = tvYouAreSoGood;
    this.waveBars = waveBars;
  }

  /**
   * Returns the same FrameLayout that was handed to bind, not a copy or a new inflation.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false. With no parent, the inflater does not
   * turn the root element's layout_* attributes into layout params.
   */
  @NonNull
  public static ActivitySentencesMemoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent here lets the inflater build layout params for the root from the XML even when
   * attachToParent is false.
   */
  @NonNull
  public static ActivitySentencesMemoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the inflated root itself rather than
    // the parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_sentences_memory, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is then called on it
    // directly and a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups run after the optional addView, so if a required view is missing the exception
    // is thrown with root already added to parent.
    return bind(root);
  }

  /**
   * Accepts any View, whether from inflate or from a tree the caller inflated elsewhere, provided
   * it holds every required ID beneath it and is itself a FrameLayout.
   */
  @NonNull
  public static ActivitySentencesMemoryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID for the error message.
    int id;
    // Each failed lookup breaks out of this labeled block past the return statement, landing on
    // the error code with id still naming the view that was not found; the block is left in no
    // other way.
    missingId: {
      // Example: if bar1 to bar7 are found but btnFinish is not, id holds R.id.btnFinish at the
      // break, and the thrown message names that resource.
      id = R.id.bar1;
      // findChildViewById searches the descendants of rootView, and its return type comes from the
      // variable it is assigned to.
      View bar1 = ViewBindings.findChildViewById(rootView, id);
      if (bar1 == null) {
        break missingId;
      }

      id = R.id.bar2;
      View bar2 = ViewBindings.findChildViewById(rootView, id);
      if (bar2 == null) {
        break missingId;
      }

      id = R.id.bar3;
      View bar3 = ViewBindings.findChildViewById(rootView, id);
      if (bar3 == null) {
        break missingId;
      }

      id = R.id.bar4;
      View bar4 = ViewBindings.findChildViewById(rootView, id);
      if (bar4 == null) {
        break missingId;
      }

      id = R.id.bar5;
      View bar5 = ViewBindings.findChildViewById(rootView, id);
      if (bar5 == null) {
        break missingId;
      }

      id = R.id.bar6;
      View bar6 = ViewBindings.findChildViewById(rootView, id);
      if (bar6 == null) {
        break missingId;
      }

      id = R.id.bar7;
      View bar7 = ViewBindings.findChildViewById(rootView, id);
      if (bar7 == null) {
        break missingId;
      }

      id = R.id.btnFinish;
      // The lookup's type comes from this Button declaration, so a view with this ID of another
      // class fails with ClassCastException, not with the missing-view exception below.
      Button btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      // The lookup uses the snake_case ID btn_punchcard; a layout that spells it btnPunchcard
      // would fail here with this ID in the message.
      id = R.id.btn_punchcard;
      Button btnPunchcard = ViewBindings.findChildViewById(rootView, id);
      if (btnPunchcard == null) {
        break missingId;
      }

      id = R.id.btnQuestionTypeSettings;
      ImageButton btnQuestionTypeSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnQuestionTypeSettings == null) {
        break missingId;
      }

      id = R.id.completionActions;
      LinearLayout completionActions = ViewBindings.findChildViewById(rootView, id);
      if (completionActions == null) {
        break missingId;
      }

      id = R.id.completionContent;
      LinearLayout completionContent = ViewBindings.findChildViewById(rootView, id);
      if (completionContent == null) {
        break missingId;
      }

      id = R.id.completionOverlay;
      // Typed as ConstraintLayout; a layout that changes this container's class must change this
      // declaration, the field and the constructor parameter together.
      ConstraintLayout completionOverlay = ViewBindings.findChildViewById(rootView, id);
      if (completionOverlay == null) {
        break missingId;
      }

      id = R.id.completionScroll;
      NestedScrollView completionScroll = ViewBindings.findChildViewById(rootView, id);
      if (completionScroll == null) {
        break missingId;
      }

      id = R.id.contentRoot;
      ConstraintLayout contentRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
        break missingId;
      }

      id = R.id.finishLottie;
      // Lottie views are found just like platform views; no animation is loaded or started here.
      LottieAnimationView finishLottie = ViewBindings.findChildViewById(rootView, id);
      if (finishLottie == null) {
        break missingId;
      }

      id = R.id.ivMic;
      ImageView ivMic = ViewBindings.findChildViewById(rootView, id);
      if (ivMic == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressRow;
      LinearLayout progressRow = ViewBindings.findChildViewById(rootView, id);
      if (progressRow == null) {
        break missingId;
      }

      id = R.id.recordingContainer;
      LinearLayout recordingContainer = ViewBindings.findChildViewById(rootView, id);
      if (recordingContainer == null) {
        break missingId;
      }

      id = R.id.recordingOverlay;
      FrameLayout recordingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (recordingOverlay == null) {
        break missingId;
      }

      // Found and stored only; no adapter or layout manager is set here, so a list is empty until
      // something else configures it.
      id = R.id.rvExercises;
      RecyclerView rvExercises = ViewBindings.findChildViewById(rootView, id);
      if (rvExercises == null) {
        break missingId;
      }

      // Snake_case ID again; see the note on btnPunchcard.
      id = R.id.rv_reward;
      RecyclerView rvReward = ViewBindings.findChildViewById(rootView, id);
      if (rvReward == null) {
        break missingId;
      }

      id = R.id.statsContainer;
      LinearLayout statsContainer = ViewBindings.findChildViewById(rootView, id);
      if (statsContainer == null) {
        break missingId;
      }

      id = R.id.streakFail;
      LottieAnimationView streakFail = ViewBindings.findChildViewById(rootView, id);
      if (streakFail == null) {
        break missingId;
      }

      id = R.id.streakFailGroup;
      LinearLayout streakFailGroup = ViewBindings.findChildViewById(rootView, id);
      if (streakFailGroup == null) {
        break missingId;
      }

      id = R.id.streakOverlay;
      FrameLayout streakOverlay = ViewBindings.findChildViewById(rootView, id);
      if (streakOverlay == null) {
        break missingId;
      }

      id = R.id.streakWinBase;
      LottieAnimationView streakWinBase = ViewBindings.findChildViewById(rootView, id);
      if (streakWinBase == null) {
        break missingId;
      }

      id = R.id.streakWinContainer;
      FrameLayout streakWinContainer = ViewBindings.findChildViewById(rootView, id);
      if (streakWinContainer == null) {
        break missingId;
      }

      id = R.id.streakWinGroup;
      LinearLayout streakWinGroup = ViewBindings.findChildViewById(rootView, id);
      if (streakWinGroup == null) {
        break missingId;
      }

      id = R.id.streakWinTop;
      LottieAnimationView streakWinTop = ViewBindings.findChildViewById(rootView, id);
      if (streakWinTop == null) {
        break missingId;
      }

      // Found by the plain ID toolbar like any other child; it is not set as an action bar here.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCongrats;
      // The text views that follow are looked up in field order too; the first missing one is the
      // one the exception names.
      TextView tvCongrats = ViewBindings.findChildViewById(rootView, id);
      if (tvCongrats == null) {
        break missingId;
      }

      id = R.id.tvCorrect;
      TextView tvCorrect = ViewBindings.findChildViewById(rootView, id);
      if (tvCorrect == null) {
        break missingId;
      }

      id = R.id.tvCorrectDes;
      TextView tvCorrectDes = ViewBindings.findChildViewById(rootView, id);
      if (tvCorrectDes == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvDurationDes;
      TextView tvDurationDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationDes == null) {
        break missingId;
      }

      id = R.id.tvMemberTip;
      TextView tvMemberTip = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberTip == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvRecordingHint;
      TextView tvRecordingHint = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordingHint == null) {
        break missingId;
      }

      id = R.id.tvStreakFailCaption;
      TextView tvStreakFailCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvStreakFailCaption == null) {
        break missingId;
      }

      id = R.id.tvStreakWinCaption;
      TextView tvStreakWinCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvStreakWinCaption == null) {
        break missingId;
      }

      id = R.id.tvWrong;
      TextView tvWrong = ViewBindings.findChildViewById(rootView, id);
      if (tvWrong == null) {
        break missingId;
      }

      id = R.id.tvWrongDes;
      TextView tvWrongDes = ViewBindings.findChildViewById(rootView, id);
      if (tvWrongDes == null) {
        break missingId;
      }

      id = R.id.tvYouAreSoGood;
      TextView tvYouAreSoGood = ViewBindings.findChildViewById(rootView, id);
      if (tvYouAreSoGood == null) {
        break missingId;
      }

      // Last lookup; once it succeeds the block falls through to the return, so the error code
      // below runs only after a break.
      id = R.id.waveBars;
      LinearLayout waveBars = ViewBindings.findChildViewById(rootView, id);
      if (waveBars == null) {
        break missingId;
      }

      // Argument order mirrors the constructor's parameter order. The root cast happens here,
      // after all lookups, so a missing view is reported before any wrong root class.
      return new ActivitySentencesMemoryBinding((FrameLayout) rootView, bar1, bar2, bar3, bar4,
          bar5, bar6, bar7, btnFinish, btnPunchcard, btnQuestionTypeSettings, completionActions,
          completionContent, completionOverlay, completionScroll, contentRoot, finishLottie, ivMic,
          progressBar, progressRow, recordingContainer, recordingOverlay, rvExercises, rvReward,
          statsContainer, streakFail, streakFailGroup, streakOverlay, streakWinBase,
          streakWinContainer, streakWinGroup, streakWinTop, toolbar, tvCongrats, tvCorrect,
          tvCorrectDes, tvDuration, tvDurationDes, tvMemberTip, tvProgress, tvRecordingHint,
          tvStreakFailCaption, tvStreakWinCaption, tvWrong, tvWrongDes, tvYouAreSoGood, waveBars);
    }
    // getResourceName turns the numeric ID into its full name of the form package:type/entry, so
    // the message names the ID rather than a number; an ID with no resource behind it makes this
    // throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // For a missing tvWrong, the message reads Missing required view with ID: followed by the full
    // name ending in id/tvWrong.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
