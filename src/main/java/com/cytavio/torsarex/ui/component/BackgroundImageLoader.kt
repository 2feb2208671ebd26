package com.cytavio.torsarex.ui.component

import android.widget.ImageView
import androidx.core.view.isVisible
import com.bumptech.glide.Glide

/** Shows a chat's scene picture behind the conversation; a chat without one shows none. */
class BackgroundImageLoader(private val imageView: ImageView) {
    fun loadImage(url: String?) {
        val address = url?.trim().orEmpty()
        imageView.isVisible = address.isNotEmpty()
        if (address.isNotEmpty()) Glide.with(imageView.context.applicationContext).load(address).centerCrop().into(imageView)
    }

    fun cancel() = Glide.with(imageView.context.applicationContext).clear(imageView)
}
