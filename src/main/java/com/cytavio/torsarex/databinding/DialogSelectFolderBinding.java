/*
 * Binds the dialog_select_folder layout, a LinearLayout root holding a LinearLayout named
 * layoutEmpty and a RecyclerView. inflate builds the layout and hands its root to bind. bind
 * resolves both children by ID and then either constructs the binding or throws with the name of
 * the missing ID.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytavio.torsarex.R;

public final class DialogSelectFolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final RecyclerView recyclerViewFolders;

  private DialogSelectFolderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutEmpty, @NonNull RecyclerView recyclerViewFolders) {
    this.rootView = rootView;
    this.layoutEmpty = layoutEmpty;
    this.recyclerViewFolders = recyclerViewFolders;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the layout root as the returned view for bind.
    // Attaching happens manually below, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_select_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectFolderBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.layout_empty;
      // Children are checked in this order, so if both are absent, only layout_empty is reported.
      LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.recycler_view_folders;
      RecyclerView recyclerViewFolders = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFolders == null) {
        break missingId;
      }

      // Succeeds only if the layout's root really is a LinearLayout; otherwise the cast throws
      // ClassCastException.
      return new DialogSelectFolderBinding((LinearLayout) rootView, layoutEmpty,
          recyclerViewFolders);
    }
    // getResourceName turns the failing numeric ID into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
