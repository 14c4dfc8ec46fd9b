/*
 * Builds a horizontal top bar in code from three text views in a row: a back text, a bold
 * single-line title that takes the spare width, and a menu text. Tapping the back text finishes
 * the activity that hosts the bar. The title comes from setTitle or from android:text in the
 * layout. The menu shows only after showMenu, and its action is set through setMenuClickListener.
 */
package com.torroria.uires.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bar at the top of a screen: 返回 (finishes the activity), the title, and a menu text that
 * stays hidden until showMenu(text). The title may also come from android:text in the layout.
 */
public class TitleBar extends LinearLayout {

    /**
     * The colour is ARGB with the alpha byte FF, so the bar is opaque.
     */
    private static final int BACKGROUND = 0xFF1E88E5;

    private final TextView backView;
    private final TextView titleView;
    private final TextView menuView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(BACKGROUND);
        setMinimumHeight(dp(48));

        // The click looks up the activity only when it happens, unwrapping getContext(). If no
        // activity is found, the tap does nothing.
        backView = text(context, "‹ 返回", 15);
        backView.setOnClickListener(v -> {
            Activity activity = activityOf(getContext());
            if (activity != null) {
                activity.finish();
            }
        });
        titleView = text(context, "", 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        menuView = text(context, "", 15);
        menuView.setVisibility(View.GONE);

        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Zero width with weight 1 makes the title fill whatever back and menu leave. A title that
        // is too long is cut with an ellipsis at the end.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        if (attrs != null) {
            // Only android:text is read from the layout. With no text set, the title stays empty.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence title = a.getText(0);
            a.recycle();
            if (title != null) {
                setTitle(title);
            }
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    /**
     * Each call replaces the text and makes the menu visible; nothing in the bar hides it again.
     */
    public void showMenu(String text) {
        menuView.setText(text);
        menuView.setVisibility(View.VISIBLE);
    }

    public void setMenuClickListener(View.OnClickListener listener) {
        menuView.setOnClickListener(listener);
    }

    private TextView text(Context context, String text, int sp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(dp(16), 0, dp(16), 0);
        return view;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel. For example, dp(16) at density 1.33 gives 21.28 + 0.5 =
        // 21.78, which is cut to 21.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static Activity activityOf(Context context) {
        // Walks down the chain of ContextWrapper base contexts until it meets an Activity. A
        // context that is not a wrapper ends the loop, and the result is null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
