/*
 * Serves TextChatActivity as both an activity result callback and a window insets listener,
 * forwarding each call with the stored activity. It needs no selector because each interface has
 * one target.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class TextChatInsetsListener implements OnApplyWindowInsetsListener, ActivityResultCallback {
    public final TextChatActivity activity;

    public TextChatInsetsListener(TextChatActivity textChatActivity) {
        this.activity = textChatActivity;
    }

    /**
     * Casts the result to ActivityResult, so a result of another class throws ClassCastException.
     */
    @Override
    public final void onActivityResult(Object obj) {
        TextChatActivity.registerSummaryResult$lambda$0(this.activity, (ActivityResult) obj);
    }

    /**
     * Returns the handler's insets to the framework as is.
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return TextChatActivity.setupKeyboardAdaptation$lambda$21(this.activity, view, windowInsetsCompat);
    }
}
