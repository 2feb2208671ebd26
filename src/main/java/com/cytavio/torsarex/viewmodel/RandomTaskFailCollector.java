/*
 * Stateless shared collector that logs a warning with the error message whenever a Result.Error
 * arrives. It returns Unit for every result without suspending.
 */
package com.cytavio.torsarex.viewmodel;

import com.elvishew.xlog.XLog;
import com.cytavio.torsarex.model.Result;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class RandomTaskFailCollector implements FlowCollector {

    public static final RandomTaskFailCollector INSTANCE = new RandomTaskFailCollector();

    @Override
    public Object emit(Object obj, Continuation continuation) {
        Result result = (Result)obj;

        if(result instanceof Result.Error) {
            // A null message appears as the text null in the log line.
            XLog.w("Random task fail request failed: " + ((Result.Error) result).getMessage());
        }

        return Unit.INSTANCE;
    }

}
