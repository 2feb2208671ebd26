package com.cytavio.torsarex.ui.activity;

import android.view.View;

/**
 * Click listener for PunchcardCalendarActivity navigation and actions. Types 0 to 2 run handlers
 * 6, 8 and 10, while the default runs setupNavigationAndActions$lambda$4, which is numbered lower.
 */
public final class PunchcardCalendarClickListener implements View.OnClickListener {
    public final int type;
    public final PunchcardCalendarActivity activity;

    public PunchcardCalendarClickListener(PunchcardCalendarActivity punchcardCalendarActivity, int i) {
        this.type = i;
        this.activity = punchcardCalendarActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        PunchcardCalendarActivity punchcardCalendarActivity = this.activity;
        switch (i) {
            case 0:
                PunchcardCalendarActivity.setupNavigationAndActions$lambda$6(punchcardCalendarActivity, view);
                break;
            case 1:
                PunchcardCalendarActivity.setupNavigationAndActions$lambda$8(punchcardCalendarActivity, view);
                break;
            case 2:
                PunchcardCalendarActivity.setupNavigationAndActions$lambda$10(punchcardCalendarActivity, view);
                break;
            default:
                PunchcardCalendarActivity.setupNavigationAndActions$lambda$4(punchcardCalendarActivity, view);
                break;
        }
    }
}
