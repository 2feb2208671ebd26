/*
 * A Runnable that calls one of three static TextChatActivity handlers, picked by a selector, with
 * the stored activity.
 */
package com.cytavio.torsarex.ui.activity;

public final class TextChatRunnable implements Runnable {
    /**
     * 0 and 1 run two different scroll-to-latest handlers, and any other value runs the initial
     * task guides handler.
     */
    public final int type;
    public final TextChatActivity activity;

    public TextChatRunnable(TextChatActivity textChatActivity, int i) {
        this.type = i;
        this.activity = textChatActivity;
    }

    /**
     * The field is typed, so no cast is needed and run cannot fail on the selector value.
     */
    @Override
    public final void run() {
        int i = this.type;
        TextChatActivity textChatActivity = this.activity;
        switch (i) {
            case 0:
                TextChatActivity.scrollToLatest$lambda$0(textChatActivity);
                break;
            case 1:
                TextChatActivity.scrollToLatest$lambda$1(textChatActivity);
                break;
            default:
                TextChatActivity.scheduleInitialTaskGuides$lambda$5(textChatActivity);
                break;
        }
    }
}
