/*
 * Sends clicks on the punch card calendar screen to static PunchcardCalendarActivity handlers. The
 * handler is chosen once, by the int given at construction.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

/**
 * Click listener for PunchcardCalendarActivity navigation and actions. Types 0 to 2 run
 * onPrevMonthClicked, onNextMonthClicked and onMakeupClicked, while the default runs onBackClicked.
 */
public final class PunchcardCalendarClickListener implements View.OnClickListener {
    /**
     * Unlike most listeners here, back is the default: 0 is previous month, 1 is next month, 2 is
     * makeup, and 3 or any other value goes back.
     */
    public final int type;
    public final PunchcardCalendarActivity activity;

    public PunchcardCalendarClickListener(PunchcardCalendarActivity punchcardCalendarActivity, int i) {
        this.type = i;
        this.activity = punchcardCalendarActivity;
    }

    /**
     * Month navigation and makeup are separate stateless calls. Any month state lives in the
     * activity, and this listener only forwards the activity and the view.
     */
    @Override
    public final void onClick(View view) {
        int i = this.type;
        PunchcardCalendarActivity punchcardCalendarActivity = this.activity;
        switch (i) {
            case 0:
                PunchcardCalendarActivity.onPrevMonthClicked(punchcardCalendarActivity, view);
                break;
            case 1:
                PunchcardCalendarActivity.onNextMonthClicked(punchcardCalendarActivity, view);
                break;
            case 2:
                PunchcardCalendarActivity.onMakeupClicked(punchcardCalendarActivity, view);
                break;
            default:
                PunchcardCalendarActivity.onBackClicked(punchcardCalendarActivity, view);
                break;
        }
    }
}
