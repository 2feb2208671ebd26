/*
 * Gives typed access to every view in the library screen layout without repeated findViewById
 * calls. Callers get an instance from inflate, which inflates R.layout.fragment_library and hands
 * the root to bind, or call bind directly on a hierarchy that is already inflated. bind looks up
 * each required child id in a fixed order and stops at the first one that is absent, throwing with
 * that id's resource name; otherwise it passes every view to the private constructor. The instance
 * is read-only once built, and getRoot returns the layout root so the caller can attach or return
 * it.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.cytavio.torsarex.R;

/**
 * Every field is final and set only in the private constructor, so inflate and bind are the only
 * ways to get an instance, and all its references are fixed from then on.
 */
public final class FragmentLibraryBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it comes from the cast in bind, so the layout's root
   * element has to be a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView btnAddFolder;

  @NonNull
  public final TextView btnEmptyAction;

  @NonNull
  public final TextView btnGrowthCompletedDismiss;

  @NonNull
  public final TextView btnImageWritingOnboarding;

  @NonNull
  public final ImageView ivEmptyLibrary;

  @NonNull
  public final ImageView ivGrowthToggle;

  @NonNull
  public final ImageView ivSceneQuotaChest;

  @NonNull
  public final ConstraintLayout layoutEmpty;

  @NonNull
  public final LinearLayout layoutGrowthBody;

  @NonNull
  public final LinearLayout layoutGrowthCard;

  @NonNull
  public final LinearLayout layoutGrowthCompleted;

  @NonNull
  public final LinearLayout layoutGrowthHeader;

  @NonNull
  public final LinearLayout layoutGrowthRouteProgress;

  @NonNull
  public final LinearLayout layoutGrowthTasks;

  @NonNull
  public final LinearLayout layoutImageWritingOnboarding;

  @NonNull
  public final LinearLayout layoutLibraryContent;

  @NonNull
  public final ConstraintLayout layoutSceneQuotaCard;

  @NonNull
  public final LinearLayout layoutSceneQuotaHint;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressSceneQuota;

  @NonNull
  public final RecyclerView recyclerViewFolders;

  @NonNull
  public final HorizontalScrollView scrollGrowthRoute;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvEmptyDesc;

  @NonNull
  public final TextView tvEmptyTitle;

  @NonNull
  public final TextView tvGrowthCompleted;

  @NonNull
  public final TextView tvGrowthDesc;

  @NonNull
  public final TextView tvGrowthProgress;

  @NonNull
  public final TextView tvGrowthTitle;

  @NonNull
  public final TextView tvImageWritingOnboardingDesc;

  @NonNull
  public final TextView tvImageWritingOnboardingProgress;

  @NonNull
  public final TextView tvImageWritingOnboardingTask;

  @NonNull
  public final TextView tvLibraryHeaderTitle;

  @NonNull
  public final TextView tvQuotaHintCurrent;

  @NonNull
  public final TextView tvQuotaHintNext;

  @NonNull
  public final TextView tvSceneQuotaCount;

  /**
   * Declared as a FrameLayout, not a TextView, so only View and ViewGroup methods are available on
   * it; bind's lookup for this id must find a FrameLayout or a subclass.
   */
  @NonNull
  public final FrameLayout tvSceneQuotaRemaining;

  @NonNull
  public final TextView tvSceneQuotaTitle;

  /**
   * The parameter order must match the argument list in bind exactly. Many neighbouring parameters
   * share a type, such as the run of TextViews, so swapping two of them still compiles but wires
   * the wrong view to a field. To add a view, add the field, the parameter, the assignment, the
   * lookup in bind and the argument, each in the same position.
   */
  private FragmentLibraryBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageView btnAddFolder, @NonNull TextView btnEmptyAction,
      @NonNull TextView btnGrowthCompletedDismiss, @NonNull TextView btnImageWritingOnboarding,
      @NonNull ImageView ivEmptyLibrary, @NonNull ImageView ivGrowthToggle,
      @NonNull ImageView ivSceneQuotaChest, @NonNull ConstraintLayout layoutEmpty,
      @NonNull LinearLayout layoutGrowthBody, @NonNull LinearLayout layoutGrowthCard,
      @NonNull LinearLayout layoutGrowthCompleted, @NonNull LinearLayout layoutGrowthHeader,
      @NonNull LinearLayout layoutGrowthRouteProgress, @NonNull LinearLayout layoutGrowthTasks,
      @NonNull LinearLayout layoutImageWritingOnboarding, @NonNull LinearLayout layoutLibraryContent,
      @NonNull ConstraintLayout layoutSceneQuotaCard, @NonNull LinearLayout layoutSceneQuotaHint,
      @NonNull LinearLayout llProgress, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar progressSceneQuota, @NonNull RecyclerView recyclerViewFolders,
      @NonNull HorizontalScrollView scrollGrowthRoute,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvEmptyDesc,
      @NonNull TextView tvEmptyTitle, @NonNull TextView tvGrowthCompleted,
      @NonNull TextView tvGrowthDesc, @NonNull TextView tvGrowthProgress,
      @NonNull TextView tvGrowthTitle, @NonNull TextView tvImageWritingOnboardingDesc,
      @NonNull TextView tvImageWritingOnboardingProgress,
      @NonNull TextView tvImageWritingOnboardingTask, @NonNull TextView tvLibraryHeaderTitle,
      @NonNull TextView tvQuotaHintCurrent, @NonNull TextView tvQuotaHintNext,
      @NonNull TextView tvSceneQuotaCount, @NonNull FrameLayout tvSceneQuotaRemaining,
      @NonNull TextView tvSceneQuotaTitle) {
    // Plain reference stores with no checks; the @NonNull contract holds because bind only gets
    // here after every lookup has returned a view.
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnAddFolder = btnAddFolder;
    this.btnEmptyAction = btnEmptyAction;
    this.btnGrowthCompletedDismiss = btnGrowthCompletedDismiss;
    this.btnImageWritingOnboarding = btnImageWritingOnboarding;
    this.ivEmptyLibrary = ivEmptyLibrary;
    this.ivGrowthToggle = ivGrowthToggle;
    this.ivSceneQuotaChest = ivSceneQuotaChest;
    this.layoutEmpty = layoutEmpty;
    this.layoutGrowthBody = layoutGrowthBody;
    this.layoutGrowthCard = layoutGrowthCard;
    this.layoutGrowthCompleted = layoutGrowthCompleted;
    this.layoutGrowthHeader = layoutGrowthHeader;
    this.layoutGrowthRouteProgress = layoutGrowthRouteProgress;
    this.layoutGrowthTasks = layoutGrowthTasks;
    this.layoutImageWritingOnboarding = layoutImageWritingOnboarding;
    this.layoutLibraryContent = layoutLibraryContent;
    this.layoutSceneQuotaCard = layoutSceneQuotaCard;
    this.layoutSceneQuotaHint = layoutSceneQuotaHint;
    this.llProgress = llProgress;
    this.progressBar = progressBar;
    this.progressSceneQuota = progressSceneQuota;
    this.recyclerViewFolders = recyclerViewFolders;
    this.scrollGrowthRoute = scrollGrowthRoute;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvEmptyDesc = tvEmptyDesc;
    this.tvEmptyTitle = tvEmptyTitle;
    this.tvGrowthCompleted = tvGrowthCompleted;
    this.tvGrowthDesc = tvGrowthDesc;
    this.tvGrowthProgress = tvGrowthProgress;
    this.tvGrowthTitle = tvGrowthTitle;
    this.tvImageWritingOnboardingDesc = tvImageWritingOnboardingDesc;
    this.tvImageWritingOnboardingProgress = tvImageWritingOnboardingProgress;
    this.tvImageWritingOnboardingTask = tvImageWritingOnboardingTask;
    this.tvLibraryHeaderTitle = tvLibraryHeaderTitle;
    this.tvQuotaHintCurrent = tvQuotaHintCurrent;
    this.tvQuotaHintNext = tvQuotaHintNext;
    this.tvSceneQuotaCount = tvSceneQuotaCount;
    this.tvSceneQuotaRemaining = tvSceneQuotaRemaining;
    this.tvSceneQuotaTitle = tvSceneQuotaTitle;
  }

  /**
   * Narrows ViewBinding's View return type to CoordinatorLayout, so callers can use
   * coordinator-specific APIs on the root without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same root instance on every call; no new view is created here.
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have no parent to build LayoutParams from, and
   * nothing is attached; the caller must add the returned root to a container itself.
   */
  @NonNull
  public static FragmentLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Any parent may be passed while attachToParent is false, and the parent is then used only to
   * build the root's LayoutParams. When attachToParent is true, parent must be non-null, because
   * it is dereferenced to add the view.
   */
  @NonNull
  public static FragmentLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when the caller asked to attach. With attachToRoot true, LayoutInflater
    // returns the parent rather than the inflated root, and bind needs the layout root itself.
    View root = inflater.inflate(R.layout.fragment_library, parent, false);
    if (attachToParent) {
      // Attaching after inflation gives the same result as inflating with attachToRoot true, but
      // keeps root pointing at the layout's own top view.
      parent.addView(root);
    }
    // The inflated root goes through the same validation as an externally supplied view, so a
    // layout missing any required id fails here instead of returning a partial binding.
    return bind(root);
  }

  /**
   * rootView must be the root of a hierarchy that holds every required id, normally one inflated
   * from fragment_library; each id is searched for among the views beneath it. The method either
   * returns a fully populated binding or throws; it never returns null.
   */
  @NonNull
  public static FragmentLibraryBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported below.
    int id;
    // The labeled block turns any failed lookup into a jump to the error code after it, skipping
    // the return. Lookups run top to bottom, so only the first missing id is reported: if both
    // btn_empty_action and tv_empty_title were absent, the message would name btn_empty_action,
    // since it is checked earlier.
    missingId: {
      id = R.id.app_bar;
      // findChildViewById is generic, so the result is cast to the declared local type on
      // assignment. If a view with this id exists but has a different class, the failure is a
      // ClassCastException on this line, not the missing-view error below.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_add_folder;
      ImageView btnAddFolder = ViewBindings.findChildViewById(rootView, id);
      if (btnAddFolder == null) {
        break missingId;
      }

      id = R.id.btn_empty_action;
      TextView btnEmptyAction = ViewBindings.findChildViewById(rootView, id);
      if (btnEmptyAction == null) {
        break missingId;
      }

      id = R.id.btn_growth_completed_dismiss;
      TextView btnGrowthCompletedDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnGrowthCompletedDismiss == null) {
        break missingId;
      }

      id = R.id.btn_image_writing_onboarding;
      TextView btnImageWritingOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (btnImageWritingOnboarding == null) {
        break missingId;
      }

      id = R.id.iv_empty_library;
      ImageView ivEmptyLibrary = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyLibrary == null) {
        break missingId;
      }

      id = R.id.iv_growth_toggle;
      ImageView ivGrowthToggle = ViewBindings.findChildViewById(rootView, id);
      if (ivGrowthToggle == null) {
        break missingId;
      }

      id = R.id.iv_scene_quota_chest;
      ImageView ivSceneQuotaChest = ViewBindings.findChildViewById(rootView, id);
      if (ivSceneQuotaChest == null) {
        break missingId;
      }

      // Must resolve to a ConstraintLayout or a subclass; a layout that changes this container's
      // class needs this type, the field and the constructor parameter changed together.
      id = R.id.layout_empty;
      ConstraintLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.layout_growth_body;
      LinearLayout layoutGrowthBody = ViewBindings.findChildViewById(rootView, id);
      if (layoutGrowthBody == null) {
        break missingId;
      }

      id = R.id.layout_growth_card;
      LinearLayout layoutGrowthCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutGrowthCard == null) {
        break missingId;
      }

      id = R.id.layout_growth_completed;
      LinearLayout layoutGrowthCompleted = ViewBindings.findChildViewById(rootView, id);
      if (layoutGrowthCompleted == null) {
        break missingId;
      }

      id = R.id.layout_growth_header;
      LinearLayout layoutGrowthHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutGrowthHeader == null) {
        break missingId;
      }

      id = R.id.layout_growth_route_progress;
      LinearLayout layoutGrowthRouteProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutGrowthRouteProgress == null) {
        break missingId;
      }

      id = R.id.layout_growth_tasks;
      LinearLayout layoutGrowthTasks = ViewBindings.findChildViewById(rootView, id);
      if (layoutGrowthTasks == null) {
        break missingId;
      }

      id = R.id.layout_image_writing_onboarding;
      LinearLayout layoutImageWritingOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageWritingOnboarding == null) {
        break missingId;
      }

      id = R.id.layout_library_content;
      LinearLayout layoutLibraryContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutLibraryContent == null) {
        break missingId;
      }

      // Like layoutEmpty, this id is expected to be a ConstraintLayout, unlike the LinearLayout
      // containers around it.
      id = R.id.layout_scene_quota_card;
      ConstraintLayout layoutSceneQuotaCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutSceneQuotaCard == null) {
        break missingId;
      }

      id = R.id.layout_scene_quota_hint;
      LinearLayout layoutSceneQuotaHint = ViewBindings.findChildViewById(rootView, id);
      if (layoutSceneQuotaHint == null) {
        break missingId;
      }

      id = R.id.ll_progress;
      LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_scene_quota;
      ProgressBar progressSceneQuota = ViewBindings.findChildViewById(rootView, id);
      if (progressSceneQuota == null) {
        break missingId;
      }

      id = R.id.recycler_view_folders;
      // Only the view is looked up here; adapter and layout manager setup are left to whoever uses
      // the binding.
      RecyclerView recyclerViewFolders = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFolders == null) {
        break missingId;
      }

      id = R.id.scroll_growth_route;
      HorizontalScrollView scrollGrowthRoute = ViewBindings.findChildViewById(rootView, id);
      if (scrollGrowthRoute == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      // Found by id like the other views, so it may sit anywhere under rootView, not only as a
      // direct child.
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_empty_desc;
      TextView tvEmptyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyDesc == null) {
        break missingId;
      }

      id = R.id.tv_empty_title;
      TextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      id = R.id.tv_growth_completed;
      TextView tvGrowthCompleted = ViewBindings.findChildViewById(rootView, id);
      if (tvGrowthCompleted == null) {
        break missingId;
      }

      id = R.id.tv_growth_desc;
      TextView tvGrowthDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvGrowthDesc == null) {
        break missingId;
      }

      id = R.id.tv_growth_progress;
      TextView tvGrowthProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvGrowthProgress == null) {
        break missingId;
      }

      id = R.id.tv_growth_title;
      TextView tvGrowthTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGrowthTitle == null) {
        break missingId;
      }

      id = R.id.tv_image_writing_onboarding_desc;
      TextView tvImageWritingOnboardingDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvImageWritingOnboardingDesc == null) {
        break missingId;
      }

      id = R.id.tv_image_writing_onboarding_progress;
      TextView tvImageWritingOnboardingProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvImageWritingOnboardingProgress == null) {
        break missingId;
      }

      id = R.id.tv_image_writing_onboarding_task;
      TextView tvImageWritingOnboardingTask = ViewBindings.findChildViewById(rootView, id);
      if (tvImageWritingOnboardingTask == null) {
        break missingId;
      }

      id = R.id.tv_library_header_title;
      TextView tvLibraryHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLibraryHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tv_quota_hint_current;
      TextView tvQuotaHintCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvQuotaHintCurrent == null) {
        break missingId;
      }

      id = R.id.tv_quota_hint_next;
      TextView tvQuotaHintNext = ViewBindings.findChildViewById(rootView, id);
      if (tvQuotaHintNext == null) {
        break missingId;
      }

      id = R.id.tv_scene_quota_count;
      TextView tvSceneQuotaCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneQuotaCount == null) {
        break missingId;
      }

      id = R.id.tv_scene_quota_remaining;
      // The declared FrameLayout type is enforced by the cast on assignment, as with every lookup,
      // so the view with this id in the layout must be a FrameLayout.
      FrameLayout tvSceneQuotaRemaining = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneQuotaRemaining == null) {
        break missingId;
      }

      id = R.id.tv_scene_quota_title;
      // The last lookup; reaching the line after its null check means all forty ids were found.
      TextView tvSceneQuotaTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneQuotaTitle == null) {
        break missingId;
      }

      // rootView is cast only after every child is found. If the layout root is not a
      // CoordinatorLayout, this line throws ClassCastException even though every child view
      // exists.
      return new FragmentLibraryBinding((CoordinatorLayout) rootView, appBar, btnAddFolder,
          btnEmptyAction, btnGrowthCompletedDismiss, btnImageWritingOnboarding, ivEmptyLibrary,
          ivGrowthToggle, ivSceneQuotaChest, layoutEmpty, layoutGrowthBody, layoutGrowthCard,
          layoutGrowthCompleted, layoutGrowthHeader, layoutGrowthRouteProgress, layoutGrowthTasks,
          layoutImageWritingOnboarding, layoutLibraryContent, layoutSceneQuotaCard,
          layoutSceneQuotaHint, llProgress, progressBar, progressSceneQuota, recyclerViewFolders,
          scrollGrowthRoute, swipeRefreshLayout, tvEmptyDesc, tvEmptyTitle, tvGrowthCompleted,
          tvGrowthDesc, tvGrowthProgress, tvGrowthTitle, tvImageWritingOnboardingDesc,
          tvImageWritingOnboardingProgress, tvImageWritingOnboardingTask, tvLibraryHeaderTitle,
          tvQuotaHintCurrent, tvQuotaHintNext, tvSceneQuotaCount, tvSceneQuotaRemaining,
          tvSceneQuotaTitle);
    }
    // Reached only through a break. id still holds the value assigned just before the failed
    // lookup, so the name resolved here is that of the first missing view, in the
    // package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to handle a missing view must catch NullPointerException, since no
    // dedicated exception type is used; the message carries the resource name instead of the
    // numeric id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
