/*
 * Maps a loaded flag to the fragment's loading UI. True hides the indicator and renders
 * onboarding, and false shows the indicator.
 */
package com.cytavio.torsarex.ui.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class LibraryHomeLoadedCollector(private val fragment: LibraryFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            fragment.hideLoading()
            fragment.renderImageWritingOnboarding()
        } else {
            fragment.showLoading()
        }
    }
}
