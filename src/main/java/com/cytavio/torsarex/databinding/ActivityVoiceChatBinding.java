/*
 * Binds the activity_voice_chat layout: its root CoordinatorLayout plus thirty-six child views,
 * each held in a final typed field. They include seven plain View bars, text labels, cards, frame
 * layouts, a RecyclerView and a NestedScrollView. Callers either inflate through one of the two
 * inflate methods or hand an existing tree to bind, and every path ends in bind. bind checks the
 * views one by one in a fixed order and constructs the object only when none is missing. A missing
 * view stops the scan at once and becomes a NullPointerException naming that id, so no partly
 * filled instance is built.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.cytavio.torsarex.R;

/**
 * The constructor is private and only bind calls it, so every instance has passed all thirty-six
 * lookups and each field below is non-null.
 */
public final class ActivityVoiceChatBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * bar1 through bar7 are typed as plain View, so only View methods such as visibility, scale or
   * layout params can be used without a cast.
   */
  @NonNull
  public final View bar1;

  @NonNull
  public final View bar2;

  @NonNull
  public final View bar3;

  @NonNull
  public final View bar4;

  @NonNull
  public final View bar5;

  @NonNull
  public final View bar6;

  @NonNull
  public final View bar7;

  /**
   * Declared as TextView in spite of its name, so Button-specific methods are not available on it.
   * The lookup in bind enforces the same type.
   */
  @NonNull
  public final TextView btnHint;

  @NonNull
  public final MaterialButton btnHoldToSpeak;

  @NonNull
  public final MaterialCardView cardTask;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final FrameLayout fullScreenLoading;

  @NonNull
  public final MaterialCardView inputBar;

  @NonNull
  public final ImageView ivChatBackground;

  @NonNull
  public final ImageView ivMic;

  @NonNull
  public final LinearLayout layoutCancelAction;

  @NonNull
  public final LinearLayout layoutTaskDetail;

  @NonNull
  public final LinearLayout layoutTaskGoals;

  @NonNull
  public final LinearLayout recordingContent;

  @NonNull
  public final FrameLayout recordingOverlay;

  @NonNull
  public final MaterialCardView recordingPanel;

  @NonNull
  public final RecyclerView recyclerVoiceChat;

  @NonNull
  public final NestedScrollView scrollTaskGoals;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvAiTip;

  @NonNull
  public final TextView tvCancelBadge;

  @NonNull
  public final TextView tvCancelSubtitle;

  @NonNull
  public final TextView tvCancelTitle;

  @NonNull
  public final TextView tvRecordingHint;

  @NonNull
  public final TextView tvRecordingTitle;

  @NonNull
  public final TextView tvTaskPreview;

  @NonNull
  public final TextView tvTaskProgress;

  @NonNull
  public final TextView tvTaskScenario;

  @NonNull
  public final TextView tvTaskScenarioAction;

  @NonNull
  public final TextView tvTaskToggleHint;

  /**
   * Typed as LinearLayout, unlike the seven bar fields, so its orientation and child methods can
   * be used directly.
   */
  @NonNull
  public final LinearLayout waveBars;

  /**
   * Parameters are sorted by name, in the same order as the fields, and bind must pass its
   * arguments in exactly this order.
   */
  private ActivityVoiceChatBinding(@NonNull CoordinatorLayout rootView, @NonNull View bar1,
      @NonNull View bar2, @NonNull View bar3, @NonNull View bar4, @NonNull View bar5,
      @NonNull View bar6, @NonNull View bar7, @NonNull TextView btnHint,
      @NonNull MaterialButton btnHoldToSpeak, @NonNull MaterialCardView cardTask,
      @NonNull ConstraintLayout contentContainer, @NonNull FrameLayout fullScreenLoading,
      @NonNull MaterialCardView inputBar, @NonNull ImageView ivChatBackground,
      @NonNull ImageView ivMic, @NonNull LinearLayout layoutCancelAction,
      @NonNull LinearLayout layoutTaskDetail, @NonNull LinearLayout layoutTaskGoals,
      @NonNull LinearLayout recordingContent, @NonNull FrameLayout recordingOverlay,
      @NonNull MaterialCardView recordingPanel, @NonNull RecyclerView recyclerVoiceChat,
      @NonNull NestedScrollView scrollTaskGoals, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvAiTip, @NonNull TextView tvCancelBadge,
      @NonNull TextView tvCancelSubtitle, @NonNull TextView tvCancelTitle,
      @NonNull TextView tvRecordingHint, @NonNull TextView tvRecordingTitle,
      @NonNull TextView tvTaskPreview, @NonNull TextView tvTaskProgress,
      @NonNull TextView tvTaskScenario, @NonNull TextView tvTaskScenarioAction,
      @NonNull TextView tvTaskToggleHint, @NonNull LinearLayout waveBars) {
    // Plain assignments only; bind has already rejected nulls, so nothing here validates.
    this.rootView = rootView;
    this.bar1 = bar1;
    this.bar2 = bar2;
    this.bar3 = bar3;
    this.bar4 = bar4;
    this.bar5 = bar5;
    this.bar6 = bar6;
    this.bar7 = bar7;
    this.btnHint = btnHint;
    this.btnHoldToSpeak = btnHoldToSpeak;
    this.cardTask = cardTask;
    this.contentContainer = contentContainer;
    this.fullScreenLoading = fullScreenLoading;
    this.inputBar = inputBar;
    this.ivChatBackground = ivChatBackground;
    this.ivMic = ivMic;
    this.layoutCancelAction = layoutCancelAction;
    this.layoutTaskDetail = layoutTaskDetail;
    this.layoutTaskGoals = layoutTaskGoals;
    this.recordingContent = recordingContent;
    this.recordingOverlay = recordingOverlay;
    this.recordingPanel = recordingPanel;
    this.recyclerVoiceChat = recyclerVoiceChat;
    this.scrollTaskGoals = scrollTaskGoals;
    this.toolbar = toolbar;
    this.tvAiTip = tvAiTip;
    this.tvCancelBadge = tvCancelBadge;
    this.tvCancelSubtitle = tvCancelSubtitle;
    this.tvCancelTitle = tvCancelTitle;
    this.tvRecordingHint = tvRecordingHint;
    this.tvRecordingTitle = tvRecordingTitle;
    this.tvTaskPreview = tvTaskPreview;
    this.tvTaskProgress = tvTaskProgress;
    this.tvTaskScenario = tvTaskScenario;
    this.tvTaskScenarioAction = tvTaskScenarioAction;
    this.tvTaskToggleHint = tvTaskToggleHint;
    this.waveBars = waveBars;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoiceChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root has no parent and the caller
    // must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoiceChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false on purpose: with true, LayoutInflater would return parent instead of
    // the new root, and bind would then search and cast the wrong view. Here parent only supplies
    // layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_voice_chat, parent, false);
    // attachToParent true requires a non-null parent, since addView is then called on it. The view
    // is attached before bind runs, so if bind throws, the root has already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated tree whose root is a CoordinatorLayout and which contains all
   * thirty-six ids below that root. Lookups run in field order and stop at the first failure.
   */
  @NonNull
  public static ActivityVoiceChatBinding bind(@NonNull View rootView) {
    // Look up each required view; on the first missing one, leave the block with its id.
    int id;
    missingId: {
      // Each step stores the id first and then looks it up, so after a break the shared id still
      // names the view that failed. If nothing is found at all, the scan stops at bar1 and no
      // later id is checked.
      id = R.id.bar1;
      View bar1 = ViewBindings.findChildViewById(rootView, id);
      if (bar1 == null) {
        break missingId;
      }

      id = R.id.bar2;
      View bar2 = ViewBindings.findChildViewById(rootView, id);
      if (bar2 == null) {
        break missingId;
      }

      id = R.id.bar3;
      View bar3 = ViewBindings.findChildViewById(rootView, id);
      if (bar3 == null) {
        break missingId;
      }

      id = R.id.bar4;
      View bar4 = ViewBindings.findChildViewById(rootView, id);
      if (bar4 == null) {
        break missingId;
      }

      id = R.id.bar5;
      View bar5 = ViewBindings.findChildViewById(rootView, id);
      if (bar5 == null) {
        break missingId;
      }

      id = R.id.bar6;
      View bar6 = ViewBindings.findChildViewById(rootView, id);
      if (bar6 == null) {
        break missingId;
      }

      id = R.id.bar7;
      View bar7 = ViewBindings.findChildViewById(rootView, id);
      if (bar7 == null) {
        break missingId;
      }

      // findChildViewById is generic, and its result is cast to the declared type on assignment. A
      // view of an unrelated class under this id, such as an ImageView, therefore throws
      // ClassCastException here instead of reaching the missing-id message. The same holds for
      // every typed lookup in this block.
      id = R.id.btnHint;
      TextView btnHint = ViewBindings.findChildViewById(rootView, id);
      if (btnHint == null) {
        break missingId;
      }

      id = R.id.btnHoldToSpeak;
      MaterialButton btnHoldToSpeak = ViewBindings.findChildViewById(rootView, id);
      if (btnHoldToSpeak == null) {
        break missingId;
      }

      id = R.id.cardTask;
      MaterialCardView cardTask = ViewBindings.findChildViewById(rootView, id);
      if (cardTask == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.fullScreenLoading;
      FrameLayout fullScreenLoading = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenLoading == null) {
        break missingId;
      }

      id = R.id.inputBar;
      MaterialCardView inputBar = ViewBindings.findChildViewById(rootView, id);
      if (inputBar == null) {
        break missingId;
      }

      id = R.id.ivChatBackground;
      ImageView ivChatBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivChatBackground == null) {
        break missingId;
      }

      id = R.id.ivMic;
      ImageView ivMic = ViewBindings.findChildViewById(rootView, id);
      if (ivMic == null) {
        break missingId;
      }

      id = R.id.layoutCancelAction;
      LinearLayout layoutCancelAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutCancelAction == null) {
        break missingId;
      }

      id = R.id.layoutTaskDetail;
      LinearLayout layoutTaskDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskDetail == null) {
        break missingId;
      }

      id = R.id.layoutTaskGoals;
      LinearLayout layoutTaskGoals = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskGoals == null) {
        break missingId;
      }

      id = R.id.recordingContent;
      LinearLayout recordingContent = ViewBindings.findChildViewById(rootView, id);
      if (recordingContent == null) {
        break missingId;
      }

      id = R.id.recordingOverlay;
      FrameLayout recordingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (recordingOverlay == null) {
        break missingId;
      }

      id = R.id.recordingPanel;
      MaterialCardView recordingPanel = ViewBindings.findChildViewById(rootView, id);
      if (recordingPanel == null) {
        break missingId;
      }

      id = R.id.recyclerVoiceChat;
      RecyclerView recyclerVoiceChat = ViewBindings.findChildViewById(rootView, id);
      if (recyclerVoiceChat == null) {
        break missingId;
      }

      id = R.id.scrollTaskGoals;
      NestedScrollView scrollTaskGoals = ViewBindings.findChildViewById(rootView, id);
      if (scrollTaskGoals == null) {
        break missingId;
      }

      // The same toolbar id name is used in the user benefits layout. Because findChildViewById
      // searches only under rootView, a toolbar elsewhere in the window is not picked up.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAiTip;
      TextView tvAiTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAiTip == null) {
        break missingId;
      }

      id = R.id.tvCancelBadge;
      TextView tvCancelBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelBadge == null) {
        break missingId;
      }

      id = R.id.tvCancelSubtitle;
      TextView tvCancelSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelSubtitle == null) {
        break missingId;
      }

      id = R.id.tvCancelTitle;
      TextView tvCancelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelTitle == null) {
        break missingId;
      }

      id = R.id.tvRecordingHint;
      TextView tvRecordingHint = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordingHint == null) {
        break missingId;
      }

      id = R.id.tvRecordingTitle;
      TextView tvRecordingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordingTitle == null) {
        break missingId;
      }

      id = R.id.tvTaskPreview;
      TextView tvTaskPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskPreview == null) {
        break missingId;
      }

      id = R.id.tvTaskProgress;
      TextView tvTaskProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskProgress == null) {
        break missingId;
      }

      id = R.id.tvTaskScenario;
      TextView tvTaskScenario = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskScenario == null) {
        break missingId;
      }

      id = R.id.tvTaskScenarioAction;
      TextView tvTaskScenarioAction = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskScenarioAction == null) {
        break missingId;
      }

      id = R.id.tvTaskToggleHint;
      TextView tvTaskToggleHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskToggleHint == null) {
        break missingId;
      }

      // Checked last, so waveBars is reported as missing only when all thirty-five earlier views
      // exist.
      id = R.id.waveBars;
      LinearLayout waveBars = ViewBindings.findChildViewById(rootView, id);
      if (waveBars == null) {
        break missingId;
      }

      // Arguments must line up with the constructor's parameter order. Many neighbours share a
      // type, such as the eleven TextView labels after toolbar, so swapping two of them still
      // compiles but binds each field to the other's view.
      return new ActivityVoiceChatBinding((CoordinatorLayout) rootView, bar1, bar2, bar3, bar4,
          bar5, bar6, bar7, btnHint, btnHoldToSpeak, cardTask, contentContainer, fullScreenLoading,
          inputBar, ivChatBackground, ivMic, layoutCancelAction, layoutTaskDetail, layoutTaskGoals,
          recordingContent, recordingOverlay, recordingPanel, recyclerVoiceChat, scrollTaskGoals,
          toolbar, tvAiTip, tvCancelBadge, tvCancelSubtitle, tvCancelTitle, tvRecordingHint,
          tvRecordingTitle, tvTaskPreview, tvTaskProgress, tvTaskScenario, tvTaskScenarioAction,
          tvTaskToggleHint, waveBars);
    }
    // Runs only after a break, with id still holding the failed lookup. getResourceName gives the
    // package-qualified name; a missing ivMic, for example, yields a message ending in id/ivMic.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull promise made by bind and by both
    // inflate methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
