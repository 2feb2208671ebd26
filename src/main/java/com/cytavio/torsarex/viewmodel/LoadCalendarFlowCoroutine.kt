package com.cytavio.torsarex.viewmodel

/**
 * Collects the punch card data of the given month into the calendar state.
 */
suspend fun PunchcardCalendarViewModel.loadCalendarFlowCoroutine(
    year: Int,
    month: Int
) {
    // This suspends while the flow stays open, and each emission replaces the calendar state.
    repository.getMonthPunchcards(year, month).collect { punchcardData ->
        _uiCalendarState.value = punchcardData
    }
}
