/*
 * Turns each Result emitted by a flow into inventory view model state. Loading and Error are
 * copied into the loading state. Success first writes the filtered item list and then marks
 * loading as finished.
 */
package com.cytavio.torsarex.viewmodel;

import com.cytavio.torsarex.model.Result;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * 收集库存加载结果：更新加载状态，成功时写入过滤映射后的物品列表。
 */
public final class InventoryStateCollector implements FlowCollector {

    public final InventoryViewModel viewModel;

    public InventoryStateCollector(InventoryViewModel vm) {
        this.viewModel = vm;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // A result that is none of the three checked kinds changes no state and still returns
        // Unit.
        Result result = (Result) obj;
        if (result instanceof Result.Loading) {
            viewModel._loadingState.setValue(Result.Loading.INSTANCE);
        } else if (result instanceof Result.Success) {
            // Items are set before the loading state turns to Success, so the list is already
            // updated when success is reported. Null data is treated as an empty list before
            // filterAndMap runs.
            viewModel._items.setValue(
                    this.viewModel.filterAndMap(
                            ((Result.Success) result).getData() != null ? (List) ((Result.Success) result).getData()
                                    : CollectionsKt.emptyList()
                    )
            );
            viewModel._loadingState.setValue(new Result.Success<>(Unit.INSTANCE));
        } else if (result instanceof Result.Error) {
            // The error is rebuilt from its code and message only, and its third argument is
            // passed as null.
            viewModel._loadingState.setValue(
                    new Result.Error(
                            ((Result.Error) result).getCode(),
                            ((Result.Error) result).getMessage(),
                            null
                    )
            );
        }
        return Unit.INSTANCE;
    }
}
