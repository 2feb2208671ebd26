/*
 * Binds the punch-card calendar screen's layout to typed view references. inflate builds the view
 * tree from R.layout.activity_punchcard_calendar and hands its root to bind. bind looks up
 * twenty-four required views by ID and passes them, with the root cast to CoordinatorLayout, to
 * the private constructor. Callers can inflate a fresh tree or bind one that already exists.
 * Either way they get an object whose public fields are all filled, or an exception naming the
 * first absent ID. The object keeps no other state, so each field points into getRoot()'s tree for
 * as long as that tree is used.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.cytavio.torsarex.R;
import com.cytavio.torsarex.ui.view.CalendarGridView;

public final class ActivityPunchcardCalendarBinding implements ViewBinding {
  /**
   * Returned by getRoot. It has no public field, unlike the child views.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialButton btnMakeup;

  @NonNull
  public final ImageButton btnNextMonth;

  @NonNull
  public final ImageButton btnPrevMonth;

  /**
   * This is the app's own view class, so the layout must declare CalendarGridView itself, or a
   * subclass of it, under calendar_grid, or bind fails with a ClassCastException.
   */
  @NonNull
  public final CalendarGridView calendarGrid;

  @NonNull
  public final MaterialCardView cardCalendar;

  @NonNull
  public final MaterialCardView cardMakeup;

  @NonNull
  public final MaterialCardView cardSummary;

  @NonNull
  public final ImageView ivMakeupIcon;

  @NonNull
  public final ImageView ivSummaryIcon;

  @NonNull
  public final LinearLayout layoutLegend;

  @NonNull
  public final LinearLayout layoutStats;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvConsecutiveDays;

  @NonNull
  public final TextView tvLastDate;

  @NonNull
  public final TextView tvMakeupTip;

  @NonNull
  public final TextView tvMakeupTitle;

  @NonNull
  public final TextView tvMonthYear;

  @NonNull
  public final TextView tvSelectedMakeupDate;

  @NonNull
  public final TextView tvSummaryLabel;

  @NonNull
  public final TextView tvSummaryTitle;

  @NonNull
  public final TextView tvTotalDays;

  @NonNull
  public final GridLayout weekHeader;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no field is null. The
   * argument order must match bind's call exactly. Nine parameters are TextViews and several
   * others share a type, so swapping two would still compile but would wire the wrong view to a
   * field.
   */
  private ActivityPunchcardCalendarBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull MaterialButton btnMakeup,
      @NonNull ImageButton btnNextMonth, @NonNull ImageButton btnPrevMonth,
      @NonNull CalendarGridView calendarGrid, @NonNull MaterialCardView cardCalendar,
      @NonNull MaterialCardView cardMakeup, @NonNull MaterialCardView cardSummary,
      @NonNull ImageView ivMakeupIcon, @NonNull ImageView ivSummaryIcon,
      @NonNull LinearLayout layoutLegend, @NonNull LinearLayout layoutStats,
      @NonNull ProgressBar progressBar, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvConsecutiveDays, @NonNull TextView tvLastDate,
      @NonNull TextView tvMakeupTip, @NonNull TextView tvMakeupTitle,
      @NonNull TextView tvMonthYear, @NonNull TextView tvSelectedMakeupDate,
      @NonNull TextView tvSummaryLabel, @NonNull TextView tvSummaryTitle,
      @NonNull TextView tvTotalDays, @NonNull GridLayout weekHeader) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnMakeup = btnMakeup;
    this.btnNextMonth = btnNextMonth;
    this.btnPrevMonth = btnPrevMonth;
    this.calendarGrid = calendarGrid;
    this.cardCalendar = cardCalendar;
    this.cardMakeup = cardMakeup;
    this.cardSummary = cardSummary;
    this.ivMakeupIcon = ivMakeupIcon;
    this.ivSummaryIcon = ivSummaryIcon;
    this.layoutLegend = layoutLegend;
    this.layoutStats = layoutStats;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.tvConsecutiveDays = tvConsecutiveDays;
    this.tvLastDate = tvLastDate;
    this.tvMakeupTip = tvMakeupTip;
    this.tvMakeupTitle = tvMakeupTitle;
    this.tvMonthYear = tvMonthYear;
    this.tvSelectedMakeupDate = tvSelectedMakeupDate;
    this.tvSummaryLabel = tvSummaryLabel;
    this.tvSummaryTitle = tvSummaryTitle;
    this.tvTotalDays = tvTotalDays;
    this.weekHeader = weekHeader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent. The root gets no layout params from a container and is not attached
   * anywhere, so the caller must place getRoot() itself.
   */
  @NonNull
  public static ActivityPunchcardCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPunchcardCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use parent to build the root's layout params
    // while leaving the attach to the explicit addView below. This way root is always the layout's
    // own root and never the parent, which is what bind expects.
    View root = inflater.inflate(R.layout.activity_punchcard_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated tree whose root is a CoordinatorLayout. IDs are checked in the
   * order written, which is alphabetical by ID name. If both toolbar and week_header were missing,
   * the exception would name toolbar.
   */
  @NonNull
  public static ActivityPunchcardCalendarBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID for the error message.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return and landing on the
    // message code below. The block ends in a return, so control reaches that code only through a
    // break.
    missingId: {
      id = R.id.app_bar;
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment. A view with this ID but an unrelated class throws ClassCastException here
      // instead of reaching the missing-view message.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_makeup;
      MaterialButton btnMakeup = ViewBindings.findChildViewById(rootView, id);
      if (btnMakeup == null) {
        break missingId;
      }

      id = R.id.btn_next_month;
      ImageButton btnNextMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnNextMonth == null) {
        break missingId;
      }

      id = R.id.btn_prev_month;
      ImageButton btnPrevMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevMonth == null) {
        break missingId;
      }

      id = R.id.calendar_grid;
      CalendarGridView calendarGrid = ViewBindings.findChildViewById(rootView, id);
      if (calendarGrid == null) {
        break missingId;
      }

      id = R.id.card_calendar;
      MaterialCardView cardCalendar = ViewBindings.findChildViewById(rootView, id);
      if (cardCalendar == null) {
        break missingId;
      }

      id = R.id.card_makeup;
      MaterialCardView cardMakeup = ViewBindings.findChildViewById(rootView, id);
      if (cardMakeup == null) {
        break missingId;
      }

      id = R.id.card_summary;
      MaterialCardView cardSummary = ViewBindings.findChildViewById(rootView, id);
      if (cardSummary == null) {
        break missingId;
      }

      id = R.id.iv_makeup_icon;
      ImageView ivMakeupIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMakeupIcon == null) {
        break missingId;
      }

      id = R.id.iv_summary_icon;
      ImageView ivSummaryIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSummaryIcon == null) {
        break missingId;
      }

      id = R.id.layout_legend;
      LinearLayout layoutLegend = ViewBindings.findChildViewById(rootView, id);
      if (layoutLegend == null) {
        break missingId;
      }

      id = R.id.layout_stats;
      LinearLayout layoutStats = ViewBindings.findChildViewById(rootView, id);
      if (layoutStats == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_consecutive_days;
      TextView tvConsecutiveDays = ViewBindings.findChildViewById(rootView, id);
      if (tvConsecutiveDays == null) {
        break missingId;
      }

      id = R.id.tv_last_date;
      TextView tvLastDate = ViewBindings.findChildViewById(rootView, id);
      if (tvLastDate == null) {
        break missingId;
      }

      id = R.id.tv_makeup_tip;
      TextView tvMakeupTip = ViewBindings.findChildViewById(rootView, id);
      if (tvMakeupTip == null) {
        break missingId;
      }

      id = R.id.tv_makeup_title;
      TextView tvMakeupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMakeupTitle == null) {
        break missingId;
      }

      id = R.id.tv_month_year;
      TextView tvMonthYear = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthYear == null) {
        break missingId;
      }

      id = R.id.tv_selected_makeup_date;
      TextView tvSelectedMakeupDate = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedMakeupDate == null) {
        break missingId;
      }

      id = R.id.tv_summary_label;
      TextView tvSummaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryLabel == null) {
        break missingId;
      }

      id = R.id.tv_summary_title;
      TextView tvSummaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryTitle == null) {
        break missingId;
      }

      id = R.id.tv_total_days;
      TextView tvTotalDays = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDays == null) {
        break missingId;
      }

      id = R.id.week_header;
      GridLayout weekHeader = ViewBindings.findChildViewById(rootView, id);
      if (weekHeader == null) {
        break missingId;
      }

      // The root cast happens only after all twenty-four lookups succeed. If the layout's root is
      // not a CoordinatorLayout, it throws ClassCastException.
      return new ActivityPunchcardCalendarBinding((CoordinatorLayout) rootView, appBar, btnMakeup,
          btnNextMonth, btnPrevMonth, calendarGrid, cardCalendar, cardMakeup, cardSummary,
          ivMakeupIcon, ivSummaryIcon, layoutLegend, layoutStats, progressBar, toolbar,
          tvConsecutiveDays, tvLastDate, tvMakeupTip, tvMakeupTitle, tvMonthYear,
          tvSelectedMakeupDate, tvSummaryLabel, tvSummaryTitle, tvTotalDays, weekHeader);
    }
    // getResourceName yields a full name, so a missing toolbar gives "Missing required view with
    // ID: com.cytavio.torsarex:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces here, when binding, rather than later as a null field reached from
    // some other code path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
