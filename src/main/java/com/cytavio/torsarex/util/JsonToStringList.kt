/*
 * Turns a JSON value into a list of trimmed, non-blank strings; an object or JSON null gives an
 * empty list.
 */
package com.cytavio.torsarex.util

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive

object JsonToStringList : (JsonElement) -> List<String> {
    override fun invoke(element: JsonElement): List<String> {
        return when {
            // Array entries that are not primitives, such as nested objects or arrays, are
            // skipped.
            element is JsonArray -> element.asJsonArray.mapNotNull { (it as? JsonPrimitive)?.asString?.trim()?.takeIf(String::isNotBlank) }
            // For example, " a；b; " splits into [a, b], and the empty piece after the last
            // separator is dropped.
            element is JsonPrimitive -> element.asString.split('\n', '；', ';').map(String::trim).filter(String::isNotBlank)
            else -> emptyList()
        }
    }
}
