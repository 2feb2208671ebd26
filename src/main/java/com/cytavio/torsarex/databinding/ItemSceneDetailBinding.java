/*
 * Binds the item_scene_detail layout, a FrameLayout holding an EditableAnnotationView and an
 * ImageAnnotationView, to typed fields. inflate builds the view tree and passes its root to bind.
 * bind checks both children in order and constructs the binding only when both are found;
 * otherwise it throws with the first missing id.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytavio.torsarex.R;
import com.cytavio.torsarex.ui.view.EditableAnnotationView;
import com.cytavio.torsarex.ui.view.ImageAnnotationView;

public final class ItemSceneDetailBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final EditableAnnotationView editableAnnotationView;

    @NonNull
    public final ImageAnnotationView imageAnnotationView;

    private ItemSceneDetailBinding(@NonNull FrameLayout rootView,
            @NonNull EditableAnnotationView editableAnnotationView,
            @NonNull ImageAnnotationView imageAnnotationView) {
        this.rootView = rootView;
        this.editableAnnotationView = editableAnnotationView;
        this.imageAnnotationView = imageAnnotationView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSceneDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSceneDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_scene_detail, parent, false);
        // With attachToParent true, a null parent throws NullPointerException at addView; the
        // one-argument inflate avoids this by passing null and false.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSceneDetailBinding bind(@NonNull View rootView) {
        // id holds the first view id that could not be found, for the error message.
        int id;
        missingId: {
            id = R.id.editable_annotation_view;
            // findChildViewById is generic, so the result is cast to EditableAnnotationView on
            // assignment; a view with this id but another class throws ClassCastException rather
            // than yielding null.
            EditableAnnotationView editableAnnotationView = ViewBindings.findChildViewById(rootView, id);
            if (editableAnnotationView == null) {
                break missingId;
            }

            // This lookup runs only after the first one succeeded, so when both views are absent
            // the error names editable_annotation_view.
            id = R.id.image_annotation_view;
            ImageAnnotationView imageAnnotationView = ViewBindings.findChildViewById(rootView, id);
            if (imageAnnotationView == null) {
                break missingId;
            }

            return new ItemSceneDetailBinding((FrameLayout) rootView, editableAnnotationView,
                    imageAnnotationView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
