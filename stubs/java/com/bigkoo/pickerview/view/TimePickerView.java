// A small stand-in for Android-PickerView's TimePickerView, written from this app's calls: a Dialog
// with an android.widget.DatePicker and, when hours or minutes are wanted, a 24-hour
// android.widget.TimePicker. 确定 calls the OnTimeSelectListener with the chosen Date (seconds and
// milliseconds zero; midnight without a TimePicker) and dismisses; 取消 dismisses.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends Dialog {

    private final DatePicker datePicker;
    private final TimePicker timePicker;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean withTime) {
        super(context);
        PickerLayout layout = new PickerLayout(context);
        Calendar now = Calendar.getInstance();
        // spinner wheels (the Holo styles) rather than a calendar and a clock face
        Context wheels = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog);
        datePicker = new DatePicker(wheels);
        datePicker.setCalendarViewShown(false);
        datePicker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH));
        layout.body.addView(datePicker, wrap());
        if (withTime) {
            timePicker = new TimePicker(wheels);
            timePicker.setIs24HourView(true);
            timePicker.setHour(now.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(now.get(Calendar.MINUTE));
            layout.body.addView(timePicker, wrap());
        } else {
            timePicker = null;
        }
        layout.submit.setOnClickListener(v -> {
            Calendar chosen = Calendar.getInstance();
            chosen.clear();
            chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                    timePicker == null ? 0 : timePicker.getHour(),
                    timePicker == null ? 0 : timePicker.getMinute(), 0);
            if (listener != null) {
                listener.onTimeSelect(chosen.getTime(), v);
            }
            dismiss();
        });
        layout.cancel.setOnClickListener(v -> dismiss());
        setContentView(layout.root);
    }

    private static LinearLayout.LayoutParams wrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
