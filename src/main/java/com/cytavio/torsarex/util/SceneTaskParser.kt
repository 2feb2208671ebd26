/*
 * Turns a loosely shaped JSON scene description into a RandomTaskPrompt and tolerates null, blank
 * or malformed text. Each field is looked up under several alternative keys. Any field that stays
 * empty gets a fixed default, so the result always has a non-blank background, at least one task
 * and a non-blank role.
 */
package com.cytavio.torsarex.util

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

object SceneTaskParser {
    val gson = Gson()

    fun parseSceneConfig(rawText: String?): RandomTaskPrompt {
        val jsonText = rawText?.trim().orEmpty()
        val root = if (jsonText.isBlank()) null else {
            // Unparseable text is swallowed by runCatching and yields a null root, which drives
            // every field to its default.
            runCatching { gson.fromJson(jsonText, JsonObject::class.java) as JsonObject? }.getOrNull()
        }
        val background = findFirstStringField(root, "background", "task_background")
            .ifBlank { "随机任务" }
        // The first of these keys that yields a non-empty list supplies the tasks
        val tasks = root?.let { json ->
            listOf("tasks", "targets", "task_list", "target")
                .asSequence()
                .mapNotNull { json.get(it) }
                .map { JsonToStringList(it) }
                .firstOrNull { it.isNotEmpty() }
                .orEmpty()
        }.orEmpty().ifEmpty { listOf("完成对话目标") }
        val aiRole = findFirstStringField(root, "ai_role", "aiRole", "role")
            .ifBlank { "对话对象" }

        return RandomTaskPrompt(
            background = background,
            tasks = tasks,
            aiRole = aiRole
        )
    }

    /**
     * Returns the trimmed value of the first key that holds a non-blank JSON primitive. Objects,
     * arrays and JSON null are skipped, and numbers and booleans come back in string form. A null
     * root or no match gives an empty string. For example, {"background":"
     * ","task_background":"x"} yields "x".
     */
    fun findFirstStringField(root: JsonObject?, vararg keys: String): String {
        if (root == null) return ""
        for (key in keys) {
            val value = root.get(key)
            if (value is JsonPrimitive) {
                value.asString?.trim()?.takeIf { it.isNotBlank() }?.let { return it }
            }
        }
        return ""
    }
}
