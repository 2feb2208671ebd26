/*
 * Wraps activity_delete_account as a FrameLayout root with four required children: a delete
 * button, an acknowledgement checkbox, a progress bar and the toolbar. inflate creates the tree
 * and passes its root to bind. bind looks up the four IDs in turn and builds the binding only when
 * all are present.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.cytavio.torsarex.R;

/**
 * Binding for the activity_delete_account layout: acknowledgement and delete.
 */
public final class ActivityDeleteAccountBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts to FrameLayout, so the layout's top element must stay one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnDelete;

  @NonNull
  public final CheckBox cbAcknowledge;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so every instance comes from bind with four non-null views.
   */
  private ActivityDeleteAccountBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnDelete,
      @NonNull CheckBox cbAcknowledge,
      @NonNull ProgressBar progressBar,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.cbAcknowledge = cbAcknowledge;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the root itself. A null parent with attachToParent true throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteAccountBinding bind(@NonNull View rootView) {
    int id;
    // The four lookups run in the order btn_delete, cb_acknowledge, progress_bar, toolbar. The
    // first absent ID leaves the block with id still naming it.
    missingId: {
      id = R.id.btn_delete;
      MaterialButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.cb_acknowledge;
      // If the view under cb_acknowledge is not a CheckBox, this throws ClassCastException rather
      // than the missing-view error.
      CheckBox cbAcknowledge = ViewBindings.findChildViewById(rootView, id);
      if (cbAcknowledge == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityDeleteAccountBinding((FrameLayout) rootView, btnDelete, cbAcknowledge, progressBar, toolbar);
    }
    // If toolbar is the only absent view, the thrown message ends in ":id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
