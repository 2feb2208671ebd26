/*
 * Empty final class that declares no members of any kind.
 */
package com.cytavio.torsarex.viewmodel;

public final class ReservedSlotEpsilon {}
