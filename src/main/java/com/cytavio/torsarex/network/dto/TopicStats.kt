package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b
import java.io.Serializable

/**
 * Nothing limits correctNum to totalNum, and totalNum may be zero.
 */
data class TopicStats(
    @b("total_num")
    val totalNum: Int,
    @b("correct_num")
    val correctNum: Int
) : Serializable
