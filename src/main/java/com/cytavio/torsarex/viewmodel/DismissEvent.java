/*
 * Field-less ViewEvent singleton; the private constructor makes INSTANCE the only instance.
 */
package com.cytavio.torsarex.viewmodel;

public final class DismissEvent extends ViewEvent {
    public static final DismissEvent INSTANCE = new DismissEvent();

    private DismissEvent() {
    }
}
