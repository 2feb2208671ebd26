/*
 * Shows one page of common expressions as a list and plays a spoken version of any sentence the
 * user taps. The activity reads a page id and title from its Intent and asks
 * CommonExpressionsViewModel to load the sentences. It collects three flows from that view model:
 * the list state, the row whose audio is loading, and audio events. A tap asks the view model for
 * audio for that row. When a Ready event brings back a file, a MediaPlayer plays it. The adapter's
 * selectedPosition and playingPosition fields drive the loading and playing row highlights, and
 * they are kept in step with the player here.
 */
package com.cytavio.torsarex.ui.activity

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ActivityCommonExpressionsBinding
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.SceneCommonExpressionDTO
import com.cytavio.torsarex.ui.adapter.CommonExpressionsAdapter
import com.cytavio.torsarex.viewmodel.CommonExpressionsViewModel
import com.cytavio.torsarex.viewmodel.ErrorState
import com.cytavio.torsarex.viewmodel.Ready
import com.cytavio.torsarex.viewmodel.AudioEvent
import java.io.File
import kotlinx.coroutines.launch

/**
 * Tracks playback twice: once in its own playingPosition for toggle decisions, and once in the
 * adapter's playingPosition for drawing rows.
 */
class CommonExpressionsActivity : BaseActivity() {

