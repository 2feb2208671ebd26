/*
 * Collects Result values on a SentencesMemoryViewModel. A success forwards its response to the
 * accepted-task event flow, an error forwards a message to the toast flow, and loading or any
 * other result is ignored.
 */
package com.cytavio.torsarex.viewmodel;

import com.cytavio.torsarex.model.Result;
import com.cytavio.torsarex.network.dto.RandomTaskActionResponse;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.FlowCollector;

public final class RandomTaskAcceptCollector implements FlowCollector {
    public final SentencesMemoryViewModel viewModel;

    @Override
    public Object emit(Object object, Continuation continuation) {
        Result result = (Result)object;
        String message;

        Object emit;
        if(result instanceof Result.Success) {
            RandomTaskActionResponse response = (RandomTaskActionResponse) ((Result.Success) result).getData();

            // A success carrying null data completes without emitting anything.
            if(response == null) {
                emit = Unit.INSTANCE;
            } else {
                emit = this.viewModel._randomTaskAcceptedEvent.emit(response, continuation);
            }

            // If the flow's emit suspends, the COROUTINE_SUSPENDED marker is passed back so the
            // caller resumes later; otherwise Unit is returned.
            return emit == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? emit : Unit.INSTANCE;
        }

        if(result instanceof Result.Error) {
            kotlinx.coroutines.flow.MutableSharedFlow<String> flow = this.viewModel._toastEvent;
            String errorMsg = ((Result.Error) result).getMessage();

            // An error without a message falls back to a fixed text, so the toast flow never
            // receives null.
            if(errorMsg == null) {
                message = "随机任务领取失败";
            } else {
                message = errorMsg;
            }

            emit = flow.emit(message, continuation);
            return emit == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? emit : Unit.INSTANCE;
        }

        // Loading falls through to the final Unit return and has no effect.
        if(result instanceof Result.Loading) {
        }

        return Unit.INSTANCE;
    }

    public RandomTaskAcceptCollector(SentencesMemoryViewModel viewmodel) {
        this.viewModel = viewmodel;
    }
}
