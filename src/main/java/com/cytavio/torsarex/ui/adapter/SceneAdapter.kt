/*
 * Shows a list of scenes followed by a footer row that drives pagination. SceneRow items bind as
 * scene cards, and any other item becomes the footer, which shows the adapter's pagingState rather
 * than its own item. When bound in the loading state, the footer posts onLoadMore; in the error
 * and other states it hands clicks to LoadMoreClickListener.
 */
package com.cytavio.torsarex.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ItemLoadMoreBinding
import com.cytavio.torsarex.databinding.ItemSceneBinding
import com.cytavio.torsarex.model.PagingState
import com.cytavio.torsarex.network.dto.SceneResponse

import com.cytavio.torsarex.ui.adapter.SceneItem as SceneRow

class SceneAdapter(
    private val onItemClick: (SceneResponse) -> Unit,
    private val onLoadMore: () -> Unit,
    private val onRetryLoadMore: () -> Unit
) : ListAdapter<BaseAdapterItem, RecyclerView.ViewHolder>(SceneDiffCallback()) {

    /**
     * Read only when the footer binds; assigning it does not notify the adapter, so the new state
     * shows only after the footer is rebound.
     */
    var pagingState: PagingState = PagingState.Idle

    sealed class SceneItem {
        data class Scene(val scene: SceneResponse) : SceneItem()
        object LoadMore : SceneItem()
    }

    /**
     * Returns 0 for SceneRow items and 1 for anything else, so every non-scene item renders as the
     * load-more row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is SceneRow -> SceneViewHolder.VIEW_TYPE
            else -> LoadMoreViewHolder.VIEW_TYPE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            SceneViewHolder.VIEW_TYPE -> {
                val binding = ItemSceneBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                SceneViewHolder(binding, onItemClick)
            }
            LoadMoreViewHolder.VIEW_TYPE -> {
                val binding = ItemLoadMoreBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                LoadMoreViewHolder(binding, onLoadMore, onRetryLoadMore)
            }
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    /**
     * The cast holds because only SceneRow items get scene holders; the footer ignores its item
     * and shows pagingState.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SceneViewHolder -> holder.bind((getItem(position) as SceneRow).scene)
            is LoadMoreViewHolder -> holder.bind(pagingState)
        }
    }

    class SceneViewHolder(
        private val binding: ItemSceneBinding,
        private val onItemClick: (SceneResponse) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The listener is reset on each bind so a recycled holder reports the scene it now shows,
         * not the one it showed before.
         */
        fun bind(scene: SceneResponse) {
            binding.tvSceneTitle.text = scene.title
            binding.tvUploaderName.text = "by ${scene.nickname}"
            // RoundedCorners takes pixels, so the radius is 12 px on any screen density; one
            // drawable serves as both placeholder and error image.
            Glide.with(binding.ivThumbnail.context)
                .load(scene.imageUrl)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.ic_recommend)
                        .error(R.drawable.ic_recommend)
                        .transform(RoundedCorners(12))
                )
                .into(binding.ivThumbnail)

            binding.root.setOnClickListener { onItemClick(scene) }
        }

        companion object {
            const val VIEW_TYPE = 0
        }
    }

    class LoadMoreViewHolder(
        private val binding: ItemLoadMoreBinding,
        internal val onLoadMore: () -> Unit,
        internal val onRetryLoadMore: () -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Idle and any state other than LoadingMore or LoadMoreError fall to the else branch and
         * show the load-more prompt.
         */
        fun bind(pagingState: PagingState) {
            when {
                pagingState is PagingState.LoadingMore -> {
                    binding.progressBar.visibility = View.VISIBLE
                    binding.tvLoadMore.visibility = View.VISIBLE
                    binding.tvLoadMore.text = "加载中..."
                    binding.btnRetry.visibility = View.GONE
                    // Posted so the callback runs after this bind returns, outside RecyclerView's
                    // layout pass; each bind in this state posts one more call.
                    binding.root.post { onLoadMore() }
                }
                pagingState is PagingState.LoadMoreError -> {
                    binding.progressBar.visibility = View.GONE
                    binding.tvLoadMore.visibility = View.VISIBLE
                    binding.tvLoadMore.text = pagingState.message
                    binding.btnRetry.visibility = View.VISIBLE
                    // The retry button here, and the whole footer in the else branch, get
                    // LoadMoreClickListener instances built from this holder with different int
                    // arguments.
                    binding.btnRetry.setOnClickListener(LoadMoreClickListener(this, 0))
                }
                else -> {
                    binding.progressBar.visibility = View.GONE
                    binding.tvLoadMore.visibility = View.VISIBLE
                    binding.tvLoadMore.text = "加载更多"
                    binding.btnRetry.visibility = View.GONE
                    binding.root.setOnClickListener(LoadMoreClickListener(this, 1))
                }
            }
        }

        companion object {
            const val VIEW_TYPE = 1
        }
    }
}
