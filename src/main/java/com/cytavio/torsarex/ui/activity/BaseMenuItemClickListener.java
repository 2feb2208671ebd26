/*
 * A menu item click listener that routes a click to the review task handler of either the text
 * chat or the voice chat activity.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.MenuItem;

public final class BaseMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final int type;
    public final BaseActivity activity;

    public BaseMenuItemClickListener(BaseActivity baseActivity, int i) {
        this.type = i;
        this.activity = baseActivity;
    }

    /**
     * Returns the handler's result unchanged, which tells the menu whether the click was consumed.
     * Type 0 casts to TextChatActivity, and any other value casts to VoiceChatActivity.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int i = this.type;
        BaseActivity baseActivity = this.activity;
        switch (i) {
            case 0:
                return TextChatActivity.onReviewTaskMenuClicked((TextChatActivity) baseActivity, menuItem);
            default:
                return VoiceChatActivity.onReviewTaskMenuClicked((VoiceChatActivity) baseActivity, menuItem);
        }
    }
}
