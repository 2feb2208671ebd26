/*
 * Wraps the inflated activity_folder_scenes layout and holds direct references to its fifteen
 * required child views as public final fields. Both inflate overloads inflate the layout, add it
 * to a parent only on request, and hand the root to bind. bind can also wrap a root that is
 * already inflated. It looks up every child by ID in a fixed order and builds the object only when
 * all of them are found; otherwise it throws with the first missing ID's name.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.cytavio.torsarex.R;

/**
 * Binds R.layout.activity_folder_scenes: a folder's scenes and image writings under its header and tabs.
 */
public final class ActivityFolderScenesBinding implements ViewBinding {
    /**
     * getRoot returns this view. bind casts the given root to LinearLayout, so a layout with
     * another root type fails with ClassCastException before construction.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final MaterialButton btnAddScene;

    @NonNull
    public final ImageButton btnBack;

    @NonNull
    public final MaterialButton btnEmptyAction;

    @NonNull
    public final LinearLayout layoutContentTabs;

    @NonNull
    public final LinearLayout layoutEmpty;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerViewImageWritings;

    @NonNull
    public final RecyclerView recyclerViewScenes;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final TextView tabAnnotations;

    @NonNull
    public final TextView tabImageWritings;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final TextView tvTitle;

    /**
     * Declared as a plain View, so any view type under this ID satisfies bind.
     */
    @NonNull
    public final View viewContentTabIndicator;

    private ActivityFolderScenesBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar, @NonNull MaterialButton btnAddScene, @NonNull ImageButton btnBack, @NonNull MaterialButton btnEmptyAction, @NonNull LinearLayout layoutContentTabs, @NonNull LinearLayout layoutEmpty, @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerViewImageWritings, @NonNull RecyclerView recyclerViewScenes, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tabAnnotations, @NonNull TextView tabImageWritings, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle, @NonNull View viewContentTabIndicator) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.btnAddScene = btnAddScene;
        this.btnBack = btnBack;
        this.btnEmptyAction = btnEmptyAction;
        this.layoutContentTabs = layoutContentTabs;
        this.layoutEmpty = layoutEmpty;
        this.progressBar = progressBar;
        this.recyclerViewImageWritings = recyclerViewImageWritings;
        this.recyclerViewScenes = recyclerViewScenes;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.tabAnnotations = tabAnnotations;
        this.tabImageWritings = tabImageWritings;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
        this.viewContentTabIndicator = viewContentTabIndicator;
    }

    /**
     * Narrows the ViewBinding return type to LinearLayout so callers can use it without a cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent and no attaching. With no parent, the root's layout_ attributes have nothing
     * to turn them into LayoutParams.
     */
    @NonNull
    public static ActivityFolderScenesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFolderScenesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, is passed only so it can build the root's LayoutParams.
        // attachToRoot stays false so inflate returns the layout root itself for bind, not the
        // parent.
        View root = inflater.inflate(R.layout.activity_folder_scenes, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFolderScenesBinding bind(@NonNull View rootView) {
        // id is declared outside the labelled block so that it still holds the last looked-up ID
        // after a break.
        int id;
        // The first missing view ends the block with id naming it; every view is required.
        missingId: {
            id = R.id.app_bar;
            // findChildViewById is generic, so its result is cast to the declared type. A view of
            // another class under this ID throws ClassCastException instead of giving null.
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.btn_add_scene;
            MaterialButton btnAddScene = ViewBindings.findChildViewById(rootView, id);
            if (btnAddScene == null) {
                break missingId;
            }

            // Example: if app_bar and btn_add_scene are found but btn_back is not, id is
            // R.id.btn_back when the block breaks, and the later lookups never run.
            id = R.id.btn_back;
            ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_empty_action;
            MaterialButton btnEmptyAction = ViewBindings.findChildViewById(rootView, id);
            if (btnEmptyAction == null) {
                break missingId;
            }

            id = R.id.layout_content_tabs;
            LinearLayout layoutContentTabs = ViewBindings.findChildViewById(rootView, id);
            if (layoutContentTabs == null) {
                break missingId;
            }

            id = R.id.layout_empty;
            LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
            if (layoutEmpty == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.recycler_view_image_writings;
            RecyclerView recyclerViewImageWritings = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewImageWritings == null) {
                break missingId;
            }

            id = R.id.recycler_view_scenes;
            RecyclerView recyclerViewScenes = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewScenes == null) {
                break missingId;
            }

            id = R.id.swipe_refresh_layout;
            SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.tab_annotations;
            TextView tabAnnotations = ViewBindings.findChildViewById(rootView, id);
            if (tabAnnotations == null) {
                break missingId;
            }

            id = R.id.tab_image_writings;
            TextView tabImageWritings = ViewBindings.findChildViewById(rootView, id);
            if (tabImageWritings == null) {
                break missingId;
            }

            id = R.id.tv_subtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view_content_tab_indicator;
            View viewContentTabIndicator = ViewBindings.findChildViewById(rootView, id);
            if (viewContentTabIndicator == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups have succeeded. The arguments must follow the
            // constructor's parameter order; neighbouring parameters such as the four TextViews
            // share a type, so a swap would still compile but bind the wrong views.
            return new ActivityFolderScenesBinding((LinearLayout) rootView, appBar, btnAddScene, btnBack, btnEmptyAction, layoutContentTabs, layoutEmpty, progressBar, recyclerViewImageWritings, recyclerViewScenes, swipeRefreshLayout, tabAnnotations, tabImageWritings, tvSubtitle, tvTitle, viewContentTabIndicator);
        }
        // getResourceName turns the numeric ID into its package:id/name form for the message. It
        // runs only on this failure path.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means a returned binding never holds a null view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

