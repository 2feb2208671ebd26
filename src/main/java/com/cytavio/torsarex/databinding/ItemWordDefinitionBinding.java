/*
 * Gives typed access to the views of the item_word_definition layout: a LinearLayout root holding
 * text views for a definition, an example and a part of speech. Both inflate overloads lead into
 * bind, which resolves the three children by id and passes them to the private constructor. A
 * missing child aborts with an exception, so a returned binding never holds a null field.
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
 * A view binding class for the layout {@code item_word_definition.xml}.
 * Includes {@link #inflate} methods used to inflate and bind views. 
 *
 * <p>The main model class for this binding is {@link LinearLayout}.
 */
public final class ItemWordDefinitionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDefinition;

  @NonNull
  public final TextView tvExample;

  @NonNull
  public final TextView tvPartOfSpeech;

  private ItemWordDefinitionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDefinition, @NonNull TextView tvExample,
      @NonNull TextView tvPartOfSpeech) {
    this.rootView = rootView;
    this.tvDefinition = tvDefinition;
    this.tvExample = tvExample;
    this.tvPartOfSpeech = tvPartOfSpeech;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordDefinitionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordDefinitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater fit the root to that container,
    // while the attach step below stays under the caller's control.
    View root = inflater.inflate(R.layout.item_word_definition, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordDefinitionBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run for definition, example, then part of speech; the first that returns null breaks
    // here and skips the return.
    missingId: {
      id = R.id.tv_definition;
      TextView tvDefinition = ViewBindings.findChildViewById(rootView, id);
      if (tvDefinition == null) {
        break missingId;
      }

      id = R.id.tv_example;
      TextView tvExample = ViewBindings.findChildViewById(rootView, id);
      if (tvExample == null) {
        break missingId;
      }

      id = R.id.tv_part_of_speech;
      TextView tvPartOfSpeech = ViewBindings.findChildViewById(rootView, id);
      if (tvPartOfSpeech == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new ItemWordDefinitionBinding((LinearLayout) rootView, tvDefinition, tvExample,
          tvPartOfSpeech);
    }
    // id holds whichever lookup failed; for example, it holds R.id.tv_example when only the
    // definition was found, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
