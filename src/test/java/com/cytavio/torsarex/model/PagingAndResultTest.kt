/*
 * Pins down the page arithmetic of PagingData and PagingRequest and the accessors of Result with
 * small worked values.
 */
package com.cytavio.torsarex.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PagingAndResultTest {
    @Test
    fun pagingDataCountsPagesAndTellsTheLastOne() {
        // 21 items at 10 per page round up to 3 pages, and 0 items give 0 pages.
        assertEquals(3, PagingData(listOf(1), 1, 10, 21, true).totalPages)
        assertEquals(0, PagingData(emptyList<Int>(), 1, 10, 0, false).totalPages)
        assertFalse(PagingData(listOf(1), 2, 10, 21, true).isLastPage)
        // Page 3 of 3 is the last page, and with the fifth argument false even page 1 counts as
        // last.
        assertTrue(PagingData(listOf(1), 3, 10, 21, true).isLastPage)
        assertTrue(PagingData(listOf(1), 1, 10, 21, false).isLastPage)
        assertTrue(PagingData(listOf(1), 1, 10, 21, true).isFirstPage)
    }

    @Test
    fun pagingRequestMovesOnAndResets() {
        // Pages count from 0: two steps from the default reach page 2, the page size stays 10, and
        // reset goes back to page 0.
        val third = PagingRequest().nextPage().nextPage()
        assertEquals(2, third.page)
        assertEquals(10, third.pageSize)
        assertEquals(PagingRequest(0, 10), third.reset())
    }

    @Test
    fun resultGivesDataOnlyOnSuccessAndTheMessageOnlyOnError() {
        val ok: Result<String> = Result.Success("x")
        val err: Result<String> = Result.Error(500, "boom")
        assertEquals("x", ok.getOrNull())
        // A success gives an empty error message, not null.
        assertEquals("", ok.getErrorMessage())
        assertNull(err.getOrNull())
        assertEquals("boom", err.getErrorMessage())
        assertTrue(err.isError && !err.isSuccess)
        assertTrue(Result.Loading.isLoading)
    }
}
