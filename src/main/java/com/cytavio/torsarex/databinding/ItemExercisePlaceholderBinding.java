/*
 * Wraps an exercise layout whose root is a LinearLayout and exposes typed references to its two
 * buttons and two text views. Either inflate overload inflates the layout and passes the root to
 * bind, or callers can call bind on a view they already hold. bind looks up each child by id and
 * fails on the first one it cannot find. All references are set once in the constructor and never
 * change.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytavio.torsarex.R;

public final class ItemExercisePlaceholderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCorrect;

  @NonNull
  public final Button btnWrong;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  private ItemExercisePlaceholderBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCorrect, @NonNull Button btnWrong, @NonNull TextView tvDesc,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCorrect = btnCorrect;
    this.btnWrong = btnWrong;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExercisePlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is inflated without LayoutParams from any container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExercisePlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's LayoutParams from
    // parent, while the adding happens in the step below; attachToParent true therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_exercise_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExercisePlaceholderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so the error can name it.
    int id;
    missingId: {
      id = R.id.btnCorrect;
      Button btnCorrect = ViewBindings.findChildViewById(rootView, id);
      if (btnCorrect == null) {
        break missingId;
      }

      id = R.id.btnWrong;
      Button btnWrong = ViewBindings.findChildViewById(rootView, id);
      if (btnWrong == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new ItemExercisePlaceholderBinding((LinearLayout) rootView, btnCorrect, btnWrong,
          tvDesc, tvTitle);
    }
    // id still holds the id that was being searched when the block was left. For example, if only
    // tvDesc is absent, id is R.id.tvDesc and the message ends with that view's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
