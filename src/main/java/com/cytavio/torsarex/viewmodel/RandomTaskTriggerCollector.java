/*
 * Handles results of a random task trigger for the sentence-memory view model. On Success the
 * response goes to emitRandomTaskIfTriggered, an Error is logged as a warning, and Loading does
 * nothing.
 */
package com.cytavio.torsarex.viewmodel;

import com.elvishew.xlog.XLog;
import com.cytavio.torsarex.model.Result;
import com.cytavio.torsarex.network.dto.RandomTaskTriggerResponse;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * 收集随机任务触发结果：成功时按需发出随机任务，失败时记录日志。
 */
public final class RandomTaskTriggerCollector implements FlowCollector {

    public final SentencesMemoryViewModel viewModel;

    public RandomTaskTriggerCollector(SentencesMemoryViewModel vm) {
        this.viewModel = vm;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Result<RandomTaskTriggerResponse> result = (Result<RandomTaskTriggerResponse>) obj;
        if (result instanceof Result.Success) {
            // The data is passed on with no null check at this point.
            Object emitRandomTaskIfTriggered = viewModel.emitRandomTaskIfTriggered(
                    (RandomTaskTriggerResponse) ((Result.Success) result).getData(), continuation
            );
            // If the callee suspended, its COROUTINE_SUSPENDED marker must be returned so the
            // coroutine can resume later. Any other return value is replaced with Unit.
            return emitRandomTaskIfTriggered == IntrinsicsKt.getCOROUTINE_SUSPENDED()
                    ? emitRandomTaskIfTriggered : Unit.INSTANCE;
        }
        if (result instanceof Result.Error) {
            // A failed trigger only produces a log line and sends no event to the view model.
            XLog.w("Random task trigger failed: " + ((Result.Error) result).getMessage());
        } else {
            boolean z = result instanceof Result.Loading;
        }
        return Unit.INSTANCE;
    }
}
