package com.cytavio.torsarex.viewmodel;

import com.cytavio.torsarex.model.Result;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * kind 为 0 时处理兑换结果，其余情况处理商品列表结果。
 */
public final class ShopResultCollector implements FlowCollector {

    public final int kind;
    public final ShopViewModel viewModel;

    public ShopResultCollector(ShopViewModel vm, int kind) {
        this.kind = kind;
        this.viewModel = vm;
    }

    /**
     * Only kind chooses the handler. 0 goes to the suspending exchange handler; every other value
     * goes to the items handler, which returns immediately.
     */
    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                Result result = (Result) obj;
                switch (kind) {
                    case 0: {
                        Object handleExchangeResult = viewModel.handleExchangeResult(result, continuation);
                        // Pass the suspend marker through unchanged so the collector resumes only
                        // after the exchange result is handled.
                        return handleExchangeResult == IntrinsicsKt.getCOROUTINE_SUSPENDED()
                                ? handleExchangeResult : Unit.INSTANCE;
                    }
                    default:
                        viewModel.handleItemsResult(result);
                        return Unit.INSTANCE;
                }
            default:
                Result result2 = (Result) obj;
                switch (kind) {
                    case 0: {
                        Object handleExchangeResult2 = viewModel.handleExchangeResult(result2, continuation);
                        return handleExchangeResult2 == IntrinsicsKt.getCOROUTINE_SUSPENDED()
                                ? handleExchangeResult2 : Unit.INSTANCE;
                    }
                    default:
                        viewModel.handleItemsResult(result2);
                        return Unit.INSTANCE;
                }
        }
    }
}
