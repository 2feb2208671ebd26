/*
 * Provides one shared adapter item with no state, reached through INSTANCE.
 */
package com.cytavio.torsarex.ui.adapter;

public final class DefaultAdapterItem extends BaseAdapterItem {

    public static final DefaultAdapterItem INSTANCE = new DefaultAdapterItem();
}
