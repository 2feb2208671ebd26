/*
 * Holds typed references to the views of the item_game_chapter layout, so callers can reach them
 * without repeated lookups. A caller either inflates the layout with one of the inflate methods,
 * which pass the new view on to bind, or hands an existing view straight to bind. bind finds every
 * required view once and stores it in final fields, so the instance does not change afterwards.
 * getRoot returns the ConstraintLayout at the top of the layout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytavio.torsarex.R;

public final class ItemGameChapterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView: bind casts the root itself to fill this field instead of
   * looking it up by id.
   */
  @NonNull
  public final ConstraintLayout clChapter;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvChapterStatus;

  private ItemGameChapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clChapter, @NonNull ImageView ivCover,
      @NonNull TextView tvChapterStatus) {
    this.rootView = rootView;
    this.clChapter = clChapter;
    this.ivCover = ivCover;
    this.tvChapterStatus = tvChapterStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGameChapterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there are no parent layout parameters, so the root keeps only what the layout
    // file sets.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGameChapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, while parent can still supply
    // layout parameters; attaching is done just below and only when asked. When attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_game_chapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGameChapterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before it searches. When a view is missing, the break leaves id
    // holding that view's id, and the code after the block turns that id into a resource name for
    // the exception message.
    missingId: {
      ConstraintLayout clChapter = (ConstraintLayout) rootView;

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_chapter_status;
      TextView tvChapterStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvChapterStatus == null) {
        break missingId;
      }

      return new ItemGameChapterBinding((ConstraintLayout) rootView, clChapter, ivCover,
          tvChapterStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
