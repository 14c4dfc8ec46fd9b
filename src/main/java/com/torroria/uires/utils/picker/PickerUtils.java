/*
 * Builds pickerview dialogs. The options picker hands its submit and cancel taps to the caller.
 * The two time pickers differ only in the six type flags, which choose the columns shown. Each
 * call returns a new, unshown picker that the caller keeps and shows.
 */
package com.torroria.uires.utils.picker;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/** The app's pickers: one list of options, a date with time to the minute, and a date alone. */
public final class PickerUtils {

    /** The option picker's buttons; the caller decides when to returnData() and dismiss(). */
    public interface OptionsPickerListener {
        void confirm(View v);

        void cancel();
    }

    private PickerUtils() {
    }

    /**
     * The picker's layout must hold views tagged "submit" and "cancel", or findViewWithTag returns
     * null and setting their listeners throws. When buttons is null, both taps do nothing and the
     * picker stays open.
     */
    public static OptionsPickerView<Object> makePicker(Context ctx, List<? extends IPickerViewData> items,
                                                       OnOptionsSelectListener listener,
                                                       OptionsPickerListener buttons) {
        OptionsPickerView<Object> picker = new OptionsPickerBuilder(ctx, listener)
                .setCustomListener(content -> {
                    View submit = content.findViewWithTag("submit");
                    View cancel = content.findViewWithTag("cancel");
                    submit.setOnClickListener(v -> {
                        if (buttons != null) {
                            buttons.confirm(v);
                        }
                    });
                    cancel.setOnClickListener(v -> {
                        if (buttons != null) {
                            buttons.cancel();
                        }
                    });
                })
                .build();
        // A null items list gives an empty picker. The items are copied into a new List of Object
        // to match the picker's type.
        picker.setPicker(new ArrayList<Object>(items == null ? new ArrayList<>() : items));
        return picker;
    }

    /** Date and time, to the minute. */
    public static TimePickerView getTime(Context ctx, OnTimeSelectListener listener) {
        // The flags are year, month, day, hour, minute and second, in that order; every column
        // except seconds is shown.
        return new TimePickerBuilder(ctx, listener)
                .setType(new boolean[]{true, true, true, true, true, false})
                .build();
    }

    /** Date only. */
    public static TimePickerView getDay(Context ctx, OnTimeSelectListener listener) {
        // Only the first three flags are true, so only year, month and day are shown.
        return new TimePickerBuilder(ctx, listener)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build();
    }
}
