package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.model.Result
import kotlinx.coroutines.flow.FlowCollector

private class PunchedDaysCollector(private val viewModel: PunchcardCalendarViewModel) : FlowCollector<Result<List<String>>> {
    override suspend fun emit(value: Result<List<String>>) {
        when (value) {
            is Result.Loading -> {
                viewModel._calendarLoading.value = true
                // Loading clears the old days, so earlier marks are not shown while new data
                // loads.
                viewModel._punchedDays.value = emptySet()
            }
            is Result.Success -> {
                viewModel._calendarLoading.value = false
                val fullDates = value.data
                val filteredDays = viewModel.parsePunchedDays(fullDates)
                viewModel._punchedDays.value = filteredDays
            }
            is Result.Error -> {
                viewModel._calendarLoading.value = false
                // Errors leave an empty set rather than the last successful result.
                viewModel._punchedDays.value = emptySet()
            }
        }
    }
}
