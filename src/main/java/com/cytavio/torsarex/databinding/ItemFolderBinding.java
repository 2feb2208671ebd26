/*
 * Keeps typed, non-null references to eleven views of the item_folder layout, which has a
 * MaterialCardView root. inflate builds the layout and passes its root to bind. bind finds each
 * required view by id in a fixed order and either returns a binding with all fields set or throws.
 * The fields use camelCase names for the snake_case ids, so iv_scene_1 becomes ivScene1.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.cytavio.torsarex.R;

public final class ItemFolderBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a MaterialCardView, matching the cast in bind.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Typed as AppCompatImageView, so the view with btn_delete must be that class or a subclass. A
   * plain ImageView with that id fails with ClassCastException in bind.
   */
  @NonNull
  public final AppCompatImageView btnDelete;

  @NonNull
  public final ImageView ivPlaceholderIcon;

  @NonNull
  public final ImageView ivScene1;

  @NonNull
  public final ImageView ivScene2;

  @NonNull
  public final ImageView ivScene3;

  @NonNull
  public final LinearLayout layoutLatestScenes;

  @NonNull
  public final LinearLayout layoutPlaceholderContent;

  @NonNull
  public final TextView tvFolderName;

  @NonNull
  public final TextView tvSceneCount;

  @NonNull
  public final TextView tvWordCount;

  /**
   * Typed only as View, so a view of any class carrying view_placeholder satisfies bind.
   */
  @NonNull
  public final View viewPlaceholder;

  /**
   * Private, so bind is the only caller; it passes the root and then the eleven children in lookup
   * order.
   */
  private ItemFolderBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView btnDelete, @NonNull ImageView ivPlaceholderIcon,
      @NonNull ImageView ivScene1, @NonNull ImageView ivScene2, @NonNull ImageView ivScene3,
      @NonNull LinearLayout layoutLatestScenes, @NonNull LinearLayout layoutPlaceholderContent,
      @NonNull TextView tvFolderName, @NonNull TextView tvSceneCount, @NonNull TextView tvWordCount,
      @NonNull View viewPlaceholder) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.ivPlaceholderIcon = ivPlaceholderIcon;
    this.ivScene1 = ivScene1;
    this.ivScene2 = ivScene2;
    this.ivScene3 = ivScene3;
    this.layoutLatestScenes = layoutLatestScenes;
    this.layoutPlaceholderContent = layoutPlaceholderContent;
    this.tvFolderName = tvFolderName;
    this.tvSceneCount = tvSceneCount;
    this.tvWordCount = tvWordCount;
    this.viewPlaceholder = viewPlaceholder;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root has no layout params from a parent
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. When attachToParent is true, the addView below does it,
    // which needs a non-null parent and runs before bind checks the children.
    View root = inflater.inflate(R.layout.item_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups go btn_delete, iv_placeholder_icon, iv_scene_1, iv_scene_2, iv_scene_3, then the two
    // layouts, the three text views and view_placeholder. With iv_scene_2 missing, four lookups
    // succeed and the fifth breaks out.
    missingId: {
      id = R.id.btn_delete;
      AppCompatImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.iv_placeholder_icon;
      ImageView ivPlaceholderIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceholderIcon == null) {
        break missingId;
      }

      id = R.id.iv_scene_1;
      ImageView ivScene1 = ViewBindings.findChildViewById(rootView, id);
      if (ivScene1 == null) {
        break missingId;
      }

      id = R.id.iv_scene_2;
      ImageView ivScene2 = ViewBindings.findChildViewById(rootView, id);
      if (ivScene2 == null) {
        break missingId;
      }

      id = R.id.iv_scene_3;
      ImageView ivScene3 = ViewBindings.findChildViewById(rootView, id);
      if (ivScene3 == null) {
        break missingId;
      }

      id = R.id.layout_latest_scenes;
      LinearLayout layoutLatestScenes = ViewBindings.findChildViewById(rootView, id);
      if (layoutLatestScenes == null) {
        break missingId;
      }

      id = R.id.layout_placeholder_content;
      LinearLayout layoutPlaceholderContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlaceholderContent == null) {
        break missingId;
      }

      id = R.id.tv_folder_name;
      TextView tvFolderName = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderName == null) {
        break missingId;
      }

      id = R.id.tv_scene_count;
      TextView tvSceneCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneCount == null) {
        break missingId;
      }

      id = R.id.tv_word_count;
      TextView tvWordCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWordCount == null) {
        break missingId;
      }

      id = R.id.view_placeholder;
      // This is the last lookup, so a binding exists only when all eleven views were found under
      // the root.
      View viewPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (viewPlaceholder == null) {
        break missingId;
      }

      // The cast to MaterialCardView runs only after every child lookup, so a root of another
      // class fails here with ClassCastException.
      return new ItemFolderBinding((MaterialCardView) rootView, btnDelete, ivPlaceholderIcon,
          ivScene1, ivScene2, ivScene3, layoutLatestScenes, layoutPlaceholderContent, tvFolderName,
          tvSceneCount, tvWordCount, viewPlaceholder);
    }
    // For example, if iv_scene_2 is absent, the message ends in
    // "com.cytavio.torsarex:id/iv_scene_2".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported; views after it in the order are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
