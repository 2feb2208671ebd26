/*
 * Shows a month calendar of punch-card days with summary stats, and lets the user submit a make-up
 * punch for a missed past day. The stats first come from intent extras set by start(), and a
 * successful make-up result refreshes them later. The shown year and month, the punched days and
 * the loading flags come from PunchcardCalendarViewModel flows, which observeViewModel collects.
 * Tapping a grid day toggles selectedMakeupDay, and updateMakeupActionState then recomputes the
 * label and button from that selection, punchedDays and the make-up loading flag. Confirming the
 * dialog sends the selected day, formatted in the shown month, to makeupPunchcard.
 */
package com.cytavio.torsarex.ui.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.cytavio.torsarex.databinding.ActivityPunchcardCalendarBinding
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.PunchcardResultVO
import com.cytavio.torsarex.viewmodel.PunchcardCalendarViewModel
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Locale

class PunchcardCalendarActivity : BaseActivity() {

    companion object {
        private const val EXTRA_TOTAL_DAYS = "extra_total_days"
        private const val EXTRA_CONSECUTIVE_DAYS = "extra_consecutive_days"
        private const val EXTRA_LAST_DATE = "extra_last_date"

        /**
         * lastPunchcardDate may be null, which bindStatData later shows as "--".
         */
        fun start(
            context: Context,
            totalDays: Int,
            consecutiveDays: Int,
            lastPunchcardDate: String?
        ) {
            context.startActivity(
                Intent(context, PunchcardCalendarActivity::class.java).apply {
                    putExtra(EXTRA_TOTAL_DAYS, totalDays)
                    putExtra(EXTRA_CONSECUTIVE_DAYS, consecutiveDays)
                    putExtra(EXTRA_LAST_DATE, lastPunchcardDate)
                }
            )
        }

        @JvmStatic
        fun onBackClicked(activity: PunchcardCalendarActivity, view: View) = activity.finish()

        @JvmStatic
        fun onPrevMonthClicked(activity: PunchcardCalendarActivity, view: View) = with(activity) {
            viewModel.prevMonth()
            updateMonthTitle()
        }

        @JvmStatic
        fun onNextMonthClicked(activity: PunchcardCalendarActivity, view: View) = with(activity) {
            if (canGoNextMonth()) {
                viewModel.nextMonth()
            } else {
                showCurrentMonthTip()
            }
            updateMonthTitle()
        }

        @JvmStatic
        fun onMakeupClicked(activity: PunchcardCalendarActivity, view: View) {
            // Without a selection nothing happens, though updateMakeupActionState normally keeps
            // the button disabled then.
            val day = activity.selectedMakeupDay ?: return
            // The date is fixed here from the month being shown, so a later month change cannot
            // alter what the dialog confirms.
            val targetDate = activity.buildDateString(day)
            MaterialAlertDialogBuilder(activity)
                .setTitle("确认补卡")
                .setMessage("确认补卡 $targetDate 吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("补卡", BaseDialogClickListener(activity, targetDate, 0))
                .show()
        }

        @JvmStatic
        fun onMakeupConfirmed(activity: PunchcardCalendarActivity, targetDate: String, dialog: DialogInterface, which: Int) =
            activity.viewModel.makeupPunchcard(targetDate)
    }

    private lateinit var binding: ActivityPunchcardCalendarBinding
    private val viewModel: PunchcardCalendarViewModel by viewModels()
    /**
     * Day of month within the shown month, or null when none is chosen. It is cleared on every
     * year or month emission, so it never points into another month.
     */
    private var selectedMakeupDay: Int? = null
    /**
     * Local copy of the last punched-day set, read synchronously by click handling and the
     * validity checks.
     */
    private var punchedDays: Set<Int> = emptySet()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyImmersiveLightStatusBar()
        binding = ActivityPunchcardCalendarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyTopInset(binding.appBar)

        setupToolbar()
        bindStatData()
        setupCalendarNavigation()
        setupMakeupEntry()
        observeViewModel()
        viewModel.loadCalendar()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener(PunchcardCalendarClickListener(this, 3))
    }

