/*
 * View binding for activity_assist_settings. bind finds the switch and the toolbar below the root
 * LinearLayout and builds the binding only when both exist; otherwise it throws, naming the first
 * missing id. inflate creates the layout and delegates to bind.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.cytavio.torsarex.R;

/**
 * Binding for the activity_assist_settings layout: voice assist switch.
 */
public final class ActivityAssistSettingsBinding implements ViewBinding {
  /**
   * getRoot returns this as a LinearLayout, the layout's root type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchMaterial switchVoiceAssist;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityAssistSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchMaterial switchVoiceAssist,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.switchVoiceAssist = switchVoiceAssist;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAssistSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root keeps no parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssistSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the layout params; attaching is done on the next lines.
    View root = inflater.inflate(R.layout.activity_assist_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAssistSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so if both views are missing the error names switch_voice_assist.
      id = R.id.switch_voice_assist;
      SwitchMaterial switchVoiceAssist = ViewBindings.findChildViewById(rootView, id);
      if (switchVoiceAssist == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityAssistSettingsBinding((LinearLayout) rootView, switchVoiceAssist, toolbar);
    }
    // Resolves the failing id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
