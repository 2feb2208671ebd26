/*
 * Binds the dialog_app_update_progress layout: a root ConstraintLayout, an icon FrameLayout, a
 * nested status ConstraintLayout, a LinearProgressIndicator and four TextViews. Both inflate
 * overloads build the view tree and pass its root to bind. bind finds the seven children in a
 * fixed order and either builds the binding or throws on the first one it cannot find. The
 * resulting object only holds references, so reading or updating the dialog's views goes through
 * its public fields.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.cytavio.torsarex.R;

public final class DialogAppUpdateProgressBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout layoutDownloadIcon;

  /**
   * This is a second ConstraintLayout, separate from the root; bind looks it up by its own ID
   * among the root's descendants.
   */
  @NonNull
  public final ConstraintLayout layoutDownloadStatus;

  /**
   * Typed as the Material LinearProgressIndicator, so a layout that declares a different widget
   * under progress_download fails when the lookup result is assigned.
   */
  @NonNull
  public final LinearProgressIndicator progressDownload;

  @NonNull
  public final TextView tvDownloadProgress;

  @NonNull
  public final TextView tvDownloadSubtitle;

  @NonNull
  public final TextView tvDownloadTip;

  @NonNull
  public final TextView tvDownloadTitle;

  private DialogAppUpdateProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout layoutDownloadIcon, @NonNull ConstraintLayout layoutDownloadStatus,
      @NonNull LinearProgressIndicator progressDownload, @NonNull TextView tvDownloadProgress,
      @NonNull TextView tvDownloadSubtitle, @NonNull TextView tvDownloadTip,
      @NonNull TextView tvDownloadTitle) {
    this.rootView = rootView;
    this.layoutDownloadIcon = layoutDownloadIcon;
    this.layoutDownloadStatus = layoutDownloadStatus;
    this.progressDownload = progressDownload;
    this.tvDownloadProgress = tvDownloadProgress;
    this.tvDownloadSubtitle = tvDownloadSubtitle;
    this.tvDownloadTip = tvDownloadTip;
    this.tvDownloadTitle = tvDownloadTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppUpdateProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller must add getRoot() to a
    // container or use it as dialog content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppUpdateProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned view is the layout's own root and not the
    // parent; passing parent only shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.dialog_app_update_progress, parent, false);
    // When attachToParent is true, parent must not be null, because it receives addView directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppUpdateProgressBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A null result at any step breaks out of this block to the error path, and id then holds the
    // ID that failed.
    missingId: {
      // The first missing view in this order is the one reported, so if layout_download_icon and
      // tv_download_title are both missing, only layout_download_icon is named.
      id = R.id.layout_download_icon;
      FrameLayout layoutDownloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (layoutDownloadIcon == null) {
        break missingId;
      }

      id = R.id.layout_download_status;
      ConstraintLayout layoutDownloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutDownloadStatus == null) {
        break missingId;
      }

      id = R.id.progress_download;
      LinearProgressIndicator progressDownload = ViewBindings.findChildViewById(rootView, id);
      if (progressDownload == null) {
        break missingId;
      }

      id = R.id.tv_download_progress;
      TextView tvDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadProgress == null) {
        break missingId;
      }

      id = R.id.tv_download_subtitle;
      TextView tvDownloadSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_download_tip;
      TextView tvDownloadTip = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadTip == null) {
        break missingId;
      }

      id = R.id.tv_download_title;
      TextView tvDownloadTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadTitle == null) {
        break missingId;
      }

      // The root cast succeeds only when the layout's top element is a ConstraintLayout.
      return new DialogAppUpdateProgressBinding((ConstraintLayout) rootView, layoutDownloadIcon,
          layoutDownloadStatus, progressDownload, tvDownloadProgress, tvDownloadSubtitle,
          tvDownloadTip, tvDownloadTitle);
    }
    // The resource name, such as com.cytavio.torsarex:id/progress_download, makes the message
    // point at the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
