/*
 * Wraps activity_chat_summary as a LinearLayout root with nine typed children: one button, one
 * nested LinearLayout, the toolbar and six TextViews. inflate builds the tree without attaching it
 * by default, and both overloads pass the root to bind. bind resolves every ID under that root
 * before constructing the binding. Because the constructor is private and only called after all
 * lookups succeed, each field of a returned binding refers to a view in the tree bind was given.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.cytavio.torsarex.R;

/**
 * Binds R.layout.activity_chat_summary, whose root must be a LinearLayout.
 */
public final class ActivityChatSummaryBinding implements ViewBinding {
  /**
   * The root is both the cast target in bind and what getRoot returns, so the layout's top element
   * must be a LinearLayout for bind to succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnFinish;

  /**
   * A LinearLayout found by ID under the root, distinct from rootView itself, which is not matched
   * by the child lookup.
   */
  @NonNull
  public final LinearLayout layoutSections;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvFooterHint;

  @NonNull
  public final TextView tvPointCount;

  @NonNull
  public final TextView tvSectionCount;

  @NonNull
  public final TextView tvSummaryLabel;

  @NonNull
  public final TextView tvSummarySubtitle;

  @NonNull
  public final TextView tvSummaryTitle;

  /**
   * Only bind calls this, after checking each argument.
   */
  private ActivityChatSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnFinish,
      @NonNull LinearLayout layoutSections,
      @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvFooterHint,
      @NonNull TextView tvPointCount,
      @NonNull TextView tvSectionCount,
      @NonNull TextView tvSummaryLabel,
      @NonNull TextView tvSummarySubtitle,
      @NonNull TextView tvSummaryTitle) {
    this.rootView = rootView;
    this.btnFinish = btnFinish;
    this.layoutSections = layoutSections;
    this.toolbar = toolbar;
    this.tvFooterHint = tvFooterHint;
    this.tvPointCount = tvPointCount;
    this.tvSectionCount = tvSectionCount;
    this.tvSummaryLabel = tvSummaryLabel;
    this.tvSummarySubtitle = tvSummarySubtitle;
    this.tvSummaryTitle = tvSummaryTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_chat_summary, parent, false);
    if (attachToParent) {
      // parent is annotated Nullable, yet this call dereferences it, so attachToParent true
      // requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatSummaryBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; its ID is reported in the exception.
    int id;
    // The ID order, not the layout order, decides which missing view is reported: here btnFinish
    // is checked first and tvSummaryTitle last.
    missingId: {
      id = R.id.btnFinish;
      MaterialButton btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.layoutSections;
      LinearLayout layoutSections = ViewBindings.findChildViewById(rootView, id);
      if (layoutSections == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvFooterHint;
      // If the view with ID tvFooterHint is not a TextView, this assignment throws
      // ClassCastException rather than reaching the missing-ID path.
      TextView tvFooterHint = ViewBindings.findChildViewById(rootView, id);
      if (tvFooterHint == null) {
        break missingId;
      }

      id = R.id.tvPointCount;
      TextView tvPointCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPointCount == null) {
        break missingId;
      }

      id = R.id.tvSectionCount;
      TextView tvSectionCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionCount == null) {
        break missingId;
      }

      id = R.id.tvSummaryLabel;
      TextView tvSummaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryLabel == null) {
        break missingId;
      }

      id = R.id.tvSummarySubtitle;
      TextView tvSummarySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSummarySubtitle == null) {
        break missingId;
      }

      id = R.id.tvSummaryTitle;
      TextView tvSummaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout is the last check, so a root of another class throws here even
      // when all nine children exist.
      return new ActivityChatSummaryBinding((LinearLayout) rootView, btnFinish, layoutSections, toolbar, tvFooterHint, tvPointCount, tvSectionCount, tvSummaryLabel, tvSummarySubtitle, tvSummaryTitle);
    }
    // For a layout lacking tvPointCount, the name ends in ":id/tvPointCount", giving "Missing
    // required view with ID: ...:id/tvPointCount".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
