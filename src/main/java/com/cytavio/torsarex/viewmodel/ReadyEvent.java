/*
 * Field-less ViewEvent singleton; the private constructor makes INSTANCE the only instance.
 */
package com.cytavio.torsarex.viewmodel;

public final class ReadyEvent extends ViewEvent {
    public static final ReadyEvent INSTANCE = new ReadyEvent();

    private ReadyEvent() {
    }
}
