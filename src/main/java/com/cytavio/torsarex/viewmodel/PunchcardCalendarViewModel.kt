/*
 * Drives a month calendar of punch-card days. The shown year and month live in StateFlows, with
 * the month 1-based, and every month change reloads that month's punched days from
 * UserProfileStore. Each load cancels the previous one, so only the latest month's results land in
 * punchedDays. makeupPunchcard requests one date, adds its day on success and emits the outcome.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.PunchcardResultVO
import com.cytavio.torsarex.repository.UserProfileStore
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import java.util.Calendar

class PunchcardCalendarViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = UserProfileStore(application)

    private val _currentYear = MutableStateFlow(Calendar.getInstance().get(Calendar.YEAR))
    val currentYear = _currentYear.asStateFlow()

    /**
     * Calendar.MONTH is 0-based, so +1 stores January as 1, and later Calendar calls subtract 1
     * again.
     */
    private val _currentMonth = MutableStateFlow(Calendar.getInstance().get(Calendar.MONTH) + 1)
    val currentMonth = _currentMonth.asStateFlow()

    private val _punchedDays = MutableStateFlow<Set<Int>>(emptySet())
    val punchedDays = _punchedDays.asStateFlow()

    private val _calendarLoading = MutableStateFlow(false)
    val calendarLoading = _calendarLoading.asStateFlow()

    private val _makeupLoading = MutableStateFlow(false)
    val makeupLoading = _makeupLoading.asStateFlow()

    /**
     * With no replay, a result emitted while nothing collects is dropped.
     */
    private val _makeupResult = MutableSharedFlow<Result<PunchcardResultVO?>>(replay = 0)
    val makeupResult = _makeupResult.asSharedFlow()

    private var calendarJob: Job? = null

    fun loadCalendar() {
        loadCalendar(_currentYear.value, _currentMonth.value)
    }

    fun prevMonth() {
        val cal = Calendar.getInstance()
        // Uses day 1 of the shown month. For example, year 2024 and month 1 become January 1, and
        // adding -1 gives December 2023, stored as 2023 and 12. There is no lower limit.
        cal.set(_currentYear.value, _currentMonth.value - 1, 1)
        cal.add(Calendar.MONTH, -1)
        _currentYear.value = cal.get(Calendar.YEAR)
        _currentMonth.value = cal.get(Calendar.MONTH) + 1
        loadCalendar()
    }

    fun nextMonth() {
        val cal = Calendar.getInstance()
        cal.set(_currentYear.value, _currentMonth.value - 1, 1)
        cal.add(Calendar.MONTH, 1)
        val nextYear = cal.get(Calendar.YEAR)
        val nextMonth = cal.get(Calendar.MONTH) + 1
        
        val now = Calendar.getInstance()
        val nowYear = now.get(Calendar.YEAR)
        val nowMonth = now.get(Calendar.MONTH) + 1
        
        // 不允许翻到当前月份之后
        if (nextYear <= nowYear && (nextYear != nowYear || nextMonth <= nowMonth)) {
            _currentYear.value = nextYear
            _currentMonth.value = nextMonth
            loadCalendar()
        }
    }

    private fun loadCalendar(year: Int, month: Int) {
        // Cancelling first keeps a slow load for an earlier month from writing its days after a
        // newer month is shown.
        calendarJob?.cancel()
        _calendarLoading.value = true
        _punchedDays.value = emptySet()

        calendarJob = viewModelScope.launch {
            repository.getPunchcardCalendar(year, month)
                .catch { e ->
                    XLog.e("Calendar load failed: ${e.message}")
                    // An upstream failure only ends loading, and punchedDays stays empty from the
                    // reset above.
                    _calendarLoading.value = false
                }
                .collect { value ->
                    when (value) {
                        is Result.Loading -> {
                            _calendarLoading.value = true
                            _punchedDays.value = emptySet()
                        }
                        is Result.Success -> {
                            _calendarLoading.value = false
                            val fullDates = value.data
                            val filteredDays = parsePunchedDays(fullDates)
                            _punchedDays.value = filteredDays
                        }
                        is Result.Error -> {
                            _calendarLoading.value = false
                            _punchedDays.value = emptySet()
                        }
                    }
                }
        }
    }

    fun makeupPunchcard(targetDate: String) {
        // Returns while an earlier makeup is still marked as loading.
        if (_makeupLoading.value) return

        viewModelScope.launch {
            _makeupLoading.value = true
            val result = repository.makeupPunchcard(targetDate)
            if (result is Result.Success) {
                // The day is the last "-" segment of targetDate, so "2024-05-07" gives 7. A
                // non-numeric segment leaves the set unchanged, and success is still emitted.
                val punchDay = targetDate.split("-").last().toIntOrNull()
                if (punchDay != null) {
                    _punchedDays.value = _punchedDays.value + punchDay
                }
            } else if (result is Result.Error) {
                XLog.e("Makeup punchcard failed: ${result.message}")
            }
            // emit suspends until current collectors take the result, so makeupLoading is reset
            // only after delivery.
            _makeupResult.emit(result)
            _makeupLoading.value = false
        }
    }

    // 取每个日期字符串按 "-" 分割后的最后一段作为日，无法解析的跳过
    private fun parsePunchedDays(dates: List<String>?): Set<Int> {
        if (dates.isNullOrEmpty()) return emptySet()
        // toSet removes duplicates, so ["2024-05-07", "2024-05-07"] gives {7}.
        return dates.mapNotNull { runCatching { it.split("-").last().toInt() }.getOrNull() }.toSet()
    }
}
