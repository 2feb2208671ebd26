/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package com.cytavio.torsarex.application;

public final class TorsaRexApplication2 {
}
