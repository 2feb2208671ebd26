/*
 * Turns the activity_image_writing_check layout resource into an object holding a typed reference
 * to each of its views, so callers use fields instead of repeated id searches. Both inflate
 * overloads build the view tree and pass it to bind. bind resolves 27 descendant views by resource
 * id and hands them, with the root, to the private constructor. Because bind is the only caller of
 * that constructor and returns only after every lookup succeeds, each public field of a returned
 * instance refers to a real view. A layout missing any one of those ids makes bind throw instead
 * of yielding a partly filled object.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytavio.torsarex.R;

/**
 * Every field is final and assigned once, so an instance stays tied to the tree it was built from;
 * a fresh inflation of the layout needs a fresh binding.
 */
public final class ActivityImageWritingCheckBinding implements ViewBinding {
  /**
   * The view that was passed to bind, stored as a ConstraintLayout; getRoot returns it, and every
   * other field was found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout appBar;

  @NonNull
  public final TextView btnAccept;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnEditContent;

  @NonNull
  public final TextView btnFinishCheck;

  @NonNull
  public final TextView btnKeep;

  @NonNull
  public final ConstraintLayout checkLoadingOverlay;

  @NonNull
  public final EditText etFinalContent;

  @NonNull
  public final FrameLayout layoutCheckLoadingIcon;

  @NonNull
  public final ConstraintLayout layoutFinalContent;

  @NonNull
  public final ConstraintLayout layoutSuggestion;

  @NonNull
  public final ConstraintLayout layoutTranslation;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvCheckContentLabel;

  @NonNull
  public final TextView tvCheckLoading;

  @NonNull
  public final TextView tvCheckTitle;

  @NonNull
  public final TextView tvFinalContent;

  @NonNull
  public final TextView tvFinalContentTitle;

  @NonNull
  public final TextView tvFinalTranslation;

  @NonNull
  public final TextView tvIssue;

  @NonNull
  public final TextView tvIssueLabel;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvSource;

  @NonNull
  public final TextView tvSuggested;

  @NonNull
  public final TextView tvSuggestedLabel;

  @NonNull
  public final TextView tvSuggestionTitle;

  @NonNull
  public final TextView tvTranslationTitle;

  /**
   * Private so that bind, which has already checked each argument for null, is the only caller;
   * the arguments arrive in the same order as the lookups in bind.
   */
  private ActivityImageWritingCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout appBar, @NonNull TextView btnAccept, @NonNull ImageView btnBack,
      @NonNull ImageView btnEditContent, @NonNull TextView btnFinishCheck,
      @NonNull TextView btnKeep, @NonNull ConstraintLayout checkLoadingOverlay,
      @NonNull EditText etFinalContent, @NonNull FrameLayout layoutCheckLoadingIcon,
      @NonNull ConstraintLayout layoutFinalContent, @NonNull ConstraintLayout layoutSuggestion,
      @NonNull ConstraintLayout layoutTranslation, @NonNull ProgressBar progressBar,
      @NonNull TextView tvCheckContentLabel, @NonNull TextView tvCheckLoading,
      @NonNull TextView tvCheckTitle, @NonNull TextView tvFinalContent,
      @NonNull TextView tvFinalContentTitle, @NonNull TextView tvFinalTranslation,
      @NonNull TextView tvIssue, @NonNull TextView tvIssueLabel, @NonNull TextView tvProgress,
      @NonNull TextView tvSource, @NonNull TextView tvSuggested,
      @NonNull TextView tvSuggestedLabel, @NonNull TextView tvSuggestionTitle,
      @NonNull TextView tvTranslationTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnAccept = btnAccept;
    this.btnBack = btnBack;
    this.btnEditContent = btnEditContent;
    this.btnFinishCheck = btnFinishCheck;
    this.btnKeep = btnKeep;
    this.checkLoadingOverlay = checkLoadingOverlay;
    this.etFinalContent = etFinalContent;
    this.layoutCheckLoadingIcon = layoutCheckLoadingIcon;
    this.layoutFinalContent = layoutFinalContent;
    this.layoutSuggestion = layoutSuggestion;
    this.layoutTranslation = layoutTranslation;
    this.progressBar = progressBar;
    this.tvCheckContentLabel = tvCheckContentLabel;
    this.tvCheckLoading = tvCheckLoading;
    this.tvCheckTitle = tvCheckTitle;
    this.tvFinalContent = tvFinalContent;
    this.tvFinalContentTitle = tvFinalContentTitle;
    this.tvFinalTranslation = tvFinalTranslation;
    this.tvIssue = tvIssue;
    this.tvIssueLabel = tvIssueLabel;
    this.tvProgress = tvProgress;
    this.tvSource = tvSource;
    this.tvSuggested = tvSuggested;
    this.tvSuggestedLabel = tvSuggestedLabel;
    this.tvSuggestionTitle = tvSuggestionTitle;
    this.tvTranslationTitle = tvTranslationTitle;
  }

  /**
   * Satisfies ViewBinding by returning the same object that was passed to bind, typed as
   * ConstraintLayout rather than plain View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Overload for callers with no container: the parent is null, so the inflated root gets no
   * layout parameters from a container and is attached nowhere.
   */
  @NonNull
  public static ActivityImageWritingCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageWritingCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own top view rather
    // than the parent, which bind needs. The parent is passed only so the inflater can build
    // layout parameters that fit it. Attachment, if asked for, happens in the next step.
    View root = inflater.inflate(R.layout.activity_image_writing_check, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and a
    // NullPointerException follows; with false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a view is missing the exception comes after the root
    // has already been added to parent.
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere, as long as its top is a ConstraintLayout holding
   * every required id. The lookups search below rootView at any depth, but never match rootView
   * itself.
   */
  @NonNull
  public static ActivityImageWritingCheckBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // The labelled block gives one exit for failure. Each break leaves id holding the lookup that
    // just failed. Completing every lookup reaches the return inside the block and skips the throw
    // below.
    missingId: {
      // The lookup order decides which id is reported when several are absent. For example, if
      // both btn_keep and tv_issue are missing, btn_keep is checked first and is the one named.
      id = R.id.app_bar;
      ConstraintLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_accept;
      TextView btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_edit_content;
      ImageView btnEditContent = ViewBindings.findChildViewById(rootView, id);
      if (btnEditContent == null) {
        break missingId;
      }

      id = R.id.btn_finish_check;
      TextView btnFinishCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnFinishCheck == null) {
        break missingId;
      }

      id = R.id.btn_keep;
      TextView btnKeep = ViewBindings.findChildViewById(rootView, id);
      if (btnKeep == null) {
        break missingId;
      }

      id = R.id.check_loading_overlay;
      ConstraintLayout checkLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (checkLoadingOverlay == null) {
        break missingId;
      }

      id = R.id.et_final_content;
      EditText etFinalContent = ViewBindings.findChildViewById(rootView, id);
      if (etFinalContent == null) {
        break missingId;
      }

      id = R.id.layout_check_loading_icon;
      FrameLayout layoutCheckLoadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheckLoadingIcon == null) {
        break missingId;
      }

      id = R.id.layout_final_content;
      ConstraintLayout layoutFinalContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutFinalContent == null) {
        break missingId;
      }

      id = R.id.layout_suggestion;
      ConstraintLayout layoutSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (layoutSuggestion == null) {
        break missingId;
      }

      id = R.id.layout_translation;
      ConstraintLayout layoutTranslation = ViewBindings.findChildViewById(rootView, id);
      if (layoutTranslation == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_check_content_label;
      TextView tvCheckContentLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckContentLabel == null) {
        break missingId;
      }

      id = R.id.tv_check_loading;
      TextView tvCheckLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckLoading == null) {
        break missingId;
      }

      id = R.id.tv_check_title;
      TextView tvCheckTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckTitle == null) {
        break missingId;
      }

      id = R.id.tv_final_content;
      TextView tvFinalContent = ViewBindings.findChildViewById(rootView, id);
      if (tvFinalContent == null) {
        break missingId;
      }

      id = R.id.tv_final_content_title;
      TextView tvFinalContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFinalContentTitle == null) {
        break missingId;
      }

      id = R.id.tv_final_translation;
      TextView tvFinalTranslation = ViewBindings.findChildViewById(rootView, id);
      if (tvFinalTranslation == null) {
        break missingId;
      }

      id = R.id.tv_issue;
      TextView tvIssue = ViewBindings.findChildViewById(rootView, id);
      if (tvIssue == null) {
        break missingId;
      }

      id = R.id.tv_issue_label;
      TextView tvIssueLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvIssueLabel == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_source;
      TextView tvSource = ViewBindings.findChildViewById(rootView, id);
      if (tvSource == null) {
        break missingId;
      }

      id = R.id.tv_suggested;
      TextView tvSuggested = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggested == null) {
        break missingId;
      }

      id = R.id.tv_suggested_label;
      TextView tvSuggestedLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestedLabel == null) {
        break missingId;
      }

      id = R.id.tv_suggestion_title;
      TextView tvSuggestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestionTitle == null) {
        break missingId;
      }

      id = R.id.tv_translation_title;
      TextView tvTranslationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslationTitle == null) {
        break missingId;
      }

      // The cast assumes the top view is a ConstraintLayout; any other root type can pass every
      // lookup and still fail here with a ClassCastException.
      return new ActivityImageWritingCheckBinding((ConstraintLayout) rootView, appBar, btnAccept,
          btnBack, btnEditContent, btnFinishCheck, btnKeep, checkLoadingOverlay, etFinalContent,
          layoutCheckLoadingIcon, layoutFinalContent, layoutSuggestion, layoutTranslation,
          progressBar, tvCheckContentLabel, tvCheckLoading, tvCheckTitle, tvFinalContent,
          tvFinalContentTitle, tvFinalTranslation, tvIssue, tvIssueLabel, tvProgress, tvSource,
          tvSuggested, tvSuggestedLabel, tvSuggestionTitle, tvTranslationTitle);
    }
    // getResourceName turns the numeric id back into its full name, of the form package:id/entry.
    // So a layout missing btn_back yields a message ending in ":id/btn_back".
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown rather than null returned, which keeps the @NonNull promise on bind
    // and on both inflate overloads that end by calling it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
