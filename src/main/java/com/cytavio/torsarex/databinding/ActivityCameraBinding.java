/*
 * View binding for activity_camera. bind collects nine required views below the root LinearLayout,
 * among them the take, pick, retake and confirm buttons and both the empty and preview layouts,
 * and passes them to the private constructor. inflate builds the layout from a LayoutInflater and
 * delegates to bind. A layout that lacks any of these ids makes bind throw instead of returning a
 * partial binding.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.cytavio.torsarex.R;

/**
 * Binds R.layout.activity_camera: take or pick a scene photo, then preview it, retake or go on.
 */
public final class ActivityCameraBinding implements ViewBinding {
    /**
     * Private, so callers reach the root through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * appBar and toolbar are resolved separately, and each must exist on its own.
     */
    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final MaterialButton btnChooseGallery;

    @NonNull
    public final MaterialButton btnConfirm;

    @NonNull
    public final MaterialButton btnRetake;

    @NonNull
    public final MaterialButton btnTakePhoto;

    @NonNull
    public final ImageView imagePreview;

    /**
     * layoutEmpty and layoutPreview are both required, whatever their visibility at run time.
     */
    @NonNull
    public final LinearLayout layoutEmpty;

    @NonNull
    public final LinearLayout layoutPreview;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Private, so instances come only from bind, after all nine lookups returned non-null.
     */
    private ActivityCameraBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar, @NonNull MaterialButton btnChooseGallery, @NonNull MaterialButton btnConfirm, @NonNull MaterialButton btnRetake, @NonNull MaterialButton btnTakePhoto, @NonNull ImageView imagePreview, @NonNull LinearLayout layoutEmpty, @NonNull LinearLayout layoutPreview, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.btnChooseGallery = btnChooseGallery;
        this.btnConfirm = btnConfirm;
        this.btnRetake = btnRetake;
        this.btnTakePhoto = btnTakePhoto;
        this.imagePreview = imagePreview;
        this.layoutEmpty = layoutEmpty;
        this.layoutPreview = layoutPreview;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut with no parent and no attaching.
     */
    @NonNull
    public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is passed as false here, so the parent is used only to build the root's
        // layout params.
        View root = inflater.inflate(R.layout.activity_camera, parent, false);
        // A true attachToParent needs a non-null parent, or addView is called on null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCameraBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so after a break it holds the id that failed.
        int id;
        // The first missing view ends the block with id naming it; every view is required.
        missingId: {
            // Lookups start with app_bar, so when several views are missing the error names the
            // earliest in this order.
            id = R.id.app_bar;
            // findChildViewById looks only at views below rootView, so the root cannot satisfy its
            // own lookup.
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.btn_choose_gallery;
            MaterialButton btnChooseGallery = ViewBindings.findChildViewById(rootView, id);
            if (btnChooseGallery == null) {
                break missingId;
            }

            id = R.id.btn_confirm;
            MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.btn_retake;
            MaterialButton btnRetake = ViewBindings.findChildViewById(rootView, id);
            if (btnRetake == null) {
                break missingId;
            }

            id = R.id.btn_take_photo;
            MaterialButton btnTakePhoto = ViewBindings.findChildViewById(rootView, id);
            if (btnTakePhoto == null) {
                break missingId;
            }

            id = R.id.image_preview;
            ImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
            if (imagePreview == null) {
                break missingId;
            }

            id = R.id.layout_empty;
            LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
            if (layoutEmpty == null) {
                break missingId;
            }

            id = R.id.layout_preview;
            LinearLayout layoutPreview = ViewBindings.findChildViewById(rootView, id);
            if (layoutPreview == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The arguments follow the constructor's order. The cast fails if the layout's root is
            // not a LinearLayout.
            return new ActivityCameraBinding((LinearLayout) rootView, appBar, btnChooseGallery, btnConfirm, btnRetake, btnTakePhoto, imagePreview, layoutEmpty, layoutPreview, toolbar);
        }
        // Gives the failing view's full name, e.g. ending in id/image_preview.
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so neither inflate nor bind needs a throws clause.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

