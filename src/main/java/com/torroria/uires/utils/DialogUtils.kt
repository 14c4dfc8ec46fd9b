package com.torroria.uires.utils

import android.view.WindowManager
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Makes the dialog about 85% of the screen wide. The dialog is created first, since creating it
 * sets a floating window back to wrap_content; show() keeps the width set here.
 */
fun MaterialDialog.compileSize(): MaterialDialog {
    val width = (context.resources.displayMetrics.widthPixels * 0.85f).toInt()
    create()
    window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
    return this
}
