// A small stand-in for SuperTextView (com.allen.library), written from this app's calls: a plain
// clickable row showing its android:text.
package com.allen.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class SuperTextView extends TextView {

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getGravity() == (Gravity.TOP | Gravity.START)) {
            setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        }
        setClickable(true);
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad * 3 / 4, pad, pad * 3 / 4);
        }
    }
}
