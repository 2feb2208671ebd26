/*
 * Shows today's check-in status by swapping the check-in button for the checked-in label and
 * filling the consecutive-day and total-day counters.
 */
package com.cytavio.torsarex.ui.fragment

import android.view.View

import com.cytavio.torsarex.model.CheckinStatusVO

import kotlinx.coroutines.flow.FlowCollector

internal class ProfileFragmentCheckinStatusCollector(private val fragment: ProfileFragment) : FlowCollector<CheckinStatusVO?> {
    override suspend fun emit(value: CheckinStatusVO?) {
        // A null status leaves every view as it was.
        value ?: return
        // Update checkin button and stats
        val alreadyCheckedIn = value.checkedInToday
        // The two visibilities are always opposite: checkedInToday true hides the button and shows
        // the label, and false does the reverse.
        fragment.binding.btnCheckin.visibility = if (alreadyCheckedIn) View.GONE else View.VISIBLE
        fragment.binding.tvCheckedIn.visibility = if (alreadyCheckedIn) View.VISIBLE else View.GONE

        fragment.binding.tvConsecutiveDays.text = value.consecutiveDays.toString()
        fragment.binding.tvTotalDays.text = value.totalDays.toString()
    }
}
