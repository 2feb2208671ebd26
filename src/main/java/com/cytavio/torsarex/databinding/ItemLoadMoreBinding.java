/*
 * Wraps the load-more row and exposes its retry button, progress bar and message text as typed
 * fields. inflate builds the view tree from item_load_more and passes it to bind. bind looks up
 * the three children in a fixed order and either returns a holder rooted at the LinearLayout or
 * throws, naming the first child not found.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.cytavio.torsarex.R;

/**
 * Binding class for item_load_more.xml
 * 加载更多/重试条目布局
 */
public final class ItemLoadMoreBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * Only the constructor sets this field, after bind has found all three children, so each field
     * is non-null for the life of the binding.
     */
    @NonNull
    public final MaterialButton btnRetry;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView tvLoadMore;

    private ItemLoadMoreBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialButton btnRetry,
            @NonNull ProgressBar progressBar,
            @NonNull TextView tvLoadMore) {
        this.rootView = rootView;
        this.btnRetry = btnRetry;
        this.progressBar = progressBar;
        this.tvLoadMore = tvLoadMore;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_load_more, parent, false);
        // The root is inflated without attaching, so its layout params come from parent. It joins
        // parent only here, which means attachToParent true needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLoadMoreBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this labeled block skips the return and falls through to the throw
        // below, with id still set to the lookup that failed. For example, a missing progress bar
        // yields a message ending in progress_bar, and tv_load_more is never checked.
        missingId:
        {
            id = R.id.btn_retry;
            MaterialButton btnRetry = ViewBindings.findChildViewById(rootView, id);
            if (btnRetry == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tv_load_more;
            TextView tvLoadMore = ViewBindings.findChildViewById(rootView, id);
            if (tvLoadMore == null) {
                break missingId;
            }

            return new ItemLoadMoreBinding((LinearLayout) rootView, btnRetry, progressBar, tvLoadMore);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
