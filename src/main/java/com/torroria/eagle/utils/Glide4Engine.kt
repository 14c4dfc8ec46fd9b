/*
 * Lets the Matisse image picker show pictures through Glide.
 */
package com.torroria.eagle.utils

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.zhihu.matisse.engine.ImageEngine

/**
 * Matisse's image engine on Glide.
 */
class Glide4Engine : ImageEngine {
    override fun loadImage(context: Context, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri) {
        // override() scales the load to resizeX by resizeY pixels.
        Glide.with(context).load(uri).override(resizeX, resizeY).into(imageView)
    }
}
