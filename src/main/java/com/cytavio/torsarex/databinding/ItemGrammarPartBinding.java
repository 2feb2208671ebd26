/*
 * Holds typed references to the item_grammar_part layout: a MaterialCardView root holding three
 * text views and an accent view. inflate creates the view tree and passes it to bind. bind looks
 * up each required child by id and either builds a fully populated binding or throws, naming the
 * missing view. Every field is final and set once in the private constructor, so bind is the only
 * way to get an instance.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.cytavio.torsarex.R;

public final class ItemGrammarPartBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvPartLabel;

  @NonNull
  public final TextView tvPartRole;

  @NonNull
  public final TextView tvPartText;

  /**
   * Typed as plain View, so the lookup for this id accepts a view of any kind.
   */
  @NonNull
  public final View viewAccent;

  private ItemGrammarPartBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView tvPartLabel, @NonNull TextView tvPartRole, @NonNull TextView tvPartText,
      @NonNull View viewAccent) {
    this.rootView = rootView;
    this.tvPartLabel = tvPartLabel;
    this.tvPartRole = tvPartRole;
    this.tvPartText = tvPartText;
    this.viewAccent = viewAccent;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGrammarPartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGrammarPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToRoot set to false so that parent only provides layout
    // parameters. parent.addView runs only when attachToParent is true, and then parent must not
    // be null.
    View root = inflater.inflate(R.layout.item_grammar_part, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGrammarPartBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The four ids are checked in declaration order: tvPartLabel, tvPartRole, tvPartText,
    // viewAccent. The id assigned just before each lookup is what the error path reports. For
    // example, if only tvPartText were absent, the message would name tvPartText, because id was
    // set to it just before the failed lookup.
    missingId: {
      id = R.id.tvPartLabel;
      TextView tvPartLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPartLabel == null) {
        break missingId;
      }

      id = R.id.tvPartRole;
      TextView tvPartRole = ViewBindings.findChildViewById(rootView, id);
      if (tvPartRole == null) {
        break missingId;
      }

      id = R.id.tvPartText;
      TextView tvPartText = ViewBindings.findChildViewById(rootView, id);
      if (tvPartText == null) {
        break missingId;
      }

      id = R.id.viewAccent;
      View viewAccent = ViewBindings.findChildViewById(rootView, id);
      if (viewAccent == null) {
        break missingId;
      }

      // The root must be a MaterialCardView; any other root type throws ClassCastException here.
      return new ItemGrammarPartBinding((MaterialCardView) rootView, tvPartLabel, tvPartRole,
          tvPartText, viewAccent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
