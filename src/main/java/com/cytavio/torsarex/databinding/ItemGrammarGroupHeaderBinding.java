/*
 * Wraps the item_grammar_group_header layout, whose root is a single TextView with no children.
 * The root and tvGroupTitle both refer to that same TextView. Callers inflate through inflate, or
 * wrap an existing view with bind.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cytavio.torsarex.R;

public final class ItemGrammarGroupHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvGroupTitle;

  private ItemGrammarGroupHeaderBinding(@NonNull TextView rootView,
      @NonNull TextView tvGroupTitle) {
    this.rootView = rootView;
    this.tvGroupTitle = tvGroupTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGrammarGroupHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGrammarGroupHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below lets parent supply layout parameters, with
    // attaching left to the caller's flag. A null parent is allowed only while attachToParent is
    // false.
    View root = inflater.inflate(R.layout.item_grammar_group_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGrammarGroupHeaderBinding bind(@NonNull View rootView) {
    // Casting null does not fail in Java. Without this check, a null root would quietly produce a
    // binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the title view. A root that is not a TextView makes this cast throw
    // ClassCastException.
    TextView tvGroupTitle = (TextView) rootView;

    return new ItemGrammarGroupHeaderBinding((TextView) rootView, tvGroupTitle);
  }
}
