package com.cytavio.torsarex.ui.fragment

import com.google.gson.reflect.TypeToken

/**
 * 解析章节能力数据用的 TypeToken
 */
internal class ChapterAbilitiesType : TypeToken<Any?>()
