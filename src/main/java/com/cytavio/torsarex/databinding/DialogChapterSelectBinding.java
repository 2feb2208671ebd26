/*
 * Binds the dialog_chapter_select layout: a root ConstraintLayout holding an arrow ImageView, a
 * chapters RecyclerView, a TextView, a plain View area and a SelectChapterGlowView. Inflation and
 * external views both reach bind, which resolves the five children and throws on the first absent
 * one. A returned binding holds non-null references that stay fixed for its lifetime.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytavio.torsarex.R;
import com.cytavio.torsarex.ui.view.SelectChapterGlowView;

public final class DialogChapterSelectBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final RecyclerView rvChapters;

  @NonNull
  public final TextView tvSelect;

  /**
   * Typed only as View, so any widget declared with this ID in the layout satisfies the lookup.
   */
  @NonNull
  public final View viewSelectChapterArea;

  /**
   * The lookup is assigned to the SelectChapterGlowView type, so the layout must declare that
   * class under view_select_chapter_glow or the assignment fails with ClassCastException.
   */
  @NonNull
  public final SelectChapterGlowView viewSelectChapterGlow;

  private DialogChapterSelectBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivArrow,
      @NonNull RecyclerView rvChapters, @NonNull TextView tvSelect,
      @NonNull View viewSelectChapterArea, @NonNull SelectChapterGlowView viewSelectChapterGlow) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.rvChapters = rvChapters;
    this.tvSelect = tvSelect;
    this.viewSelectChapterArea = viewSelectChapterArea;
    this.viewSelectChapterGlow = viewSelectChapterGlow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChapterSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChapterSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflated root, not the parent, is what bind receives;
    // the parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.dialog_chapter_select, parent, false);
    // When this flag is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChapterSelectBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Breaking out of this block skips construction and leaves id on the lookup that failed.
    missingId: {
      // Lookup order fixes the report: if iv_arrow is absent, it is named even when later views
      // are missing too.
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.rv_chapters;
      RecyclerView rvChapters = ViewBindings.findChildViewById(rootView, id);
      if (rvChapters == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.view_select_chapter_area;
      View viewSelectChapterArea = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectChapterArea == null) {
        break missingId;
      }

      id = R.id.view_select_chapter_glow;
      SelectChapterGlowView viewSelectChapterGlow = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectChapterGlow == null) {
        break missingId;
      }

      // Requires the root element to be a ConstraintLayout; any other type throws
      // ClassCastException here.
      return new DialogChapterSelectBinding((ConstraintLayout) rootView, ivArrow, rvChapters,
          tvSelect, viewSelectChapterArea, viewSelectChapterGlow);
    }
    // A missing glow view would appear as com.cytavio.torsarex:id/view_select_chapter_glow in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
