package com.cytavio.torsarex.viewmodel;

import com.cytavio.torsarex.model.Result;
import com.cytavio.torsarex.network.dto.GamePageResponse;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * A non-null successful page is cached and preloaded before the result is published. Every Result,
 * including errors, is still published.
 */
public final class GamePageCollector implements FlowCollector {
    public final GameViewModel viewModel;

    @Override
    public Object emit(Object object, Continuation continuation) {
        Result result = (Result)object;

        if(result instanceof Result.Success) {
            GamePageResponse response = (GamePageResponse) ((Result.Success) result).getData();

            if(response != null) {
                this.viewModel.cacheAndPreload(response);
            }
        }

        ((kotlinx.coroutines.flow.d0_2) this.viewModel._gamePage).g(result);
        return kotlin.Unit.INSTANCE;
    }

    public GamePageCollector(GameViewModel viewmodel) {
        this.viewModel = viewmodel;
    }
}
