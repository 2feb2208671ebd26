/*
 * Gives typed, non-null access to the root CoordinatorLayout and twenty child views of
 * R.layout.activity_text_chat. Both inflate overloads funnel into bind, which looks up each view
 * by ID in a fixed order and creates the object only when every lookup succeeds. The first missing
 * view stops the checks and raises an exception naming that view's ID. Every field is final, so an
 * instance keeps the same view references for its whole life, and getRoot hands back the top-level
 * view.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cytavio.torsarex.R;

public final class ActivityTextChatBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView btnHint;

  @NonNull
  public final ImageView btnSend;

  @NonNull
  public final MaterialCardView cardTask;

  @NonNull
  public final LinearLayout composePanel;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final TextInputEditText editMessage;

  @NonNull
  public final FrameLayout fullScreenLoading;

  @NonNull
  public final MaterialCardView inputBar;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final ImageView ivChatBackground;

  @NonNull
  public final LinearLayout layoutTaskDetail;

  @NonNull
  public final LinearLayout layoutTaskGoals;

  @NonNull
  public final RecyclerView recyclerChat;

  @NonNull
  public final NestedScrollView scrollTaskGoals;

  @NonNull
  public final MaterialToolbar toolbar;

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
   * Private, so bind is the only factory. Many parameters share a type (six TextViews, three
   * LinearLayouts, and pairs of ImageViews, MaterialCardViews and FrameLayouts), so the order must
   * match the call in bind exactly; a swap would compile and then bind views to the wrong fields.
   */
  private ActivityTextChatBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView btnHint,
      @NonNull ImageView btnSend, @NonNull MaterialCardView cardTask,
      @NonNull LinearLayout composePanel, @NonNull FrameLayout contentContainer,
      @NonNull TextInputEditText editMessage, @NonNull FrameLayout fullScreenLoading,
      @NonNull MaterialCardView inputBar, @NonNull TextInputLayout inputLayout,
      @NonNull ImageView ivChatBackground, @NonNull LinearLayout layoutTaskDetail,
      @NonNull LinearLayout layoutTaskGoals, @NonNull RecyclerView recyclerChat,
      @NonNull NestedScrollView scrollTaskGoals, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvTaskPreview, @NonNull TextView tvTaskProgress,
      @NonNull TextView tvTaskScenario, @NonNull TextView tvTaskScenarioAction,
      @NonNull TextView tvTaskToggleHint) {
    this.rootView = rootView;
    this.btnHint = btnHint;
    this.btnSend = btnSend;
    this.cardTask = cardTask;
    this.composePanel = composePanel;
    this.contentContainer = contentContainer;
    this.editMessage = editMessage;
    this.fullScreenLoading = fullScreenLoading;
    this.inputBar = inputBar;
    this.inputLayout = inputLayout;
    this.ivChatBackground = ivChatBackground;
    this.layoutTaskDetail = layoutTaskDetail;
    this.layoutTaskGoals = layoutTaskGoals;
    this.recyclerChat = recyclerChat;
    this.scrollTaskGoals = scrollTaskGoals;
    this.toolbar = toolbar;
    this.tvTaskPreview = tvTaskPreview;
    this.tvTaskProgress = tvTaskProgress;
    this.tvTaskScenario = tvTaskScenario;
    this.tvTaskScenarioAction = tvTaskScenarioAction;
    this.tvTaskToggleHint = tvTaskToggleHint;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the root given to bind, whether it came from inflate or from the caller.
    return rootView;
  }

  @NonNull
  public static ActivityTextChatBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root gets no container LayoutParams, and the caller places
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTextChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the inflated root, not the parent, is returned
    // and can go to bind. A non-null parent still provides LayoutParams.
    View root = inflater.inflate(R.layout.activity_text_chat, parent, false);
    if (attachToParent) {
      // Only when attachToParent is true; parent must then be non-null, since addView is called on
      // it.
      parent.addView(root);
    }
    // bind may throw NullPointerException if the inflated layout lacks any of the twenty views.
    return bind(root);
  }

  @NonNull
  public static ActivityTextChatBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every lookup assigns id first, so a break leaves id set to the ID that failed. The success
    // path returns inside the block, and only a missing view reaches the code after it.
    missingId: {
      id = R.id.btnHint;
      // The result is assigned as a TextView. If the view found under this ID has another type,
      // ClassCastException is thrown at this assignment instead of the missing-view exception
      // below.
      TextView btnHint = ViewBindings.findChildViewById(rootView, id);
      if (btnHint == null) {
        break missingId;
      }

      id = R.id.btnSend;
      ImageView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.cardTask;
      MaterialCardView cardTask = ViewBindings.findChildViewById(rootView, id);
      if (cardTask == null) {
        break missingId;
      }

      id = R.id.composePanel;
      LinearLayout composePanel = ViewBindings.findChildViewById(rootView, id);
      if (composePanel == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // For example, if the first six lookups succeed and this one returns null, the block breaks
      // with id equal to R.id.editMessage, and the message reads "Missing required view with ID:
      // <package>:id/editMessage".
      id = R.id.editMessage;
      TextInputEditText editMessage = ViewBindings.findChildViewById(rootView, id);
      if (editMessage == null) {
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

      id = R.id.inputLayout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.ivChatBackground;
      ImageView ivChatBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivChatBackground == null) {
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

      id = R.id.recyclerChat;
      RecyclerView recyclerChat = ViewBindings.findChildViewById(rootView, id);
      if (recyclerChat == null) {
        break missingId;
      }

      id = R.id.scrollTaskGoals;
      NestedScrollView scrollTaskGoals = ViewBindings.findChildViewById(rootView, id);
      if (scrollTaskGoals == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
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

      // Reached only after all twenty lookups returned non-null. The root must be a
      // CoordinatorLayout, or this cast throws ClassCastException.
      return new ActivityTextChatBinding((CoordinatorLayout) rootView, btnHint, btnSend, cardTask,
          composePanel, contentContainer, editMessage, fullScreenLoading, inputBar, inputLayout,
          ivChatBackground, layoutTaskDetail, layoutTaskGoals, recyclerChat, scrollTaskGoals,
          toolbar, tvTaskPreview, tvTaskProgress, tvTaskScenario, tvTaskScenarioAction,
          tvTaskToggleHint);
    }
    // getResourceName turns the numeric ID into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never hold a partly filled binding; only the
    // first missing view is reported, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
