/*
 * Pairs the JSON counts total_num and correct_num; Serializable lets Java serialization carry it
 * whole.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TopicStats(
    @SerializedName("total_num")
    val totalNum: Int,
    @SerializedName("correct_num")
    val correctNum: Int
) : Serializable
