/*
 * Inflates the item_common_expression layout under a ConstraintLayout root and resolves an
 * ImageButton and three TextViews by id. Whether a caller inflates or binds an existing view, bind
 * performs the lookups in order. It either constructs the binding with all four or throws, naming
 * the first absent id.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytavio.torsarex.R;

public final class ItemCommonExpressionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnPlay;

  @NonNull
  public final TextView tvChinese;

  @NonNull
  public final TextView tvEnglish;

  @NonNull
  public final TextView tvIndex;

  private ItemCommonExpressionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnPlay, @NonNull TextView tvChinese, @NonNull TextView tvEnglish,
      @NonNull TextView tvIndex) {
    this.rootView = rootView;
    this.btnPlay = btnPlay;
    this.tvChinese = tvChinese;
    this.tvEnglish = tvEnglish;
    this.tvIndex = tvIndex;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommonExpressionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML layout params of the root are not applied and the view is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommonExpressionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately, so parent can supply layout params even when the view is not
    // attached. A null parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_common_expression, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommonExpressionBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btn_play;
      // If btn_play names a view that is not an ImageButton, the assignment throws
      // ClassCastException instead of taking the missing-view path.
      ImageButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.tv_chinese;
      TextView tvChinese = ViewBindings.findChildViewById(rootView, id);
      if (tvChinese == null) {
        break missingId;
      }

      id = R.id.tv_english;
      TextView tvEnglish = ViewBindings.findChildViewById(rootView, id);
      if (tvEnglish == null) {
        break missingId;
      }

      id = R.id.tv_index;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      return new ItemCommonExpressionBinding((ConstraintLayout) rootView, btnPlay, tvChinese,
          tvEnglish, tvIndex);
    }
    // id still holds the failing lookup. With btn_play and tv_chinese present and tv_english
    // absent, the message names tv_english and tv_index goes unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
