/*
 * Keeps typed, non-null references to the four required views of the item_folder_scene layout,
 * which has a MaterialCardView root. inflate builds the layout and hands its root to bind. bind
 * looks up the thumbnail image and three text views by id and returns a filled binding, or throws
 * at the first one not found.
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

public final class ItemFolderSceneBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, typed as MaterialCardView because bind casts the root to
   * that class.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivSceneThumbnail;

  @NonNull
  public final TextView tvCreatedTime;

  @NonNull
  public final TextView tvSceneDescription;

  @NonNull
  public final TextView tvSceneTitle;

  /**
   * Only bind calls this, after all four lookups return non-null views.
   */
  private ItemFolderSceneBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView ivSceneThumbnail, @NonNull TextView tvCreatedTime,
      @NonNull TextView tvSceneDescription, @NonNull TextView tvSceneTitle) {
    this.rootView = rootView;
    this.ivSceneThumbnail = ivSceneThumbnail;
    this.tvCreatedTime = tvCreatedTime;
    this.tvSceneDescription = tvSceneDescription;
    this.tvSceneTitle = tvSceneTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFolderSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFolderSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens in the addView below when
    // attachToParent is true, so a null parent with true fails there.
    View root = inflater.inflate(R.layout.item_folder_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFolderSceneBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order is iv_scene_thumbnail, tv_created_time, tv_scene_description, tv_scene_title. If the
    // first two are both absent, the block exits at the first, and only iv_scene_thumbnail is
    // named.
    missingId: {
      id = R.id.iv_scene_thumbnail;
      ImageView ivSceneThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivSceneThumbnail == null) {
        break missingId;
      }

      id = R.id.tv_created_time;
      TextView tvCreatedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatedTime == null) {
        break missingId;
      }

      id = R.id.tv_scene_description;
      TextView tvSceneDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneDescription == null) {
        break missingId;
      }

      id = R.id.tv_scene_title;
      TextView tvSceneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneTitle == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a root that is not a
      // MaterialCardView throws ClassCastException here.
      return new ItemFolderSceneBinding((MaterialCardView) rootView, ivSceneThumbnail,
          tvCreatedTime, tvSceneDescription, tvSceneTitle);
    }
    // The name comes from the root's resources, for example
    // "com.cytavio.torsarex:id/tv_created_time".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
