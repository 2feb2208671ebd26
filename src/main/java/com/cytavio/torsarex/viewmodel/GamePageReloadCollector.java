package com.cytavio.torsarex.viewmodel;

import com.cytavio.torsarex.model.Result;
import com.cytavio.torsarex.network.dto.GamePageResponse;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Caches and preloads only a non-null successful page, but always publishes the Result to the page
 * flow afterwards.
 */
public final class GamePageReloadCollector implements FlowCollector {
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
        return Unit.INSTANCE;
    }

    public GamePageReloadCollector(GameViewModel viewmodel) {
        this.viewModel = viewmodel;
    }
}
