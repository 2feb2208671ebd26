/*
 * Holds typed references to the item_grammar_sentence_map layout: a LinearLayout root with a label
 * and a text view. inflate builds the tree and passes it to bind, which resolves both children by
 * id. bind returns a binding only when both children exist; otherwise it throws with the missing
 * view's resource name. getRoot gives the LinearLayout for insertion into a parent.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytavio.torsarex.R;

public final class ItemGrammarSentenceMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSentenceLabel;

  @NonNull
  public final TextView tvSentenceText;

  private ItemGrammarSentenceMapBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSentenceLabel, @NonNull TextView tvSentenceText) {
    this.rootView = rootView;
    this.tvSentenceLabel = tvSentenceLabel;
    this.tvSentenceText = tvSentenceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGrammarSentenceMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGrammarSentenceMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that parent can only shape layout parameters. Attaching happens in
    // the branch below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_grammar_sentence_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGrammarSentenceMapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // tvSentenceLabel is checked before tvSentenceText. If both are missing, only tvSentenceLabel
    // is reported, because the break happens while id still holds its value.
    missingId: {
      id = R.id.tvSentenceLabel;
      TextView tvSentenceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSentenceLabel == null) {
        break missingId;
      }

      id = R.id.tvSentenceText;
      TextView tvSentenceText = ViewBindings.findChildViewById(rootView, id);
      if (tvSentenceText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException after both
      // lookups have passed.
      return new ItemGrammarSentenceMapBinding((LinearLayout) rootView, tvSentenceLabel,
          tvSentenceText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
