/*
 * Walks the recommend tab down to one scene. One category and two scenes are put in the stub
 * server's library, and the bottom navigation is switched to the recommend tab. The first category
 * row is tapped to open the category screen, and once its scenes and their uploader show, the
 * second scene row is tapped. The test checks that this starts the public scene screen with that
 * scene's id.
 */
package com.cytavio.torsarex.ui.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cytavio.torsarex.R
import com.cytavio.torsarex.ScreenTest
import com.cytavio.torsarex.network.dto.CategoryResponse
import com.cytavio.torsarex.network.dto.SceneDetailResponse
import com.cytavio.torsarex.ui.activity.CategoryDetailActivity
import com.cytavio.torsarex.ui.activity.MainActivity
import com.cytavio.torsarex.ui.activity.PublicSceneDetailActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test

class RecommendFragmentTest : ScreenTest() {
    @Test
    fun recommendTabBrowsesACategoryDownToOneOfItsScenes() {
        signIn()
        // The scenes below carry the same 3 and 校园 as this category, which places them in it.
        server.store.library.categories += CategoryResponse(1, 3, "校园")
        listOf(21L to "图书馆", 22L to "食堂").forEach { (id, title) ->
            server.store.library.scenes[id] = SceneDetailResponse(id, title, "", null, 3, "校园", uploadedBy = "小林", annotations = emptyList())
        }
        val host = show(MainActivity::class.java)
        // Selecting the menu item is what switches MainActivity to the recommend tab.
        host.requireViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_recommend
        waitFor("the categories") { "校园" in texts(host) }

        host.requireViewById<RecyclerView>(R.id.recycler_view_categories).getChildAt(0).performClick()
        val category = next(host) as CategoryDetailActivity
        // by 小林 is the uploader's name as the scene rows show it.
        waitFor("the category's scenes") { texts(category).containsAll(listOf("图书馆", "食堂", "by 小林")) }

        // The second row is expected to be 食堂, so its id, 22, is the extra checked below.
        category.requireViewById<RecyclerView>(R.id.recycler_view_scenes).getChildAt(1).performClick()
        val detail = nextIntent(category)
        assertEquals(PublicSceneDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(22L, detail.getLongExtra("server_scene_id", 0))
    }
}
