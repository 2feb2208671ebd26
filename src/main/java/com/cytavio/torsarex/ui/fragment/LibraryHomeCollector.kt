/*
 * Forwards each library home response, including null, straight to the fragment for rendering.
 */
package com.cytavio.torsarex.ui.fragment

import com.cytavio.torsarex.network.dto.LibraryHomeResponse
import kotlinx.coroutines.flow.FlowCollector

internal class LibraryHomeCollector(private val fragment: LibraryFragment) : FlowCollector<LibraryHomeResponse?> {
    override suspend fun emit(value: LibraryHomeResponse?) {
        fragment.renderLibraryHome(value)
    }
}
