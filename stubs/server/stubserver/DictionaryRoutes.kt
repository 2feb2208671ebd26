package stubserver

/**
 * Stand-in for the online dictionary that WordApiService names by absolute URL (its two routes,
 * reached here through the app's torsarex.dictBaseUrl setting); not the real service. It answers
 * from [Store.dictionary], a small in-memory dictionary that whoever uses the stand-in fills
 * (tests do): jsonapi looks the query up (its phonetics and one explanation line for each line of
 * the entry), suggest lists the entries that start with the query. Both answer the dictionary's
 * own JSON, without the backend's envelope; an unknown word gets an empty object.
 */
fun StubServer.dictionaryRoutes() {
    route("GET", "jsonapi", auth = false) {
        val q = query("q")?.trim().orEmpty()
        val entry = store.dictionary.entries.firstOrNull { it.key.equals(q, true) }
        val answer = if (entry == null) emptyMap() else mapOf(
            "simple" to mapOf("word" to listOf(mapOf("return-phrase" to entry.key, "ukphone" to entry.value.ukphone, "usphone" to entry.value.usphone))),
            "ec" to mapOf("word" to listOf(mapOf("trs" to entry.value.explain.lines().map { mapOf("tr" to listOf(mapOf("l" to mapOf("i" to listOf(it))))) })))
        )
        Raw(server.gson.toJson(answer).toByteArray(), "application/json")
    }
    route("GET", "suggest", auth = false) {
        val q = query("q")?.trim().orEmpty()
        val num = query("num")?.toIntOrNull() ?: 8
        val entries = store.dictionary.filterKeys { q.isNotEmpty() && it.startsWith(q, true) }.entries.take(num)
            .map { mapOf("entry" to it.key, "explain" to it.value.explain) }
        Raw(server.gson.toJson(mapOf("result" to mapOf("code" to 200), "data" to mapOf("entries" to entries))).toByteArray(), "application/json")
    }
}

/** One dictionary entry: its phonetics (either may be missing) and its explanation, one sense a line. */
class DictEntry(val ukphone: String?, val usphone: String?, val explain: String)