    private fun bindStatData() {
        // Missing count extras fall back to 0.
        val total = intent.getIntExtra(EXTRA_TOTAL_DAYS, 0)
        val consecutive = intent.getIntExtra(EXTRA_CONSECUTIVE_DAYS, 0)
        val lastDate = intent.getStringExtra(EXTRA_LAST_DATE)

        binding.tvTotalDays.text = total.toString()
        binding.tvConsecutiveDays.text = consecutive.toString()
        binding.tvLastDate.text = formatLastDate(lastDate)
    }

    private fun setupCalendarNavigation() {
        binding.btnPrevMonth.setOnClickListener(PunchcardCalendarClickListener(this, 0))

        binding.btnNextMonth.setOnClickListener(PunchcardCalendarClickListener(this, 1))
    }

    private fun setupMakeupEntry() {
        binding.calendarGrid.setOnDateClickListener { day ->
            handleCalendarDayClick(day)
        }
        binding.btnMakeup.setOnClickListener(PunchcardCalendarClickListener(this, 2))
        updateMakeupActionState()
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            launch {
                // A year change clears the selection, because the chosen day belonged to the old
                // year.
                viewModel.currentYear.collect {
                    clearSelectedMakeupDay()
                    updateMonthTitle()
                }
            }

            launch {
                viewModel.currentMonth.collect { month ->
                    val year = viewModel.currentYear.value
                    binding.calendarGrid.setYearMonth(year, month)
                    clearSelectedMakeupDay()
                    updateMonthTitle()
                }
            }

            launch {
                viewModel.punchedDays.collect { days ->
                    punchedDays = days
                    binding.calendarGrid.setPunchedDays(days)
                    val selectedDay = selectedMakeupDay
                    // If the selected day has become punched, for example after a make-up refresh,
                    // the selection is dropped. Otherwise only the button state is recomputed
                    // against the new set.
                    if (selectedDay != null && selectedDay in days) {
                        clearSelectedMakeupDay()
                    } else {
                        updateMakeupActionState()
                    }
                }
            }

            launch {
                viewModel.calendarLoading.collect { loading ->
                    binding.progressBar.visibility =
                        if (loading) View.VISIBLE else View.GONE
                }
            }

            launch {
                // The emitted value is unused, since updateMakeupActionState reads
                // makeupLoading.value itself.
                viewModel.makeupLoading.collect {
                    updateMakeupActionState()
                }
            }

            launch {
                viewModel.makeupResult.collect { result ->
                    when (result) {
                        is Result.Success -> {
                            clearSelectedMakeupDay()
                            // result.data may be null, and updateStats handles that.
                            updateStats(result.data)
                            Toast.makeText(this@PunchcardCalendarActivity, "补卡成功", Toast.LENGTH_SHORT).show()
                        }

                        is Result.Error -> {
                            Toast.makeText(this@PunchcardCalendarActivity, result.message, Toast.LENGTH_SHORT).show()
                        }

                        else -> Unit
                    }
                }
            }
        }
    }

    private fun updateMonthTitle() {
        val year = viewModel.currentYear.value
        val month = viewModel.currentMonth.value
        binding.tvMonthYear.text = String.format(Locale.getDefault(), "%d年%d月", year, month)
        // Also pushes year and month to the grid, so the navigation handlers that call this update
        // the grid immediately.
        binding.calendarGrid.setYearMonth(year, month)
        updateNextMonthButtonState()
    }

    private fun updateStats(result: PunchcardResultVO?) {
        // Null count fields keep their previous text, but a null last date resets that field to
        // "--".
        result?.totalDays?.let { binding.tvTotalDays.text = it.toInt().toString() }
        result?.consecutiveDays?.let { binding.tvConsecutiveDays.text = it.toInt().toString() }
        binding.tvLastDate.text = formatLastDate(result?.lastPunchcardDate)
    }

    private fun handleCalendarDayClick(day: Int) {
        // Tapping the same day again deselects it. The toasts below still fire for the tapped day,
        // even when the tap only deselected it.
        selectedMakeupDay = if (selectedMakeupDay == day) null else day
        binding.calendarGrid.setSelectedDay(selectedMakeupDay)
        updateMakeupActionState()
        // The punched check comes first, so a punched past day shows only the already-punched
        // message.
        when {
            day in punchedDays -> Toast.makeText(this, "该日期已打卡，无需补卡", Toast.LENGTH_SHORT).show()
            !canMakeup(day) -> Toast.makeText(this, "只能补今天之前的漏打卡日期", Toast.LENGTH_SHORT).show()
        }
    }

    private fun clearSelectedMakeupDay() {
        selectedMakeupDay = null
        binding.calendarGrid.setSelectedDay(null)
        updateMakeupActionState()
    }

    private fun updateMakeupActionState() {
        val selectedDay = selectedMakeupDay
        val selectedDate = selectedDay?.let(::buildDateString)
        val makeupLoading = viewModel.makeupLoading.value
        // Comparing with true turns a null selection into false.
        val selectedDayValid = selectedDay?.let(::canSubmitMakeup) == true

        binding.tvSelectedMakeupDate.text =
            if (selectedDate == null) "请选择需要补卡的日期" else "已选择日期：$selectedDate"
        // Enabled only for an unpunched day before today, and only while no make-up request is
        // running.
        binding.btnMakeup.isEnabled = selectedDayValid && !makeupLoading
        binding.btnMakeup.text = if (makeupLoading) "补卡中..." else "确认补卡"
    }

    private fun canSubmitMakeup(day: Int): Boolean = canMakeup(day) && day !in punchedDays

    /**
     * Zero-padded, hyphen-separated form: the year is padded to four digits, and month 3 with day
     * 7 become 03 and 07.
     */
    private fun buildDateString(day: Int): String {
        return String.format(
            Locale.US,
            "%04d-%02d-%02d",
            viewModel.currentYear.value,
            viewModel.currentMonth.value,
            day
        )
    }

    private fun canGoNextMonth(): Boolean {
        val now = Calendar.getInstance()
        val year = viewModel.currentYear.value
        val month = viewModel.currentMonth.value
        // True when the shown year is before the current year, or the shown month is before the
        // current month. Calendar.MONTH is zero-based, hence the +1. For example, shown month 5
        // with current month 6 gives 5 < 6, so moving on is allowed; at month 6 it is blocked.
        return year < now.get(Calendar.YEAR) || month < now.get(Calendar.MONTH) + 1
    }

    private fun canMakeup(day: Int): Boolean {
        // Calendar months are zero-based, so the shown month is reduced by one. Time fields are
        // zeroed on both sides so that only dates are compared.
        val target = Calendar.getInstance().apply {
            set(viewModel.currentYear.value, viewModel.currentMonth.value - 1, day, 0, 0, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val today = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // Only days strictly before today's midnight qualify, so today and future days cannot be
        // made up.
        return target.before(today)
    }

    private fun updateNextMonthButtonState() {
        val canGoNext = canGoNextMonth()
        // The button stays enabled and only its alpha signals the state, so that
        // onNextMonthClicked can still show the tip.
        binding.btnNextMonth.isEnabled = true
        binding.btnNextMonth.alpha = if (canGoNext) 1f else 0.36f
    }

    private fun showCurrentMonthTip() {
        Toast.makeText(this, "已经是当前月份", Toast.LENGTH_SHORT).show()
    }

    private fun formatLastDate(raw: String?): String {
        // Splits on hyphens and shows the second and third parts, so a YYYY-MM-DD value becomes
        // MM/DD. With fewer than three parts the indexing throws, runCatching catches it, and "--"
        // is returned. Extra parts are ignored.
        if (raw.isNullOrBlank()) return "--"
        return runCatching {
            val parts = raw.split("-")
            "${parts[1]}/${parts[2]}"
        }.getOrDefault("--")
    }
}
