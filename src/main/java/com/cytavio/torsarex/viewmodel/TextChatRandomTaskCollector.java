/*
 * Routes random task result queries into the text chat view model's events. Successful data is
 * emitted on the result event, and an error becomes a toast message. Loading and null data emit
 * nothing.
 */
package com.cytavio.torsarex.viewmodel;

import com.cytavio.torsarex.model.Result;
import com.cytavio.torsarex.network.dto.RandomTaskResultResponse;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * 收集随机任务结果：成功时发出结果事件，失败时发出提示消息。
 */
public final class TextChatRandomTaskCollector implements FlowCollector {

    public final TextChatViewModel viewModel;

    public TextChatRandomTaskCollector(TextChatViewModel vm) {
        this.viewModel = vm;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Result<RandomTaskResultResponse> result = (Result<RandomTaskResultResponse>) obj;
        if (result instanceof Result.Success) {
            RandomTaskResultResponse data = (RandomTaskResultResponse) ((Result.Success) result).getData();
            // A Success with null data emits no event and falls through to return Unit.
            if (data != null) {
                Object emit = viewModel._randomTaskResultEvent.emit(data, continuation);
                // The suspension marker is returned unchanged so the calling coroutine suspends
                // while the emit is pending. Otherwise the collector finishes with Unit.
                if (emit == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return emit;
                }
            }
        } else {
            if (result instanceof Result.Error) {
                // A null error message is replaced by the fixed default text, so the toast event
                // never receives null.
                Object emit2 = viewModel._toastEvent.emit(
                        ((Result.Error) result).getMessage() != null ? ((Result.Error) result).getMessage() : "随机任务结果查询失败",
                        continuation
                );
                // The same suspension rule as for the result event applies to the toast emit.
                if (emit2 == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return emit2;
                }
            } else {
                boolean z = result instanceof Result.Loading;
            }
        }
        return Unit.INSTANCE;
    }
}
