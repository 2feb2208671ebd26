/*
 * Binds the item_voice_ai layout: a LinearLayout root with a nested bubble layout, an avatar, a
 * voice icon, a ProgressBar, a duration TextView and an inline translation TextView. The inflate
 * overloads create the tree and pass its root to bind. bind looks up all six children by id in a
 * fixed order and builds the binding only when none is null. A missing view produces a
 * NullPointerException naming the first absent id.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytavio.torsarex.R;

public final class ItemVoiceAiBinding implements ViewBinding {
  /**
   * The inflated root. It is kept separate from bubble, which is a LinearLayout found below the
   * root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bubble;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivVoiceIcon;

  @NonNull
  public final ProgressBar playingIndicator;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvInlineTranslation;

  private ItemVoiceAiBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bubble,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivVoiceIcon,
      @NonNull ProgressBar playingIndicator, @NonNull TextView tvDuration,
      @NonNull TextView tvInlineTranslation) {
    this.rootView = rootView;
    this.bubble = bubble;
    this.ivAvatar = ivAvatar;
    this.ivVoiceIcon = ivVoiceIcon;
    this.playingIndicator = playingIndicator;
    this.tvDuration = tvDuration;
    this.tvInlineTranslation = tvInlineTranslation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoiceAiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoiceAiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. If attachToParent is true, addView attaches the root, and a
    // null parent would fail there.
    View root = inflater.inflate(R.layout.item_voice_ai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoiceAiBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Six lookups, from bubble through tvInlineTranslation. id is reassigned before each one, so
    // on a break it holds the id that returned null, and no later lookups run. findChildViewById
    // searches the root's descendants, not the root itself.
    missingId: {
      id = R.id.bubble;
      LinearLayout bubble = ViewBindings.findChildViewById(rootView, id);
      if (bubble == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivVoiceIcon;
      ImageView ivVoiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceIcon == null) {
        break missingId;
      }

      id = R.id.playingIndicator;
      ProgressBar playingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (playingIndicator == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvInlineTranslation;
      TextView tvInlineTranslation = ViewBindings.findChildViewById(rootView, id);
      if (tvInlineTranslation == null) {
        break missingId;
      }

      // Reached only after all six views are found. The root must be a LinearLayout or this cast
      // throws ClassCastException.
      return new ItemVoiceAiBinding((LinearLayout) rootView, bubble, ivAvatar, ivVoiceIcon,
          playingIndicator, tvDuration, tvInlineTranslation);
    }
    // Converts the missing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
