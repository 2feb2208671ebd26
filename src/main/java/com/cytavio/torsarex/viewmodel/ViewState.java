/*
 * Abstract base with no members for view states, such as the LoadedState singleton.
 */
package com.cytavio.torsarex.viewmodel;

public abstract class ViewState {
}
