/*
 * Field-less ViewState singleton; the private constructor makes INSTANCE the only instance.
 */
package com.cytavio.torsarex.viewmodel;

public final class LoadedState extends ViewState {
    public static final LoadedState INSTANCE = new LoadedState();

    private LoadedState() {
    }
}
