package com.cytavio.torsarex.ui.fragment

import androidx.fragment.app.Fragment

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

// Default owner producer of viewModels(): the fragment itself.
class ProfileFragmentFragmentGetter(private val fragment: Fragment) : Lambda<Fragment>(0),
    Function0<Fragment> {
    /**
     * Returns the same fragment instance on each call; nothing is created.
     */
    override fun invoke(): Fragment = fragment
}
