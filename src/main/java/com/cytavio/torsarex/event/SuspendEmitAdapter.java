/*
 * Adapts a two-argument suspend function into a FlowCollector. Each emitted value is passed, with
 * the caller's continuation, to the stored action. The result is then reduced to either the
 * coroutine-suspended marker or Unit. The mode field picks the switch branch, and both the case 0
 * branch and the default branch do the same forwarding.
 */
package com.cytavio.torsarex.event;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;

public final class SuspendEmitAdapter implements FlowCollector {
    public final int mode;
    public final Function2 action;

    public SuspendEmitAdapter(Function2 action, int mode) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public final Object emit(Object t, Continuation continuation) {
        switch (this.mode) {
            case 0: {
                Function2 function = this.action;
                Object invoke = function.invoke(t, continuation);
                // Returning the suspended marker unchanged tells the coroutine machinery that emit
                // has suspended and will resume later through the continuation. Any other result
                // means the action has finished, so Unit is returned.
                if (invoke == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return invoke;
                }
                return Unit.INSTANCE;
            }
            default: {
                Function2 function = this.action;
                Object invoke = function.invoke(t, continuation);
                if (invoke == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return invoke;
                }
                return Unit.INSTANCE;
            }
        }
    }
}
