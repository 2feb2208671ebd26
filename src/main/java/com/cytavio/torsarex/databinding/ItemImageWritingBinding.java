/*
 * Holds typed references to the six required child views of the item_image_writing layout, under a
 * ConstraintLayout root. Callers get an instance from inflate, which inflates the layout and
 * passes it to bind, or from bind on an existing view. bind resolves the arrow icon, the shaped
 * image and four text views by id. If any is absent, it throws and names the first missing one.
 * The references are final, so a binding always points at the same views for its whole life.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.cytavio.torsarex.R;

public final class ItemImageWritingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivWritingArrow;

  /**
   * The lookup result is cast to this type on assignment, so a view with this id of a different
   * class makes bind throw ClassCastException rather than return.
   */
  @NonNull
  public final ShapeableImageView ivWritingImage;

  @NonNull
  public final TextView tvWritingBadge;

  @NonNull
  public final TextView tvWritingDate;

  @NonNull
  public final TextView tvWritingMode;

  @NonNull
  public final TextView tvWritingTitle;

  private ItemImageWritingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivWritingArrow, @NonNull ShapeableImageView ivWritingImage,
      @NonNull TextView tvWritingBadge, @NonNull TextView tvWritingDate,
      @NonNull TextView tvWritingMode, @NonNull TextView tvWritingTitle) {
    this.rootView = rootView;
    this.ivWritingArrow = ivWritingArrow;
    this.ivWritingImage = ivWritingImage;
    this.tvWritingBadge = tvWritingBadge;
    this.tvWritingDate = tvWritingDate;
    this.tvWritingMode = tvWritingMode;
    this.tvWritingTitle = tvWritingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageWritingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageWritingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding afterwards keeps attaching under the caller's control.
    // parent is then dereferenced only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_image_writing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageWritingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups go in this order: arrow, image, badge, date, mode, title. id is overwritten before
    // each one, so after a break it still holds the id that failed. If, say, the badge and title
    // were both missing, the message would name tv_writing_badge.
    missingId: {
      id = R.id.iv_writing_arrow;
      ImageView ivWritingArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivWritingArrow == null) {
        break missingId;
      }

      id = R.id.iv_writing_image;
      ShapeableImageView ivWritingImage = ViewBindings.findChildViewById(rootView, id);
      if (ivWritingImage == null) {
        break missingId;
      }

      id = R.id.tv_writing_badge;
      TextView tvWritingBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvWritingBadge == null) {
        break missingId;
      }

      id = R.id.tv_writing_date;
      TextView tvWritingDate = ViewBindings.findChildViewById(rootView, id);
      if (tvWritingDate == null) {
        break missingId;
      }

      id = R.id.tv_writing_mode;
      TextView tvWritingMode = ViewBindings.findChildViewById(rootView, id);
      if (tvWritingMode == null) {
        break missingId;
      }

      id = R.id.tv_writing_title;
      TextView tvWritingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWritingTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemImageWritingBinding((ConstraintLayout) rootView, ivWritingArrow,
          ivWritingImage, tvWritingBadge, tvWritingDate, tvWritingMode, tvWritingTitle);
    }
    // The numeric id stored before the break becomes a readable resource name here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
