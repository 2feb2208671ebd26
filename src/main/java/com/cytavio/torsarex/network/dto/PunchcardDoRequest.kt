/*
 * Request body holding a single level id, sent under the JSON key levelId.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class PunchcardDoRequest(
    // 关卡id
    @SerializedName("levelId")
    val levelId: String
)
