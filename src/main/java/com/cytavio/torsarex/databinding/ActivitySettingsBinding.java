/*
 * Gives typed, non-null access to the root ConstraintLayout and nine child views of
 * R.layout.activity_settings. Both inflate methods end in bind, and callers that already hold a
 * root view can call bind directly. bind looks up every required view in a fixed order and builds
 * the object only when all are found, so a returned instance never holds a missing view. All
 * references are final and set once in the private constructor.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.cytavio.torsarex.R;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FrameLayout iconGameAmbientSound;

  @NonNull
  public final LinearLayout itemAssist;

  @NonNull
  public final ConstraintLayout itemGameAmbientSound;

  @NonNull
  public final LinearLayout itemQuestionTypes;

  @NonNull
  public final SwitchMaterial switchGameAmbientSound;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvGameAmbientSoundDesc;

  @NonNull
  public final TextView tvGameAmbientSoundTitle;

  /**
   * Private, so bind is the only way to get an instance. The two TextView parameters share a type,
   * so their order here must match the call in bind, or the fields would silently point at each
   * other's view.
   */
  private ActivitySettingsBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull FrameLayout iconGameAmbientSound, @NonNull LinearLayout itemAssist,
      @NonNull ConstraintLayout itemGameAmbientSound, @NonNull LinearLayout itemQuestionTypes,
      @NonNull SwitchMaterial switchGameAmbientSound, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvGameAmbientSoundDesc, @NonNull TextView tvGameAmbientSoundTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.iconGameAmbientSound = iconGameAmbientSound;
    this.itemAssist = itemAssist;
    this.itemGameAmbientSound = itemGameAmbientSound;
    this.itemQuestionTypes = itemQuestionTypes;
    this.switchGameAmbientSound = switchGameAmbientSound;
    this.toolbar = toolbar;
    this.tvGameAmbientSoundDesc = tvGameAmbientSoundDesc;
    this.tvGameAmbientSoundTitle = tvGameAmbientSoundTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no LayoutParams from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed on purpose: with true, LayoutInflater returns the parent instead of the
    // inflated root, which bind could not use. A non-null parent still supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true needs a non-null parent, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that was
    // not found. The success path returns from inside, so the code after the block runs only for a
    // missing view.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.icon_game_ambient_sound;
      FrameLayout iconGameAmbientSound = ViewBindings.findChildViewById(rootView, id);
      if (iconGameAmbientSound == null) {
        break missingId;
      }

      id = R.id.item_assist;
      LinearLayout itemAssist = ViewBindings.findChildViewById(rootView, id);
      if (itemAssist == null) {
        break missingId;
      }

      id = R.id.item_game_ambient_sound;
      ConstraintLayout itemGameAmbientSound = ViewBindings.findChildViewById(rootView, id);
      if (itemGameAmbientSound == null) {
        break missingId;
      }

      id = R.id.item_question_types;
      LinearLayout itemQuestionTypes = ViewBindings.findChildViewById(rootView, id);
      if (itemQuestionTypes == null) {
        break missingId;
      }

      id = R.id.switch_game_ambient_sound;
      SwitchMaterial switchGameAmbientSound = ViewBindings.findChildViewById(rootView, id);
      if (switchGameAmbientSound == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_game_ambient_sound_desc;
      TextView tvGameAmbientSoundDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvGameAmbientSoundDesc == null) {
        break missingId;
      }

      id = R.id.tv_game_ambient_sound_title;
      TextView tvGameAmbientSoundTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGameAmbientSoundTitle == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; any other type makes this cast throw
      // ClassCastException.
      return new ActivitySettingsBinding((ConstraintLayout) rootView, appBar,
          iconGameAmbientSound, itemAssist, itemGameAmbientSound, itemQuestionTypes,
          switchGameAmbientSound, toolbar, tvGameAmbientSoundDesc, tvGameAmbientSoundTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never get a partly filled binding. Lookups
    // run in order, so if both app_bar and toolbar are absent, the message names app_bar, the
    // first one checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
