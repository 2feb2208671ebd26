/*
 * Exposes a Gson object as a function from member name to element, giving null when the member is
 * absent.
 */
package com.cytavio.torsarex.util

import com.google.gson.JsonElement
import com.google.gson.JsonObject

class JsonMemberGetter(private val obj: JsonObject) : (String) -> JsonElement? {
    override fun invoke(memberName: String): JsonElement? {
        return obj.get(memberName)
    }
}
