/*
 * Gives typed, non-null access to the views of the activity_word_game layout, from a view tree
 * that is either inflated here or supplied by the caller. Both inflate overloads lead into bind.
 * bind looks up twenty-three child views by ID, stops and throws at the first one that is absent,
 * and otherwise passes them all, with the root, to the private constructor. The resulting object
 * only holds references and does no work after construction, so each field points to the same view
 * instance for as long as the binding is kept.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.cytavio.torsarex.R;

/**
 * Instances can only be made through bind, because the constructor is private; that is what
 * guarantees every public field below is non-null.
 */
public final class ActivityWordGameBinding implements ViewBinding {
  /**
   * Top-level view of the layout, kept private and exposed through getRoot with the
   * ConstraintLayout type that bind casts to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each field is matched to a layout ID in bind, and its name is that ID in camel case, for
   * example btn_back_to_selection becomes btnBackToSelection.
   */
  @NonNull
  public final MaterialButton btnBackToSelection;

  @NonNull
  public final MaterialButton btnHint;

  @NonNull
  public final MaterialButton btnPlayAgain;

  @NonNull
  public final MaterialButton btnRestart;

  @NonNull
  public final MaterialButton btnStartGame;

  /**
   * Four LinearLayout containers, each found by its own ID; nothing in this class shows or hides
   * them, so their visibility is whatever the layout or the calling code sets.
   */
  @NonNull
  public final LinearLayout layoutGameModeSelection;

  @NonNull
  public final LinearLayout layoutGamePlay;

  @NonNull
  public final LinearLayout layoutGameResult;

  @NonNull
  public final LinearLayout layoutModeDetail;

  /**
   * progressBar and progressGame are separate views with the distinct IDs progress_bar and
   * progress_game; swapping them would still compile but would drive the wrong widget.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressGame;

  /**
   * This class attaches no adapter or layout manager to either RecyclerView, so callers must set
   * those before any items are listed.
   */
  @NonNull
  public final RecyclerView rvGameContent;

  @NonNull
  public final RecyclerView rvGameModes;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvAccuracy;

  @NonNull
  public final TextView tvCorrectAnswers;

  @NonNull
  public final TextView tvFinalScore;

  @NonNull
  public final TextView tvModeDescription;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvSelectedMode;

  @NonNull
  public final TextView tvTimeUsed;

  @NonNull
  public final TextView tvWrongAnswers;

