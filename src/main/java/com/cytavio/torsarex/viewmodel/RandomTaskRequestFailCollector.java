package com.cytavio.torsarex.viewmodel;

import com.elvishew.xlog.XLog;
import com.cytavio.torsarex.model.Result;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Logs the same text as RandomTaskFailCollector, so log lines from the two cannot be told apart by
 * message.
 */
public final class RandomTaskRequestFailCollector implements FlowCollector {

    public static final RandomTaskRequestFailCollector INSTANCE = new RandomTaskRequestFailCollector();

    @Override
    public Object emit(Object obj, Continuation continuation) {
        Result result = (Result)obj;

        if(result instanceof Result.Error) {
            XLog.w("Random task fail request failed: " + ((Result.Error) result).getMessage());
        }

        return Unit.INSTANCE;
    }

}
