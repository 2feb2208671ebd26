/*
 * Wraps a layout whose root is a single TextView, so there are no children to look up; bind only
 * checks and casts the given view.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.cytavio.torsarex.R;


/**
 * Binding for item_order_letter_chip.xml
 */
public final class ItemOrderLetterChipBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private ItemOrderLetterChipBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemOrderLetterChipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemOrderLetterChipBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // The root is inflated without attaching, so it takes layout params from parent. When
        // attachToParent is true it is added afterwards, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_order_letter_chip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemOrderLetterChipBinding bind(@NonNull View rootView) {
        // An explicit null check throws a NullPointerException with the message "rootView" instead
        // of storing null. A root that is not a TextView instead fails the cast below with
        // ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ItemOrderLetterChipBinding((TextView) rootView);
    }
}
