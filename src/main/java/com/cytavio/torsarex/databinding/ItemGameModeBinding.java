/*
 * Holds typed references to the six required child views of the item_game_mode layout, whose root
 * is a MaterialCardView. The inflate methods build the view tree and hand it to bind; bind can
 * also be called directly on a view that was already inflated. bind either returns a binding with
 * every field set or throws, naming the first view it could not find. After construction the
 * fields never change, and getRoot gives the card that callers add to a list or container.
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

public final class ItemGameModeBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivModeIcon;

  @NonNull
  public final TextView tvDifficulty;

  @NonNull
  public final TextView tvMaxScore;

  @NonNull
  public final TextView tvModeDescription;

  @NonNull
  public final TextView tvModeName;

  @NonNull
  public final TextView tvTimeLimit;

  private ItemGameModeBinding(@NonNull MaterialCardView rootView, @NonNull ImageView ivModeIcon,
      @NonNull TextView tvDifficulty, @NonNull TextView tvMaxScore,
      @NonNull TextView tvModeDescription, @NonNull TextView tvModeName,
      @NonNull TextView tvTimeLimit) {
    this.rootView = rootView;
    this.ivModeIcon = ivModeIcon;
    this.tvDifficulty = tvDifficulty;
    this.tvMaxScore = tvMaxScore;
    this.tvModeDescription = tvModeDescription;
    this.tvModeName = tvModeName;
    this.tvTimeLimit = tvTimeLimit;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGameModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGameModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout parameters without attaching the view. The
    // attachToParent branch then adds the view itself, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.item_game_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGameModeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order, from iv_mode_icon through tv_time_limit, and stop at the first
    // miss. If both tv_difficulty and tv_time_limit were absent, only tv_difficulty would be
    // named, because the break happens before id is changed again.
    missingId: {
      id = R.id.iv_mode_icon;
      ImageView ivModeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivModeIcon == null) {
        break missingId;
      }

      id = R.id.tv_difficulty;
      TextView tvDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (tvDifficulty == null) {
        break missingId;
      }

      id = R.id.tv_max_score;
      TextView tvMaxScore = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxScore == null) {
        break missingId;
      }

      id = R.id.tv_mode_description;
      TextView tvModeDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvModeDescription == null) {
        break missingId;
      }

      id = R.id.tv_mode_name;
      TextView tvModeName = ViewBindings.findChildViewById(rootView, id);
      if (tvModeName == null) {
        break missingId;
      }

      id = R.id.tv_time_limit;
      TextView tvTimeLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLimit == null) {
        break missingId;
      }

      // The root must really be a MaterialCardView. Otherwise this cast throws ClassCastException,
      // even after every child lookup has succeeded.
      return new ItemGameModeBinding((MaterialCardView) rootView, ivModeIcon, tvDifficulty,
          tvMaxScore, tvModeDescription, tvModeName, tvTimeLimit);
    }
    // getResourceName expands the numeric id into its full resource name, so the message
    // identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
