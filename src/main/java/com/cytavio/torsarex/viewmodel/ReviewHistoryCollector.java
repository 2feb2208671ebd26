/*
 * Flow collector that hands each Result, together with the ReviewLevelResponse captured at
 * construction, to emitReviewHistoryState on the ReviewViewModel.
 */
package com.cytavio.torsarex.viewmodel;

import com.cytavio.torsarex.model.Result;
import com.cytavio.torsarex.network.dto.ReviewLevelResponse;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.FlowCollector;

public final class ReviewHistoryCollector implements FlowCollector {
    public final ReviewViewModel viewModel;
    public final ReviewLevelResponse levelResponse;

    @Override
    public Object emit(Object object, Continuation continuation) {
        Result result = (Result)object;
        // The suspension marker is passed back unchanged so the coroutine can pause. Any other
        // return value is replaced by Unit, discarding it.
        Object state = this.viewModel.emitReviewHistoryState(result, this.levelResponse, continuation);

        return state == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? state : Unit.INSTANCE;
    }

    public ReviewHistoryCollector(ReviewViewModel viewmodel, ReviewLevelResponse levelresponse) {
        this.viewModel = viewmodel;
        this.levelResponse = levelresponse;
    }
}
