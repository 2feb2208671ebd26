/*
 * Keeps typed, non-null references to the four required views of the item_folder_selection layout,
 * which has a MaterialCardView root. inflate creates the layout and passes its root to bind. bind
 * finds two image views and two text views by id and either returns a complete binding or throws,
 * naming the first view that is missing.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.cytavio.torsarex.R;

public final class ItemFolderSelectionBinding implements ViewBinding {
  /**
   * Private and typed as MaterialCardView, matching the cast in bind; callers reach it through
   * getRoot.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivFolderIcon;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final TextView tvFolderCount;

  @NonNull
  public final TextView tvFolderName;

  /**
   * Private, so an instance exists only after bind has found all four child views.
   */
  private ItemFolderSelectionBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView ivFolderIcon, @NonNull ImageView ivSelected,
      @NonNull TextView tvFolderCount, @NonNull TextView tvFolderName) {
    this.rootView = rootView;
    this.ivFolderIcon = ivFolderIcon;
    this.ivSelected = ivSelected;
    this.tvFolderCount = tvFolderCount;
    this.tvFolderName = tvFolderName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFolderSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFolderSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params but never attaches. When attachToParent is
    // true, the addView below attaches the root, so a null parent fails there.
    View root = inflater.inflate(R.layout.item_folder_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFolderSelectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run iv_folder_icon, iv_selected, tv_folder_count, tv_folder_name. A null at any step
    // breaks out with id still set to that view.
    missingId: {
      id = R.id.iv_folder_icon;
      ImageView ivFolderIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFolderIcon == null) {
        break missingId;
      }

      id = R.id.iv_selected;
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.tv_folder_count;
      TextView tvFolderCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderCount == null) {
        break missingId;
      }

      id = R.id.tv_folder_name;
      TextView tvFolderName = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderName == null) {
        break missingId;
      }

      // The cast runs last, so a root that is not a MaterialCardView passes all four lookups and
      // then throws ClassCastException.
      return new ItemFolderSelectionBinding((MaterialCardView) rootView, ivFolderIcon, ivSelected,
          tvFolderCount, tvFolderName);
    }
    // For example, a missing iv_selected gives "Missing required view with ID:
    // com.cytavio.torsarex:id/iv_selected".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
