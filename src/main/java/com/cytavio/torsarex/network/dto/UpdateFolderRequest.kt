package com.cytavio.torsarex.network.dto

import y0.b

/**
 * The body holds only the new name and does not name a folder.
 */
data class UpdateFolderRequest(
    @b("name") val name: String
)
