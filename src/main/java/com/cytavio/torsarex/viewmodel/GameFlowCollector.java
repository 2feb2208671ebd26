package com.cytavio.torsarex.viewmodel;

import com.cytavio.torsarex.model.Result;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Sends each result to one of three view-model flows chosen by mode: 0 goes to chapters, 1 to
 * inventory, and any other value to punchcard status.
 */
public final /* synthetic */ class GameFlowCollector implements FlowCollector {
    public final /* synthetic */ int mode;
    public final /* synthetic */ GameViewModel viewModel;

    public /* synthetic */ GameFlowCollector(GameViewModel gameViewModel, int mode) {
        this.mode = mode;
        this.viewModel = gameViewModel;
    }

    public final Object handleResult(Result result, Continuation continuation) {
        int mode = this.mode;
        GameViewModel gameViewModel = this.viewModel;
        switch (mode) {
            case 0:
                Object emit = gameViewModel._gameChapters.emit(result, continuation);
                // Returning the suspension marker makes the caller suspend until the downstream
                // emit resumes. Otherwise Unit signals completion.
                return emit == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? emit : Unit.INSTANCE;
            case 1:
                Object emit2 = gameViewModel._inventory.emit(result, continuation);
                return emit2 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? emit2 : Unit.INSTANCE;
            default:
                Object emit3 = gameViewModel._punchcardStatus.emit(result, continuation);
                return emit3 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? emit3 : Unit.INSTANCE;
        }
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        // Every branch makes the same call, and handleResult does the real mode dispatch.
        switch (this.mode) {
            case 0:
                return handleResult((Result) obj, continuation);
            case 1:
                return handleResult((Result) obj, continuation);
            default:
                return handleResult((Result) obj, continuation);
        }
    }
}