  /**
   * Stores each argument without checking it; the non-null guarantee depends on bind testing every
   * lookup first, so a new field needs both a parameter here and a matching lookup in bind.
   */
  private ActivityWordGameBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnBackToSelection, @NonNull MaterialButton btnHint,
      @NonNull MaterialButton btnPlayAgain, @NonNull MaterialButton btnRestart,
      @NonNull MaterialButton btnStartGame, @NonNull LinearLayout layoutGameModeSelection,
      @NonNull LinearLayout layoutGamePlay, @NonNull LinearLayout layoutGameResult,
      @NonNull LinearLayout layoutModeDetail, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar progressGame, @NonNull RecyclerView rvGameContent,
      @NonNull RecyclerView rvGameModes, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvAccuracy, @NonNull TextView tvCorrectAnswers,
      @NonNull TextView tvFinalScore, @NonNull TextView tvModeDescription,
      @NonNull TextView tvProgress, @NonNull TextView tvScore, @NonNull TextView tvSelectedMode,
      @NonNull TextView tvTimeUsed, @NonNull TextView tvWrongAnswers) {
    this.rootView = rootView;
    this.btnBackToSelection = btnBackToSelection;
    this.btnHint = btnHint;
    this.btnPlayAgain = btnPlayAgain;
    this.btnRestart = btnRestart;
    this.btnStartGame = btnStartGame;
    this.layoutGameModeSelection = layoutGameModeSelection;
    this.layoutGamePlay = layoutGamePlay;
    this.layoutGameResult = layoutGameResult;
    this.layoutModeDetail = layoutModeDetail;
    this.progressBar = progressBar;
    this.progressGame = progressGame;
    this.rvGameContent = rvGameContent;
    this.rvGameModes = rvGameModes;
    this.toolbar = toolbar;
    this.tvAccuracy = tvAccuracy;
    this.tvCorrectAnswers = tvCorrectAnswers;
    this.tvFinalScore = tvFinalScore;
    this.tvModeDescription = tvModeDescription;
    this.tvProgress = tvProgress;
    this.tvScore = tvScore;
    this.tvSelectedMode = tvSelectedMode;
    this.tvTimeUsed = tvTimeUsed;
    this.tvWrongAnswers = tvWrongAnswers;
  }

  /**
   * Returns the same root instance bind received, narrowed from View to ConstraintLayout so
   * callers can use layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout_ attributes are not turned
   * into LayoutParams and the caller must add the root to a container itself.
   */
  @NonNull
  public static ActivityWordGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWordGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching is requested. parent is still
    // passed so the root gets LayoutParams of the parent's type. The attach is then done by hand
    // so that the layout root, not parent, is the view that gets bound.
    View root = inflater.inflate(R.layout.activity_word_game, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional attach, so the lookups search the same tree either way.
    return bind(root);
  }

  /**
   * Checks that every required child exists before building the binding, so a layout that lacks an
   * ID fails here at once instead of leaving a null field to be found later.
   */
  @NonNull
  public static ActivityWordGameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block gives one exit for all failures: any break skips the return and reaches
    // the throw, with id still holding the ID that was being looked up.
    missingId: {
      // Lookups run in a fixed order and stop at the first absence; if btn_hint and tv_score were
      // both missing, id would equal R.id.btn_hint at the break and only that name would appear in
      // the message.
      id = R.id.btn_back_to_selection;
      // findChildViewById searches beneath rootView and returns null when nothing matches; its
      // result is cast to the declared type, so a view with the right ID but an incompatible class
      // fails with ClassCastException, not the missing-ID error.
      MaterialButton btnBackToSelection = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToSelection == null) {
        break missingId;
      }

      id = R.id.btn_hint;
      MaterialButton btnHint = ViewBindings.findChildViewById(rootView, id);
      if (btnHint == null) {
        break missingId;
      }

      id = R.id.btn_play_again;
      MaterialButton btnPlayAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayAgain == null) {
        break missingId;
      }

      id = R.id.btn_restart;
      MaterialButton btnRestart = ViewBindings.findChildViewById(rootView, id);
      if (btnRestart == null) {
        break missingId;
      }

      id = R.id.btn_start_game;
      MaterialButton btnStartGame = ViewBindings.findChildViewById(rootView, id);
      if (btnStartGame == null) {
        break missingId;
      }

      id = R.id.layout_game_mode_selection;
      LinearLayout layoutGameModeSelection = ViewBindings.findChildViewById(rootView, id);
      if (layoutGameModeSelection == null) {
        break missingId;
      }

      id = R.id.layout_game_play;
      LinearLayout layoutGamePlay = ViewBindings.findChildViewById(rootView, id);
      if (layoutGamePlay == null) {
        break missingId;
      }

      id = R.id.layout_game_result;
      LinearLayout layoutGameResult = ViewBindings.findChildViewById(rootView, id);
      if (layoutGameResult == null) {
        break missingId;
      }

      id = R.id.layout_mode_detail;
      LinearLayout layoutModeDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutModeDetail == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_game;
      ProgressBar progressGame = ViewBindings.findChildViewById(rootView, id);
      if (progressGame == null) {
        break missingId;
      }

      id = R.id.rv_game_content;
      RecyclerView rvGameContent = ViewBindings.findChildViewById(rootView, id);
      if (rvGameContent == null) {
        break missingId;
      }

      id = R.id.rv_game_modes;
      RecyclerView rvGameModes = ViewBindings.findChildViewById(rootView, id);
      if (rvGameModes == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_accuracy;
      TextView tvAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (tvAccuracy == null) {
        break missingId;
      }

      id = R.id.tv_correct_answers;
      TextView tvCorrectAnswers = ViewBindings.findChildViewById(rootView, id);
      if (tvCorrectAnswers == null) {
        break missingId;
      }

      id = R.id.tv_final_score;
      TextView tvFinalScore = ViewBindings.findChildViewById(rootView, id);
      if (tvFinalScore == null) {
        break missingId;
      }

      id = R.id.tv_mode_description;
      TextView tvModeDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvModeDescription == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_selected_mode;
      TextView tvSelectedMode = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedMode == null) {
        break missingId;
      }

      id = R.id.tv_time_used;
      TextView tvTimeUsed = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeUsed == null) {
        break missingId;
      }

      id = R.id.tv_wrong_answers;
      TextView tvWrongAnswers = ViewBindings.findChildViewById(rootView, id);
      if (tvWrongAnswers == null) {
        break missingId;
      }

      // rootView is cast only after all lookups succeed, so a missing child is reported before a
      // root of the wrong type would raise ClassCastException here.
      return new ActivityWordGameBinding((ConstraintLayout) rootView, btnBackToSelection, btnHint,
          btnPlayAgain, btnRestart, btnStartGame, layoutGameModeSelection, layoutGamePlay,
          layoutGameResult, layoutModeDetail, progressBar, progressGame, rvGameContent, rvGameModes,
          toolbar, tvAccuracy, tvCorrectAnswers, tvFinalScore, tvModeDescription, tvProgress,
          tvScore, tvSelectedMode, tvTimeUsed, tvWrongAnswers);
    }
    // getResourceName turns the numeric ID into its package:type/entry name to make the message
    // readable; it throws Resources.NotFoundException if the ID has no name in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the @NonNull promise of bind, so callers never receive a binding with an
    // absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
