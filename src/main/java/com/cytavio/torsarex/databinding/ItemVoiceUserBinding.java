/*
 * Binds the item_voice_user layout: a LinearLayout root holding a nested bubble layout, a tick
 * image, a voice icon, a ProgressBar and three TextViews for ASR status, duration and inline
 * correction. Both inflate overloads build the tree and call bind. bind resolves the seven
 * children by id one at a time and returns a binding only when all are present. Otherwise it
 * throws a NullPointerException carrying the resource name of the first id it could not find.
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

public final class ItemVoiceUserBinding implements ViewBinding {
  /**
   * The root view itself, distinct from bubble, which is a LinearLayout found among its
   * descendants.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bubble;

  @NonNull
  public final ImageView ivCorrectTick;

  @NonNull
  public final ImageView ivVoiceIcon;

  @NonNull
  public final ProgressBar playingIndicator;

  @NonNull
  public final TextView tvAsrStatus;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvInlineCorrection;

  private ItemVoiceUserBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bubble,
      @NonNull ImageView ivCorrectTick, @NonNull ImageView ivVoiceIcon,
      @NonNull ProgressBar playingIndicator, @NonNull TextView tvAsrStatus,
      @NonNull TextView tvDuration, @NonNull TextView tvInlineCorrection) {
    this.rootView = rootView;
    this.bubble = bubble;
    this.ivCorrectTick = ivCorrectTick;
    this.ivVoiceIcon = ivVoiceIcon;
    this.playingIndicator = playingIndicator;
    this.tvAsrStatus = tvAsrStatus;
    this.tvDuration = tvDuration;
    this.tvInlineCorrection = tvInlineCorrection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoiceUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoiceUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the following addView rather than the inflater, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_voice_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoiceUserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run bubble, ivCorrectTick, ivVoiceIcon, playingIndicator, tvAsrStatus, tvDuration,
    // tvInlineCorrection. Since id is updated before each lookup, a break leaves it on the missing
    // view. If only tvDuration were absent, for example, the message would name tvDuration and
    // tvInlineCorrection would not be searched.
    missingId: {
      id = R.id.bubble;
      LinearLayout bubble = ViewBindings.findChildViewById(rootView, id);
      if (bubble == null) {
        break missingId;
      }

      id = R.id.ivCorrectTick;
      ImageView ivCorrectTick = ViewBindings.findChildViewById(rootView, id);
      if (ivCorrectTick == null) {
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

      id = R.id.tvAsrStatus;
      TextView tvAsrStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAsrStatus == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvInlineCorrection;
      TextView tvInlineCorrection = ViewBindings.findChildViewById(rootView, id);
      if (tvInlineCorrection == null) {
        break missingId;
      }

      // Built only when all seven lookups returned views. The cast requires the root to be a
      // LinearLayout.
      return new ItemVoiceUserBinding((LinearLayout) rootView, bubble, ivCorrectTick, ivVoiceIcon,
          playingIndicator, tvAsrStatus, tvDuration, tvInlineCorrection);
    }
    // Executed only after a break. The full resource name makes the failing layout entry
    // identifiable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
