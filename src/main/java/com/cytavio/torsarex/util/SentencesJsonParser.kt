/*
 * Turns loosely shaped JSON into AiExpandItem lists. parseToItems first lets Gson read a plain
 * array, then walks the tree: a root array, an object with an array under a known key, or a string
 * that holds either. Each object element is then read field by field. Any exception in that walk
 * yields an empty list. parseToSimplePairs reduces the items to sentence and translation pairs.
 */
package com.cytavio.torsarex.util

import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken
import com.cytavio.torsarex.network.dto.AiExpandItem
import com.cytavio.torsarex.network.dto.AiExpandWord
import com.google.gson.JsonParser
import java.lang.reflect.Type
import java.util.ArrayList

object SentencesJsonParser {
  private val gson = Gson()
  private val listType: Type = TypeToken.getParameterized(List::class.java, AiExpandItem::class.java).type

  private fun extractArrayFromObject(obj: JsonObject?): JsonArray? {
    if (obj == null) return null
    // Keys are tried in this order. A key whose value is neither an array nor a string holding one
    // is skipped, and the next key is tried.
    val keys = listOf("data", "items", "sentences", "list")
    for (k in keys) {
      if (obj.has(k)) {
        val v = obj.get(k)
        if (v is JsonArray) return v.asJsonArray
        if (v is JsonPrimitive && v.asJsonPrimitive.isString) {
          try {
            val parsed = JsonParser.parseString(v.asString)
            if (parsed is JsonArray) return parsed.asJsonArray
          } catch (ignored: Exception) { /* ignore */
          }
        }
      }
    }
    return null
  }

  fun parseToItems(json: String?): List<AiExpandItem> {
    if (json.isNullOrBlank()) return emptyList()
    try {
      // A root object or string makes Gson throw, which leads to the tree walk below.
      gson.fromJson<List<AiExpandItem>?>(json, listType)?.let { return it }
    } catch (e: Exception) {
      XLog.w("SentencesJsonParser: direct list parse failed; fallback", e)
    }
    try {
      val rootElem = JsonParser.parseString(json)
      val arr: JsonArray? = when {
        rootElem is JsonArray -> rootElem.asJsonArray
        rootElem is JsonObject -> extractArrayFromObject(rootElem.asJsonObject)
        rootElem is JsonPrimitive && rootElem.asJsonPrimitive.isString -> {
          val inner = JsonParser.parseString(rootElem.asJsonPrimitive.asString)
          // If the inner value is neither an array nor an object, asJsonObject throws, and the
          // catch below returns an empty list.
          if (inner is JsonArray) inner.asJsonArray else extractArrayFromObject(inner.asJsonObject)
        }

        else -> null
      }
      // For example, an object without any of the four keys ends here.
      if (arr == null) return emptyList()
      val list: MutableList<AiExpandItem> = ArrayList<AiExpandItem>(arr.size())
      arr.forEach {
        // Elements that are not objects, such as bare strings, are skipped.
        if (it is JsonObject) {
          val o = it.asJsonObject
          // A missing or JSON-null field becomes "". An object value here would throw, and the
          // catch would empty the whole result.
          val sentence = o.get("sentence")?.takeIf { it !is JsonNull }?.asString.orEmpty()
          val translation = o.get("translation")?.takeIf { it !is JsonNull }?.asString.orEmpty()
          // Word fields are kept only when they are objects; any other value becomes null.
          val sceneWord = o.get("sceneWord")?.takeIf { it is JsonObject }
              ?.let { gson.fromJson(it.asJsonObject, AiExpandWord::class.java) }
          val extensionWord = o.get("extensionWord")?.takeIf { it is JsonObject }
              ?.let { gson.fromJson(it.asJsonObject, AiExpandWord::class.java) }
          list.add(AiExpandItem(sentence, translation, sceneWord, extensionWord))
        }
      }
      return list
    } catch (e: Exception) {
      XLog.e("SentencesJsonParser: fallback parse failed", e)
      return emptyList()
    }
  }

  /**
   * A pair is dropped only when both sides are blank, so ("", "hi") is kept.
   */
  fun parseToSimplePairs(json: String?): List<Pair<String, String>> =
    parseToItems(json).map { it.sentence to it.translation }
        .filterNot { it.first.isBlank() && it.second.isBlank() }
}
