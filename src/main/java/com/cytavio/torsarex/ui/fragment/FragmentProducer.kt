/*
 * A function object that always returns the fragment it was built with.
 */
package com.cytavio.torsarex.ui.fragment

import androidx.fragment.app.Fragment

private class FragmentProducer(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
