/*
 * Field-less ViewEvent singleton; the private constructor makes INSTANCE the only instance.
 */
package com.cytavio.torsarex.viewmodel;

public final class RetryEvent extends ViewEvent {
    public static final RetryEvent INSTANCE = new RetryEvent();

    private RetryEvent() {
    }
}
