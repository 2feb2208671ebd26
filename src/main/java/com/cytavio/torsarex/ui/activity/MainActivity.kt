/*
 * Hosts four tab fragments under a bottom navigation bar and switches tabs by hiding every added
 * fragment and then showing or adding the chosen one, so hidden fragments keep their state.
 * currentTab is the shared state: it is restored from the saved bundle, written by showFragment,
 * and read by the back handling and the sound check. A selection first decides whether to play the
 * sound, comparing against the old currentTab, and only then switches, which overwrites
 * currentTab. onResume reapplies the visible fragment's status bar and reloads the review summary,
 * whose flow shows or hides a badge on the profile tab.
 */
package com.cytavio.torsarex.ui.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ActivityMainBinding
import com.cytavio.torsarex.manager.SoundEffect
import com.cytavio.torsarex.manager.UiSoundEffectManager
import com.cytavio.torsarex.ui.fragment.GameFragment
import com.cytavio.torsarex.ui.fragment.LibraryFragment
import com.cytavio.torsarex.ui.fragment.ProfileFragment
import com.cytavio.torsarex.ui.fragment.RecommendFragment
import com.cytavio.torsarex.viewmodel.ReviewViewModel
import kotlinx.coroutines.launch

class MainActivity : BaseActivity() {

    private lateinit var binding: ActivityMainBinding
    private val reviewViewModel: ReviewViewModel by viewModels()

    /**
     * Menu item id of the selected tab, starting at the game tab.
     */
    private var currentTab = R.id.nav_game

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        XLog.d("MainActivity created")

        // After recreation the FragmentManager restores fragments under their tags, so
        // getOrCreateFragment finds and reuses them instead of adding duplicates.
        currentTab = savedInstanceState?.getInt(KEY_CURRENT_TAB, R.id.nav_game) ?: R.id.nav_game

        UiSoundEffectManager.load(this, SoundEffect.SWITCH_TAB)
        initViews()
        observeReviewSummary()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CURRENT_TAB, currentTab)
    }

    /**
     * Setting selectedItemId goes through the item listener, so returning to the game tab plays
     * the sound and switches fragments just as a tap does.
     */
    override fun onBackPressed() {
        if (currentTab != R.id.nav_game) {
            // 如果当前不在游戏页面，返回到游戏页面
            binding.bottomNavigation.selectedItemId = R.id.nav_game
        } else {
            // 如果已经在游戏页面，执行默认的返回行为
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // 应用当前Fragment的状态栏配置
        currentVisibleFragment()?.applyStatusBar()

        // The collector started in observeReviewSummary receives the reloaded summary and updates
        // the badge.
        reviewViewModel.loadReviewSummary()
    }

    private fun initViews() {
        binding.bottomNavigation.setOnItemSelectedListener { menuItem ->
            playTabSwitchSoundIfNeeded(menuItem.itemId)
            showFragment(menuItem.itemId)
            true
        }

        // 设置默认选中
        binding.bottomNavigation.selectedItemId = currentTab
    }

    private fun observeReviewSummary() {
        // Collection runs until lifecycleScope is cancelled when the activity is destroyed, so the
        // badge also updates while the activity is stopped.
        lifecycleScope.launch {
            reviewViewModel.reviewSummary.collect { summary ->
                updateProfileBadge(summary?.pendingReviewCount ?: 0L)
            }
        }
    }

    private fun playTabSwitchSoundIfNeeded(tabId: Int) {
        if (!shouldPlayTabSwitchSound(tabId)) {
            return
        }

        UiSoundEffectManager.play(this, SoundEffect.SWITCH_TAB)
    }

    private fun showFragment(tabId: Int) {
        // currentTab changes even for an unknown id, although no fragment is then switched.
        currentTab = tabId

        val targetFragment = findTargetFragment(tabId) ?: return
        switchToFragment(targetFragment.first, targetFragment.second)
    }

    private fun findTargetFragment(tabId: Int): Pair<Fragment, String>? {
        return when (tabId) {
            R.id.nav_game -> getOrCreateFragment(TAG_GAME) { GameFragment() } to TAG_GAME
            R.id.nav_library -> getOrCreateFragment(TAG_LIBRARY) { LibraryFragment() } to TAG_LIBRARY
            R.id.nav_recommend -> getOrCreateFragment(TAG_RECOMMEND) { RecommendFragment() } to TAG_RECOMMEND
            R.id.nav_profile -> getOrCreateFragment(TAG_PROFILE) { ProfileFragment() } to TAG_PROFILE
            else -> null
        }
    }

    private fun getOrCreateFragment(tag: String, creator: () -> Fragment): Fragment {
        // creator runs only when no fragment with this tag exists; switchToFragment then adds the
        // new one under that same tag.
        return supportFragmentManager.findFragmentByTag(tag) ?: creator()
    }

    private fun currentVisibleFragment(): StatusBarController? {
        // Returns the first visible fragment implementing StatusBarController, or null, in which
        // case onResume skips the status bar step.
        return supportFragmentManager.fragments
            .firstOrNull { it.isVisible && it is StatusBarController } as? StatusBarController
    }

    private fun switchToFragment(targetFragment: Fragment, tag: String) {
        val transaction = supportFragmentManager.beginTransaction()

        // 隐藏所有已添加的Fragment
        supportFragmentManager.fragments.forEach { fragment ->
            if (fragment.isAdded) {
                // The target is hidden here too if already added; the later show in the same
                // transaction leaves it visible.
                transaction.hide(fragment)
            }
        }

        // 显示或添加目标Fragment
        if (targetFragment.isAdded) {
            transaction.show(targetFragment)
        } else {
            transaction.add(R.id.fragment_container, targetFragment, tag)
        }

        // Does not throw when called after onSaveInstanceState, but such a commit can be lost if
        // the activity is then recreated.
        transaction.commitAllowingStateLoss()
    }

    private fun updateProfileBadge(pendingCount: Long) {
        val badge = binding.bottomNavigation.getOrCreateBadge(R.id.nav_profile)
        badge.backgroundColor = getColor(R.color.review_navigation_badge)
        // Only visibility changes and no number is shown: a count of 3 shows the badge, 0 hides
        // it.
        badge.isVisible = pendingCount > 0
    }

    private fun shouldPlayTabSwitchSound(tabId: Int): Boolean {
        // Reselecting the current tab plays no sound.
        return tabId != currentTab
    }

    companion object {
        private const val KEY_CURRENT_TAB = "current_tab"
        private const val TAG_GAME = "GameFragment"
        private const val TAG_LIBRARY = "LibraryFragment"
        private const val TAG_RECOMMEND = "RecommendFragment"
        private const val TAG_PROFILE = "ProfileFragment"
    }
}
