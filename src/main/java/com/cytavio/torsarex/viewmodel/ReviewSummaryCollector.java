/*
 * Collector that stores the data of each successful Result in the ReviewViewModel's review summary
 * holder and ignores errors and all other results.
 */
package com.cytavio.torsarex.viewmodel;

import com.cytavio.torsarex.model.Result;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ReviewSummaryCollector implements FlowCollector {
    public final ReviewViewModel viewModel;

    @Override
    public Object emit(Object object, Continuation continuation) {
        Result result = (Result)object;

        if(result instanceof Result.Success) {
            // The data is cast to ReviewSummaryResponse, so a success holding another payload type
            // throws ClassCastException.
            this.viewModel._reviewSummary.setValue((com.cytavio.torsarex.network.dto.ReviewSummaryResponse) ((Result.Success) result).getData());
        }

        return kotlin.Unit.INSTANCE;
    }

    public ReviewSummaryCollector(ReviewViewModel viewmodel) {
        this.viewModel = viewmodel;
    }
}
