/*
 * Inflates the item_chapter_ability layout under a ConstraintLayout root and resolves eleven child
 * views by id: a LinearLayout, two FlexboxLayouts, six TextViews and two plain Views. Callers
 * reach bind either directly with an existing view or through an inflate overload. bind looks the
 * children up in a fixed order and either builds the binding with all eleven or throws on the
 * first one that is absent. The fields are final and set once in the private constructor.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.cytavio.torsarex.R;

public final class ItemChapterAbilityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final FlexboxLayout layoutCorePatterns;

  @NonNull
  public final FlexboxLayout layoutRelatedLevels;

  @NonNull
  public final TextView tvAbilityDescription;

  @NonNull
  public final TextView tvAbilityTitle;

  @NonNull
  public final TextView tvCorePatternsLabel;

  @NonNull
  public final TextView tvDifficulty;

  @NonNull
  public final TextView tvRelatedLevelsLabel;

  @NonNull
  public final TextView tvStepBadge;

  /**
   * Typed as plain View, so whatever widget carries view_timeline_bottom satisfies the lookup;
   * only a missing id can make it fail.
   */
  @NonNull
  public final View viewTimelineBottom;

  @NonNull
  public final View viewTimelineTop;

  private ItemChapterAbilityBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutContent, @NonNull FlexboxLayout layoutCorePatterns,
      @NonNull FlexboxLayout layoutRelatedLevels, @NonNull TextView tvAbilityDescription,
      @NonNull TextView tvAbilityTitle, @NonNull TextView tvCorePatternsLabel,
      @NonNull TextView tvDifficulty, @NonNull TextView tvRelatedLevelsLabel,
      @NonNull TextView tvStepBadge, @NonNull View viewTimelineBottom,
      @NonNull View viewTimelineTop) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.layoutCorePatterns = layoutCorePatterns;
    this.layoutRelatedLevels = layoutRelatedLevels;
    this.tvAbilityDescription = tvAbilityDescription;
    this.tvAbilityTitle = tvAbilityTitle;
    this.tvCorePatternsLabel = tvCorePatternsLabel;
    this.tvDifficulty = tvDifficulty;
    this.tvRelatedLevelsLabel = tvRelatedLevelsLabel;
    this.tvStepBadge = tvStepBadge;
    this.viewTimelineBottom = viewTimelineBottom;
    this.viewTimelineTop = viewTimelineTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChapterAbilityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params of the root element of item_chapter_ability are dropped,
    // and the view stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChapterAbilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false here, so the parent only supplies layout params, and the view is added
    // below only when asked. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_chapter_ability, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChapterAbilityBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.layout_content;
      // findChildViewById is generic, so a view found under this id that is not a LinearLayout
      // throws ClassCastException at this assignment instead of breaking out.
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_core_patterns;
      FlexboxLayout layoutCorePatterns = ViewBindings.findChildViewById(rootView, id);
      if (layoutCorePatterns == null) {
        break missingId;
      }

      id = R.id.layout_related_levels;
      FlexboxLayout layoutRelatedLevels = ViewBindings.findChildViewById(rootView, id);
      if (layoutRelatedLevels == null) {
        break missingId;
      }

      id = R.id.tv_ability_description;
      TextView tvAbilityDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvAbilityDescription == null) {
        break missingId;
      }

      id = R.id.tv_ability_title;
      TextView tvAbilityTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAbilityTitle == null) {
        break missingId;
      }

      id = R.id.tv_core_patterns_label;
      TextView tvCorePatternsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCorePatternsLabel == null) {
        break missingId;
      }

      id = R.id.tv_difficulty;
      TextView tvDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (tvDifficulty == null) {
        break missingId;
      }

      id = R.id.tv_related_levels_label;
      TextView tvRelatedLevelsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRelatedLevelsLabel == null) {
        break missingId;
      }

      id = R.id.tv_step_badge;
      TextView tvStepBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvStepBadge == null) {
        break missingId;
      }

      id = R.id.view_timeline_bottom;
      View viewTimelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewTimelineBottom == null) {
        break missingId;
      }

      id = R.id.view_timeline_top;
      View viewTimelineTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTimelineTop == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ItemChapterAbilityBinding((ConstraintLayout) rootView, layoutContent,
          layoutCorePatterns, layoutRelatedLevels, tvAbilityDescription, tvAbilityTitle,
          tvCorePatternsLabel, tvDifficulty, tvRelatedLevelsLabel, tvStepBadge,
          viewTimelineBottom, viewTimelineTop);
    }
    // id holds the last id tried, which is the first missing one in lookup order. With
    // layout_content present and layout_core_patterns absent, the message names
    // layout_core_patterns and no later id is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
