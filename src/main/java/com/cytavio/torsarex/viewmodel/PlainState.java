package com.cytavio.torsarex.viewmodel;

/**
 * Four distinct instances with no equals override, so they compare by identity only.
 */
public final class PlainState extends SessionState {

    public static final PlainState INSTANCE = new PlainState();

    public static final PlainState SECOND_STATE = new PlainState();

    public static final PlainState THIRD_STATE = new PlainState();

    public static final PlainState FOURTH_STATE = new PlainState();

}
