/*
 * Binds the item_select_folder layout, a LinearLayout root holding an ImageView, ivStatus, and a
 * TextView, tvFolderName. inflate creates the tree and passes its root to bind. bind looks up the
 * image first and the text second, and builds the binding only when both exist; otherwise it
 * throws naming the missing id.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytavio.torsarex.R;

public final class ItemSelectFolderBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivStatus;

    @NonNull
    public final TextView tvFolderName;

    private ItemSelectFolderBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivStatus,
            @NonNull TextView tvFolderName) {
        this.rootView = rootView;
        this.ivStatus = ivStatus;
        this.tvFolderName = tvFolderName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSelectFolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSelectFolderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Using attach false keeps the return value as the inflated LinearLayout, not parent, so
        // bind searches the right tree; with attachToParent true, parent must be non-null for
        // addView.
        View root = inflater.inflate(R.layout.item_select_folder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSelectFolderBinding bind(@NonNull View rootView) {
        // id holds the first view id that could not be found, for the error message.
        int id;
        missingId: {
            id = R.id.iv_status;
            // The generic lookup casts on assignment, so a view with id iv_status that is not an
            // ImageView throws ClassCastException instead of returning null.
            ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
            if (ivStatus == null) {
                break missingId;
            }

            // Checked second, so when both ids are absent the error names iv_status, since the
            // block is left at the first null.
            id = R.id.tv_folder_name;
            TextView tvFolderName = ViewBindings.findChildViewById(rootView, id);
            if (tvFolderName == null) {
                break missingId;
            }

            return new ItemSelectFolderBinding((LinearLayout) rootView, ivStatus, tvFolderName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
