/*
 * Shows scene details, each as one image with annotation markers, in one of two modes fixed at
 * construction. In edit mode the editable view is shown and wired to the click, add and delete
 * callbacks; otherwise the read-only view is shown with only the click callback. Both views sit in
 * the same item layout, so each bind hides the one not in use. The holder carries the callbacks
 * and builds the Glide options that both modes share.
 */
package com.cytavio.torsarex.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ItemSceneDetailBinding
import com.cytavio.torsarex.network.dto.SceneDetailResponse

class SceneDetailAdapter(
    private val onAnnotationClick: (com.cytavio.torsarex.network.dto.AnnotationResponse) -> Unit,
    private val onAnnotationAdd: ((Float, Float) -> Unit)? = null,
    private val onAnnotationDelete: ((com.cytavio.torsarex.network.dto.AnnotationResponse) -> Unit)? = null,
    private val editMode: Boolean = false
) : ListAdapter<SceneDetailResponse, RecyclerView.ViewHolder>(SceneDetailDiffCallback()) {

    /**
     * There is a single view type, and every holder receives the same callbacks and mode the
     * adapter was built with.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemSceneDetailBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return SceneDetailViewHolder(
            binding,
            onAnnotationClick,
            onAnnotationAdd,
            onAnnotationDelete,
            editMode
        )
    }

    /**
     * Inside apply, editMode and the callbacks resolve to the holder's copies, which
     * onCreateViewHolder filled from the adapter's own, so both always agree.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val sceneDetail = getItem(position)
        (holder as SceneDetailViewHolder).apply {
            if (editMode) {
                binding.imageAnnotationView.visibility = View.GONE
                binding.editableAnnotationView.visibility = View.VISIBLE
                Glide.with(binding.editableAnnotationView.context)
                    .load(sceneDetail.imageUrl)
                    .apply(buildRequestOptions())
                    .into(binding.editableAnnotationView)
                binding.editableAnnotationView.setAnnotations(sceneDetail.annotations)
                binding.editableAnnotationView.setOnAnnotationClickListener { annotation ->
                    onAnnotationClick(annotation)
                }

                // The add and delete listeners are registered only when their callbacks are
                // non-null; with a null callback this adapter gives the view no such listener.
                onAnnotationAdd?.let { addCallback ->
                    binding.editableAnnotationView.setOnAnnotationAddListener { normalizedX, normalizedY ->
                        addCallback(normalizedX, normalizedY)
                    }
                }

                onAnnotationDelete?.let { deleteCallback ->
                    binding.editableAnnotationView.setOnAnnotationDeleteListener { annotation ->
                        deleteCallback(annotation)
                    }
                }
            } else {
                binding.imageAnnotationView.visibility = View.VISIBLE
                binding.editableAnnotationView.visibility = View.GONE
                // Logged only in view mode, with the image URL and title of the scene being bound.
                XLog.d("[SceneDetailAdapter] current scene imageUrl:" + sceneDetail.imageUrl + ",title:" + sceneDetail.title)
                Glide.with(binding.imageAnnotationView.context)
                    .load(sceneDetail.imageUrl)
                    .apply(buildRequestOptions())
                    .into(binding.imageAnnotationView)
                binding.imageAnnotationView.setAnnotations(sceneDetail.annotations)
                binding.imageAnnotationView.setOnAnnotationClickListener { annotation ->
                    onAnnotationClick(annotation)
                }
            }
        }
    }

    class SceneDetailViewHolder(
        val binding: ItemSceneDetailBinding,
        val onAnnotationClick: (com.cytavio.torsarex.network.dto.AnnotationResponse) -> Unit,
        val onAnnotationAdd: ((Float, Float) -> Unit)?,
        val onAnnotationDelete: ((com.cytavio.torsarex.network.dto.AnnotationResponse) -> Unit)?,
        val editMode: Boolean
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * getDimensionPixelSize converts the dimension to whole pixels, so the radius follows
         * screen density; a 6dp value at density 2 gives 12 px. MultiTransformation applies
         * CenterInside first, so the corners are rounded on the image already fitted inside the
         * view.
         */
        fun buildRequestOptions(): RequestOptions {
            val cornerRadius =
                binding.root.resources.getDimensionPixelSize(R.dimen.scene_detail_image_corner_radius)
            return RequestOptions()
                .placeholder(R.drawable.ic_recommend)
                .error(R.drawable.ic_recommend)
                .transform(
                    MultiTransformation(
                        CenterInside(),
                        RoundedCorners(cornerRadius)
                    )
                )
        }
    }
}
