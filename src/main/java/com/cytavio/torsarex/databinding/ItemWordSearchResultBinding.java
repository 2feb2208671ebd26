/*
 * Wraps the item_word_search_result layout, a LinearLayout root with three text views for a word,
 * its phonetic form and its translation. Either inflate overload inflates the tree and hands its
 * root to bind, which finds each child by id and builds the binding through the private
 * constructor. bind throws instead of returning a partial binding, so all three public fields are
 * always set.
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

/**
 * A view binding class for the layout {@code item_word_search_result.xml}.
 * Includes {@link #inflate} methods used to inflate and bind views. 
 *
 * <p>The main model class for this binding is {@link LinearLayout}.
 */
public final class ItemWordSearchResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPhonetic;

  @NonNull
  public final TextView tvTranslation;

  @NonNull
  public final TextView tvWord;

  private ItemWordSearchResultBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvPhonetic, @NonNull TextView tvTranslation, @NonNull TextView tvWord) {
    this.rootView = rootView;
    this.tvPhonetic = tvPhonetic;
    this.tvTranslation = tvTranslation;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving placement of the returned root to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; parent only supplies layout params, and the branch below
    // performs the actual attach.
    View root = inflater.inflate(R.layout.item_word_search_result, parent, false);
    if (attachToParent) {
      // Calling this with attachToParent true and a null parent is not supported, since addView is
      // called on parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordSearchResultBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run phonetic, translation, word; the first null result breaks past the return to the
    // throw.
    missingId: {
      id = R.id.tv_phonetic;
      TextView tvPhonetic = ViewBindings.findChildViewById(rootView, id);
      if (tvPhonetic == null) {
        break missingId;
      }

      id = R.id.tv_translation;
      TextView tvTranslation = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslation == null) {
        break missingId;
      }

      id = R.id.tv_word;
      TextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ItemWordSearchResultBinding((LinearLayout) rootView, tvPhonetic, tvTranslation,
          tvWord);
    }
    // Example: if tv_phonetic and tv_translation resolve but tv_word does not, id is R.id.tv_word
    // and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
