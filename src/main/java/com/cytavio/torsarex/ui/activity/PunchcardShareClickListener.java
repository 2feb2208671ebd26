/*
 * Forwards clicks on the punch card share screen to static PunchcardShareActivity handlers,
 * handing each one the stored activity and the clicked view.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

/**
 * Click listener for the PunchcardShareActivity action buttons. Types 0 and 1 run onCloseClicked and
 * onSaveClicked, and any other value runs onShareClicked.
 */
public final class PunchcardShareClickListener implements View.OnClickListener {
    /**
     * 0 closes and 1 saves, while 2 and any other value share.
     */
    public final int type;
    public final PunchcardShareActivity activity;

    public PunchcardShareClickListener(PunchcardShareActivity punchcardShareActivity, int i) {
        this.type = i;
        this.activity = punchcardShareActivity;
    }

    /**
     * One handler runs per click. Since the field is typed PunchcardShareActivity, no cast is
     * made, and a wrong code picks the wrong action instead of throwing.
     */
    @Override
    public final void onClick(View view) {
        int i = this.type;
        PunchcardShareActivity punchcardShareActivity = this.activity;
        switch (i) {
            case 0:
                PunchcardShareActivity.onCloseClicked(punchcardShareActivity, view);
                break;
            case 1:
                PunchcardShareActivity.onSaveClicked(punchcardShareActivity, view);
                break;
            default:
                PunchcardShareActivity.onShareClicked(punchcardShareActivity, view);
                break;
        }
    }
}
