/*
 * Binds the item_chat_end_footer layout, whose root is itself the single bound view, so
 * tvEndFooter and getRoot return the same TextView. There is no child lookup, so bind only rejects
 * null and casts.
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

public final class ItemChatEndFooterBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvEndFooter;

  private ItemChatEndFooterBinding(@NonNull TextView rootView, @NonNull TextView tvEndFooter) {
    this.rootView = rootView;
    this.tvEndFooter = tvEndFooter;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatEndFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatEndFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_end_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatEndFooterBinding bind(@NonNull View rootView) {
    // Without this check, a null view would pass the cast below and yield a binding whose fields
    // are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView tvEndFooter = (TextView) rootView;

    return new ItemChatEndFooterBinding((TextView) rootView, tvEndFooter);
  }
}
