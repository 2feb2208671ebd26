/*
 * Tests whether a file's absolute path string equals that of the fixed target.
 */
package com.cytavio.torsarex.viewmodel

import java.io.File

/** 按绝对路径匹配目标文件的谓词。 */
class FilePathMatchPredicate(private val file: File) :
    Function1<File, kotlin.Boolean> {
    override fun invoke(it: File): kotlin.Boolean = it.absolutePath == file.absolutePath
}
