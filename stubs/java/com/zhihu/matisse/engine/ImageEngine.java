// A small stand-in for Matisse's ImageEngine, written from this app's calls (the app's Glide engine
// implements it).
package com.zhihu.matisse.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
}
