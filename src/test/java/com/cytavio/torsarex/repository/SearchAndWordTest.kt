/*
 * Exercises SceneRepository's search history, suggestions and scene search, together with
 * WordRepository's dictionary lookups, against the local database and canned HTTP replies. History
 * and suggestions are kept locally; searchScenes and the word lookups go over the network. The
 * Chinese-to-English test routes by path through its own Dispatcher, so one lookup can reach two
 * endpoints.
 */
package com.cytavio.torsarex.repository

import com.cytavio.torsarex.database.entity.LocalScene
import com.cytavio.torsarex.ServerTest
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.QuickWordData
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Test

class SearchAndWordTest : ServerTest() {
    private val api get() = NetworkClient.getApiServices(app)
    private val search by lazy { SceneRepository(db, api.sceneApi) }
    private val words by lazy { WordRepository(api.wordApi) }

    @Test
    fun searchHistoryKeepsTheTenLatestDistinctKeywordsUntilCleared() = runBlocking {
        (1..11).forEach { search.addSearchHistory("k$it") }
        // Adding k5 again moves it to the front instead of duplicating it; with eleven distinct
        // keywords, the oldest, k1, drops off so that ten remain.
        search.addSearchHistory("k5")
        assertEquals(listOf("k5", "k11", "k10", "k9", "k8", "k7", "k6", "k4", "k3", "k2"),
            (search.getSearchHistory() as Result.Success).data)
        search.clearSearchHistory()
        assertEquals(Result.Success(emptyList<String>()), search.getSearchHistory())
    }

    @Test
    fun suggestionsJoinHistoryLocalTitlesAndBuiltPhrases() = runBlocking {
        listOf("狗", "小猫", "小猫咪").forEach { search.addSearchHistory(it) }
        db.localSceneDao().insertScene(LocalScene(serverSceneId = 1, title = "小猫钓鱼", imagePath = "", status = "SUCCESS"))
        // For 小猫, matching history comes first with the exact match left out, then local scene
        // titles, then two phrases built from the keyword; 狗, whose only match is itself, gives an
        // empty list with no built phrases.
        assertEquals(listOf("小猫咪", "小猫钓鱼", "小猫场景", "小猫学习"),
            (search.getSearchSuggestions("小猫") as Result.Success).data)
        assertEquals(emptyList<String>(), (search.getSearchSuggestions("狗") as Result.Success).data)
    }

    @Test
    fun sceneSearchReadsThePageAndNamesHttpFailures() = runBlocking {
        serve("GET /v1/scenes/search" to reply(200,
            """{"scenes":[{"sceneId":7,"title":"小猫钓鱼","imageUrl":"u7","uploaderNickname":"n"}],"page":1,"size":10,"total":11,"hasMore":true}"""))
        val page = (search.searchScenes("小猫") as Result.Success).data
        assertEquals(listOf(7L), page.items.map { it.sceneId })
        // Page 1 of size 10 out of 11 total, with hasMore true mapped to 1.
        assertEquals(listOf(1, 10, 11, 1), listOf(page.currentPage, page.pageSize, page.totalCount, if (page.hasMore) 1 else 0))
        // The keyword is percent-encoded as UTF-8, and page 1 and size 10 are what searchScenes
        // sends when it is given only a keyword.
        assertEquals("/v1/scenes/search?keyword=%E5%B0%8F%E7%8C%AB&page=1&size=10", server.takeRequest().path)

        serve()
        // With no routes served the search fails, and the failure is reported as 404 with a fixed
        // not-found message.
        assertEquals(Result.Error(404, "未找到相关场景"), search.searchScenes("狗"))
    }

    @Test
    fun aWordDetailTakesTheDictionaryEntryOrFallsBackToTheSuggestion() = runBlocking {
        serve("GET /jsonapi" to reply(200, """{"simple":{"word":[{"return-phrase":"apple","ukphone":"ˈæpl","usphone":"ˈæpəl"}]},
            "ec":{"word":[{"trs":[{"tr":[{"l":{"i":[" n. 苹果 "]}}]},{"tr":[{"l":{"i":["n. 苹果","n. 苹果树"]}}]}]}]}}"""))
        // Phonetics come from simple; each ec translation is trimmed and duplicates are removed,
        // so " n. 苹果 ", "n. 苹果" and "n. 苹果树" become two lines joined by a newline.
        assertEquals(Result.Success(QuickWordData("apple", "ˈæpl", "ˈæpəl", "n. 苹果\nn. 苹果树")),
            QuickWordDetailLambda(" apple ", words).invoke())

        serve("GET /jsonapi" to reply(200, "{}"),
            "GET /suggest" to reply(200, """{"result":{"code":0},"data":{"entries":[{"entry":"xyz","explain":"abbr. 测试\\n第二行"}]}}"""))
        // An empty dictionary reply falls back to the suggest entry, with no phonetics; the
        // backslash and n in explain become a real line break.
        assertEquals(Result.Success(QuickWordData("xyz", null, null, "abbr. 测试\n第二行")),
            QuickWordDetailLambda("xyz", words).invoke())
        // A blank word is refused with 400.
        assertEquals(400, (QuickWordDetailLambda("  ", words).invoke() as Result.Error).code)
    }

    @Test
    fun chineseToEnglishSplitsTheExplanationIntoEnglishCandidates() = runBlocking {
        // /suggest returns the Chinese entry, and every other request echoes its q parameter as
        // the return phrase, so each English candidate finds itself in the dictionary.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.requestUrl!!.encodedPath) {
                "/suggest" -> reply(200, """{"result":{"code":200},"data":{"entries":[{"entry":"跑","explain":"run; sprint，jog-trot / v. dash ... on"}]}}""")
                else -> reply(200, """{"simple":{"word":[{"return-phrase":"${request.requestUrl!!.queryParameter("q")}"}]}}""")
            }
        }
        val items = (words.cnToEnLookup(" 跑 ") as Result.Success).data
        // Splitting the explanation on ;, the full-width comma and / gives run, sprint and
        // jog-trot, with the hyphen turned into a space, while the segment starting with v. yields
        // no candidate; each candidate carries the trimmed query 跑 as its translation.
        assertEquals(listOf("run" to "跑", "sprint" to "跑", "jog trot" to "跑"), items.map { it.word to it.translation })

        serve("GET /suggest" to reply(200, """{"result":{"code":500}}"""))
        // A suggest result code of 500 ends as a 404 error.
        assertEquals(404, (words.cnToEnLookup("跑") as Result.Error).code)
    }
}
