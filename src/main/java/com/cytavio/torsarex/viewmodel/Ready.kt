package com.cytavio.torsarex.viewmodel

import java.io.File

/**
 * 就绪状态：位置与文件
 */
data class Ready(
    val position: Int,
    val file: File
) : AudioEvent()
