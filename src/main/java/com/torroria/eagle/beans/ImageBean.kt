/*
 * Immutable wrapper around one nullable string, src, which alone decides equality.
 */
package com.torroria.eagle.beans

data class ImageBean (
        val src: String?
)
