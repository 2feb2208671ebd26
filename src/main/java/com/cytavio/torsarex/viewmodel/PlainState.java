/*
 * Four shared SessionState marker instances that carry no data; equals is not overridden, so they
 * compare by identity.
 */
package com.cytavio.torsarex.viewmodel;

public final class PlainState extends SessionState {

    public static final PlainState DISMISS_INPUT = new PlainState();

    public static final PlainState MEMBERSHIP_REQUIRED = new PlainState();

    public static final PlainState START_TIMER = new PlainState();

    public static final PlainState INSUFFICIENT_ENERGY = new PlainState();

}
