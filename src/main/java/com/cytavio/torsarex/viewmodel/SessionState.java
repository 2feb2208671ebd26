/*
 * Empty abstract supertype extended by AllCompletedState and PlainState.
 */
package com.cytavio.torsarex.viewmodel;

public abstract class SessionState {}
