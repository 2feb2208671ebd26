package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.AiExpandWord

/**
 * 练习题数据模型
 */
data class ExerciseItem(
    /** 练习类型 */
    val type: ExerciseType,

    /** 单元索引 */
    val unitIndex: Int,

    /** 是否为场景词 */
    val isSceneWord: Boolean,

    /** 句子文本 */
    val sentence: String,

    /** 句子翻译 */
    val translation: String,

    /** 目标词 */
    val targetWord: AiExpandWord,

    /** 选择题选项 */
    val choices: List<String>
)
