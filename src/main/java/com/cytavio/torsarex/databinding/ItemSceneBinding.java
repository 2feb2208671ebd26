/*
 * Binds the item_scene layout, whose root is a MaterialCardView, to one ImageView and two
 * TextViews. Both inflate overloads end in bind, which resolves each child by id in a fixed order
 * and throws on the first one that is absent. A binding that is returned therefore holds no null
 * view.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.cytavio.torsarex.R;

public final class ItemSceneBinding implements ViewBinding {

    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final ImageView ivThumbnail;

    @NonNull
    public final TextView tvSceneTitle;

    @NonNull
    public final TextView tvUploaderName;

    private ItemSceneBinding(@NonNull MaterialCardView rootView, @NonNull ImageView ivThumbnail,
            @NonNull TextView tvSceneTitle, @NonNull TextView tvUploaderName) {
        this.rootView = rootView;
        this.ivThumbnail = ivThumbnail;
        this.tvSceneTitle = tvSceneTitle;
        this.tvUploaderName = tvUploaderName;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSceneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSceneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done separately by addView so that the value passed to bind is the inflated
        // card itself; with attach true the inflater would return parent.
        View root = inflater.inflate(R.layout.item_scene, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSceneBinding bind(@NonNull View rootView) {
        // id holds the first view id that could not be found, for the error message.
        int id;
        missingId: {
            // Lookups run in the order thumbnail, title, uploader name. If title and uploader name
            // are both absent, the message names tv_scene_title, because the block exits at the
            // first null.
            id = R.id.iv_thumbnail;
            ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (ivThumbnail == null) {
                break missingId;
            }

            id = R.id.tv_scene_title;
            TextView tvSceneTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSceneTitle == null) {
                break missingId;
            }

            id = R.id.tv_uploader_name;
            TextView tvUploaderName = ViewBindings.findChildViewById(rootView, id);
            if (tvUploaderName == null) {
                break missingId;
            }

            return new ItemSceneBinding((MaterialCardView) rootView, ivThumbnail, tvSceneTitle,
                    tvUploaderName);
        }
        // getResourceName turns the int id into package:type/entry text, so the message reads like
        // ...:id/tv_uploader_name rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
