/*
 * Feeds each text parser a few shapes of input and checks the values it gives, including the
 * fallback for text that is not JSON. A task config takes its parts from whichever key is usable.
 * Sentences come from a list, from a wrapper, or from a JSON-encoded string. Normalizing keeps
 * only lowercase words and apostrophes. An update's bare hash names its algorithm by its length.
 */
package com.cytavio.torsarex.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The parsers that turn the server's loosely shaped JSON text into the app's values. */
@RunWith(RobolectricTestRunner::class)
class TextParsingTest {
    @Test
    fun randomTaskConfigTakesTheFirstUsableKeyAndFallsBack() {
        // tasks is an empty list, so the tasks come from targets, split at the full-width
        // semicolon and the newline with the empty tail dropped. The background is trimmed, and
        // role becomes the AI role.
        val prompt = SceneTaskParser.parseSceneConfig(
            """{"task_background":" At the bank ","tasks":[],"targets":"Open an account；Ask the rate\n","role":"Clerk"}"""
        )
        assertEquals("At the bank", prompt.background)
        assertEquals(listOf("Open an account", "Ask the rate"), prompt.tasks)
        assertEquals("Clerk", prompt.aiRole)

        // Text that is not JSON gives the fixed default prompt rather than an error.
        val fallback = SceneTaskParser.parseSceneConfig("not json")
        assertEquals(RandomTaskPrompt("随机任务", listOf("完成对话目标"), "对话对象"), fallback)
    }

    @Test
    fun sentencesAreReadFromAListAWrapperOrAnEncodedString() {
        val list = """[{"sentence":"Hi","translation":"你好"}]"""
        assertEquals(listOf("Hi" to "你好"), SentencesJsonParser.parseToSimplePairs(list))

        // items holds the list as a JSON string. The entry with a blank sentence and the bare 3
        // are dropped, leaving one pair.
        val wrapped = """{"items":"[{\"sentence\":\"Bye\",\"translation\":\"再见\"},{\"sentence\":\" \"},3]"}"""
        assertEquals(listOf("Bye" to "再见"), SentencesJsonParser.parseToSimplePairs(wrapped))

        // Here the whole text is a JSON string literal whose content is the list.
        val encoded = "\"[{\\\"sentence\\\":\\\"Yes\\\",\\\"translation\\\":\\\"是\\\"}]\""
        assertEquals(listOf("Yes" to "是"), SentencesJsonParser.parseToSimplePairs(encoded))

        // Broken JSON gives an empty list, not an exception.
        assertTrue(SentencesJsonParser.parseToItems("{broken").isEmpty())
    }

    @Test
    fun normalizerKeepsWordsAndApostrophesOnly() {
        // The curly apostrophe becomes a straight one, the comma and the exclamation mark go, and
        // the text is lowercased and trimmed.
        assertEquals("it's a cat", TextNormalizer.normalize("  It\u2019s, a CAT!  "))
    }

    @Test
    fun anUpdatesBareHashIsCheckedWithTheAlgorithmItsLengthNames() {
        val apk = java.io.File.createTempFile("update", ".apk").apply { writeText("apk") }
        for (algorithm in listOf("md5", "sha-1", "sha-256")) {
            // Each algorithm's hex length differs (32 for MD5, 40 for SHA-1, 64 for SHA-256). The
            // algorithm parsed from a bare hex string must rebuild the same hash.
            val (algo, hex) = AppUpdater.parseHashSpec(AppUpdater.computeFileHash(apk, algorithm))!!
            assertEquals(hex, AppUpdater.computeFileHash(apk, algo))
        }
    }
}
