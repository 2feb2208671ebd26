/*
 * Empty abstract base type that declares no fields or methods.
 */
package com.cytavio.torsarex.viewmodel;

public abstract class AudioEvent {
}
