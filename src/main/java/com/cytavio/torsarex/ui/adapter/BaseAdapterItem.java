/*
 * Declares an empty abstract base type that adapter item classes extend.
 */
package com.cytavio.torsarex.ui.adapter;

public abstract class BaseAdapterItem {
}
