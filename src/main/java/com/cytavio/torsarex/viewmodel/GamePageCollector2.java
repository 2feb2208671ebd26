package com.cytavio.torsarex.viewmodel;

import com.cytavio.torsarex.model.Result;
import com.cytavio.torsarex.network.dto.GamePageResponse;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * 将成功返回的页写入页缓存，并预加载该页的 Rive 资源。
 */
public final class GamePageCollector2 implements FlowCollector {

    public final GameViewModel viewModel;

    public GamePageCollector2(GameViewModel vm) {
        this.viewModel = vm;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Result<GamePageResponse> result = (Result<GamePageResponse>) obj;
        if (result instanceof Result.Success) {
            GamePageResponse page = (GamePageResponse) ((Result.Success) result).getData();
            if (page != null) {
                // Lock on the cache itself, because an access-ordered LinkedHashMap changes even
                // on get and is not thread-safe.
                synchronized (viewModel.pageCache) {
                    viewModel.pageCache.put(new PageKey(page.getChapterId(), page.getSequence()), page);
                }
                // Preload only after the page is cached; null data and non-Success results are
                // dropped.
                viewModel.preloadRiveAssets(page);
            }
        }
        return Unit.INSTANCE;
    }
}
