package com.cytavio.torsarex.ui.adapter

import com.cytavio.torsarex.database.entity.LocalSceneFolder
import com.cytavio.torsarex.model.FolderStats

/**
 * One folder card: the folder and its stats, null until they have loaded.
 */
data class FolderItem(val folder: LocalSceneFolder, val stats: FolderStats?)
