/*
 * Abstract base with no members for the view event singletons, such as ready, retry and dismiss.
 */
package com.cytavio.torsarex.viewmodel;

public abstract class ViewEvent {
}