    companion object {
        private const val EXTRA_PAGE_ID = "extra_page_id"
        private const val EXTRA_PAGE_TITLE = "extra_page_title"
        /**
         * Default when the page id extra is missing; any id of zero or below is rejected in
         * loadPageExpressions.
         */
        private const val INVALID_PAGE_ID = -1L

        /**
         * Builds the Intent this activity expects, so callers need not know the extra keys.
         */
        fun start(context: Context, pageId: Long, pageTitle: String) {
            val intent = Intent(context, CommonExpressionsActivity::class.java).apply {
                putExtra(EXTRA_PAGE_ID, pageId)
                putExtra(EXTRA_PAGE_TITLE, pageTitle)
            }
            context.startActivity(intent)
        }

        /**
         * Any media player completion ends playback the same way a manual stop does, clearing the
         * playing row.
         */
        @JvmStatic
        fun onPlayerCompletion(activity: CommonExpressionsActivity, mediaPlayer: MediaPlayer) = activity.stopPlayback()

        /**
         * 播放器播放异常时的统一处理
         */
        @JvmStatic
        fun onPlayerError(activity: CommonExpressionsActivity, mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean {
            XLog.e("常用表达 MediaPlayer 错误 what=$what extra=$extra")
            activity.stopPlayback()
            // Returning true tells MediaPlayer the error is handled, so it does not also fire its
            // completion callback afterwards.
            return true
        }
    }

    private lateinit var binding: ActivityCommonExpressionsBinding
    private val viewModel: CommonExpressionsViewModel by viewModels()

    /**
     * A tap on any row goes to playExpression with the row's index and item.
     */
    private val adapter = CommonExpressionsAdapter { position, item ->
        playExpression(position, item)
    }

    private var mediaPlayer: MediaPlayer? = null
    /**
     * Set only after a player has started without error, and cleared by every stopPlayback call.
     */
    private var playingPosition: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCommonExpressionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupRecyclerView()
        bindPageTitle()
        observeViewModel()
        // This runs after observeViewModel, so the collectors are already active when the load
        // begins.
        loadPageExpressions()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.elevation = 0f
        binding.toolbar.stateListAnimator = null
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun setupRecyclerView() {
        binding.rvExpressions.layoutManager = LinearLayoutManager(this)
        binding.rvExpressions.adapter = adapter
    }

    /**
     * 设置页面标题（来自 Intent 传递的 pageTitle）
     */
    private fun bindPageTitle() {
        // A missing extra becomes an empty string, so a null title and a blank title both fall
        // back to the default string resource.
        val pageTitle = intent.getStringExtra(EXTRA_PAGE_TITLE).orEmpty()
        binding.tvPageTitle.text = if (pageTitle.isBlank()) {
            getString(R.string.common_expression_title)
        } else {
            pageTitle
        }
    }

    /**
     * 加载当前常用表达页面的句子列表
     */
    private fun loadPageExpressions() {
        val pageId = intent.getLongExtra(EXTRA_PAGE_ID, INVALID_PAGE_ID)
        // Covers both a missing extra (-1) and a zero id; the user sees a toast and the screen
        // closes without a request.
        if (pageId <= 0L) {
            Toast.makeText(this, R.string.common_expression_invalid_page, Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        viewModel.loadExpressions(pageId)
    }

    /**
     * 监听句子列表、语音加载位置与语音事件
     */
    private fun observeViewModel() {
        // Each collector runs in lifecycleScope, so all three stop when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.expressions.collect { result ->
                handleExpressionsState(result)
            }
        }

        lifecycleScope.launch {
            viewModel.loadingAudioPosition.collect { position ->
                // 刷新旧的与新的语音加载条目
                val previous = adapter.selectedPosition
                adapter.selectedPosition = position
                // The range check skips indices that no longer fit the current list, for example
                // after the list is replaced.
                if (previous != null && previous in 0 until adapter.currentList.size) {
                    adapter.notifyItemChanged(previous)
                }
                if (position != null && position in 0 until adapter.currentList.size) {
                    adapter.notifyItemChanged(position)
                }
            }
        }

        lifecycleScope.launch {
            viewModel.audioEvent.collect { event ->
                handleAudioEvent(event)
            }
        }
    }

    /**
     * 根据列表请求状态更新空态和列表展示
     */
    private fun handleExpressionsState(result: Result<List<SceneCommonExpressionDTO>>) {
        when (result) {
            Result.Loading -> {
                showLoading()
            }
            is Result.Success -> {
                showExpressions(result.data)
            }
            is Result.Error -> {
                showError(result.message)
            }
        }
    }

    /**
     * 统一处理语音生成成功与错误事件
     */
    private fun handleAudioEvent(event: AudioEvent) {
        when (event) {
            is Ready -> {
                playAudio(event.position, event.file)
            }
            is ErrorState -> {
                Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 播放某一句 TTS 音频，该句正在播放时则停止
     */
    private fun playAudio(position: Int, file: File) {
        // playExpression stops playback before it requests audio, so a Ready event usually finds
        // nothing playing and starts the player. A Ready for the row already playing acts as a
        // stop instead.
        if (playingPosition != position) {
            startMediaPlayer(position, file)
        } else {
            stopPlayback()
        }
    }

    /**
     * 请求句子语音，该句正在播放时则停止
     */
    private fun playExpression(position: Int, item: SceneCommonExpressionDTO) {
        // Tapping a different row stops the current audio before asking for new audio; tapping the
        // playing row only stops it.
        if (playingPosition != position) {
            stopPlayback()
            viewModel.playExpression(position, item.englishSentence)
        } else {
            stopPlayback()
        }
    }

    /**
     * 创建并启动播放器
     */
    private fun startMediaPlayer(position: Int, file: File) {
        // Keeps a handle on the new player so the catch block can tell whether it was ever stored
        // in mediaPlayer.
        var player: MediaPlayer? = null
        try {
            // prepare() is the synchronous call, so loading the file happens on this thread before
            // start().
            mediaPlayer = MediaPlayer().also { player = it }.apply {
                setDataSource(file.absolutePath)
                setOnCompletionListener(BaseActivityCompletionListener(this@CommonExpressionsActivity, 1))
                setOnErrorListener(BaseActivityErrorListener(this@CommonExpressionsActivity, 3))
                prepare()
                start()
            }
            // The position is recorded only after start() succeeds. The previous row's highlight
            // is cleared, and the new row's highlight is set.
            playingPosition = position
            val previous = adapter.playingPosition
            adapter.playingPosition = position
            if (previous != null && previous in 0 until adapter.currentList.size) {
                adapter.notifyItemChanged(previous)
            }
            if (position in 0 until adapter.currentList.size) {
                adapter.notifyItemChanged(position)
            }
        } catch (e: Throwable) {
            // If the failure came before the assignment to mediaPlayer, the new player is released
            // here. If it came after, the player is left in mediaPlayer for stopPlayback to
            // release.
            if (mediaPlayer !== player) {
                player?.runCatching { release() }
            }
            XLog.e("常用表达语音播放失败", e)
            Toast.makeText(this, R.string.common_expression_tts_failed, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 停止并释放播放器
     */
    private fun stopPlayback() {
        // stop() can throw when the player is not in a playable state. The exception is ignored so
        // that release and the state reset below still happen.
        try {
            mediaPlayer?.stop()
        } catch (_: Throwable) {
        }
        // With no player, these lines do nothing, and the method only clears the adapter highlight
        // and playingPosition.
        mediaPlayer?.runCatching { release() }
        mediaPlayer = null
        val previous = adapter.playingPosition
        adapter.playingPosition = null
        if (previous != null && previous in 0 until adapter.currentList.size) {
            adapter.notifyItemChanged(previous)
        }
        playingPosition = null
    }

    /**
     * 展示列表内容并控制列表/空态/加载态
     */
    private fun showExpressions(items: List<SceneCommonExpressionDTO>) {
        binding.progressBar.visibility = View.GONE
        // The progress bar is hidden before the new list is shown. An empty list shows the empty
        // layout in place of the RecyclerView.
        adapter.submitList(items)
        binding.layoutEmpty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        binding.rvExpressions.visibility = if (items.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * 在列表加载失败时展示空态与错误描述
     */
    private fun showError(message: String?) {
        binding.progressBar.visibility = View.GONE
        binding.rvExpressions.visibility = View.GONE
        binding.layoutEmpty.visibility = View.VISIBLE
        // A null message sets empty text, so the empty layout shows no description.
        binding.tvEmptyDesc.text = message
    }

    /**
     * 展示加载指示器并隐藏列表/空态
     */
    private fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
        binding.rvExpressions.visibility = View.GONE
        binding.layoutEmpty.visibility = View.GONE
    }

    override fun onDestroy() {
        // Releases any active player before the activity is torn down.
        stopPlayback()
        super.onDestroy()
    }
}
