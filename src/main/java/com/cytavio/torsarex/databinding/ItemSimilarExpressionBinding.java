/*
 * Binds the item_similar_expression layout: a MaterialCardView root holding three TextViews for an
 * index, a sentence and a usage text. Both inflate overloads end in bind. bind finds the three
 * children by id in declaration order and either returns a fully filled binding or throws a
 * NullPointerException naming the first id it could not find.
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

public final class ItemSimilarExpressionBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvExpressionIndex;

  @NonNull
  public final TextView tvExpressionSentence;

  @NonNull
  public final TextView tvUsageText;

  private ItemSimilarExpressionBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView tvExpressionIndex, @NonNull TextView tvExpressionSentence,
      @NonNull TextView tvUsageText) {
    this.rootView = rootView;
    this.tvExpressionIndex = tvExpressionIndex;
    this.tvExpressionSentence = tvExpressionSentence;
    this.tvUsageText = tvUsageText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSimilarExpressionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching, so the caller must place the root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSimilarExpressionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root. With attachToParent true, addView does it, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_similar_expression, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSimilarExpressionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the order index, sentence, usage text. id always holds the id being searched,
    // so a break leaves it pointing at the missing view. findChildViewById searches below the
    // root, not the root itself.
    missingId: {
      id = R.id.tvExpressionIndex;
      TextView tvExpressionIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvExpressionIndex == null) {
        break missingId;
      }

      id = R.id.tvExpressionSentence;
      TextView tvExpressionSentence = ViewBindings.findChildViewById(rootView, id);
      if (tvExpressionSentence == null) {
        break missingId;
      }

      id = R.id.tvUsageText;
      TextView tvUsageText = ViewBindings.findChildViewById(rootView, id);
      if (tvUsageText == null) {
        break missingId;
      }

      // Casting here means a root that is not a MaterialCardView fails with ClassCastException
      // rather than the missing-view exception.
      return new ItemSimilarExpressionBinding((MaterialCardView) rootView, tvExpressionIndex,
          tvExpressionSentence, tvUsageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
