/*
 * Binds the item_text_user layout: a LinearLayout root containing a tick image, a content TextView
 * and an inline correction TextView. Callers either inflate a fresh tree through one of the
 * inflate overloads or pass an existing root to bind. bind checks the three children by id, one
 * after another, and returns a binding only when all exist. Otherwise it throws a
 * NullPointerException naming the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytavio.torsarex.R;

public final class ItemTextUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCorrectTick;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvInlineCorrection;

  private ItemTextUserBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCorrectTick,
      @NonNull TextView tvContent, @NonNull TextView tvInlineCorrection) {
    this.rootView = rootView;
    this.ivCorrectTick = ivCorrectTick;
    this.tvContent = tvContent;
    this.tvInlineCorrection = tvInlineCorrection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching happens in the following
    // addView call and requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_text_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextUserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Order of checks: ivCorrectTick, tvContent, tvInlineCorrection. Because id is set before each
    // lookup, a break carries the id of the view that was not found to the message below.
    missingId: {
      id = R.id.ivCorrectTick;
      ImageView ivCorrectTick = ViewBindings.findChildViewById(rootView, id);
      if (ivCorrectTick == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvInlineCorrection;
      TextView tvInlineCorrection = ViewBindings.findChildViewById(rootView, id);
      if (tvInlineCorrection == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which throws ClassCastException for any other root type.
      return new ItemTextUserBinding((LinearLayout) rootView, ivCorrectTick, tvContent,
          tvInlineCorrection);
    }
    // Only reached after a break. getResourceName produces the full package:type/entry name used
    // in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
