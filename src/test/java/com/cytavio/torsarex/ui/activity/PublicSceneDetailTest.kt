package com.cytavio.torsarex.ui.activity

import android.content.Intent
import android.view.View
import com.cytavio.torsarex.R
import com.cytavio.torsarex.ScreenTest
import com.cytavio.torsarex.network.dto.AnnotationResponse
import com.cytavio.torsarex.network.dto.SceneDetailResponse
import com.google.gson.JsonParser
import org.junit.Assert.assertTrue
import org.junit.Test

class PublicSceneDetailTest : ScreenTest() {
    @Test
    fun showsTheSceneWithItsSentencesAndGrammar() {
        signIn()
        server.store.library.scenes[7L] = SceneDetailResponse(
            7, "在咖啡馆", "", "点一杯咖啡", 1, "餐饮",
            sentencesJson = """[{"sentence":"A latte, please.","translation":"请给我一杯拿铁。"}]""",
            grammarJson = JsonParser.parseString("""{"grammarPoints":[{"title":"礼貌请求","priority":1,"pattern":"..., please."}]}"""),
            annotations = listOf(AnnotationResponse("cup", "杯子", 0.4f, 0.5f), AnnotationResponse("menu", "菜单", 0.6f, 0.3f))
        )
        val screen = show(PublicSceneDetailActivity::class.java, Intent(app, PublicSceneDetailActivity::class.java).putExtra("server_scene_id", 7L))
        waitFor("the scene") { "在咖啡馆" in texts(screen) }
        val shown = texts(screen)
        assertTrue(shown.toString(), "2个单词" in shown && "礼貌请求" in shown && shown.any { "A latte, please." in it })
        assertTrue(screen.requireViewById<View>(R.id.btn_scene_challenge).visibility == View.VISIBLE)
    }
}
