// A small stand-in for Android-PickerView's OptionsPickerView, written from this app's calls: a
// Dialog with one android.widget.NumberPicker over the items (getPickerViewText() for
// IPickerViewData, else toString()), a 取消 and a 确定 button. 确定 calls returnData() then dismiss()
// unless a CustomListener from the builder hooks the buttons itself.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends Dialog {

    private final OnOptionsSelectListener selectListener;
    private final PickerLayout layout;
    private final NumberPicker wheel;
    private List<T> items = new ArrayList<>();

    public OptionsPickerView(Context context, OnOptionsSelectListener selectListener,
                             CustomListener customListener) {
        super(context);
        this.selectListener = selectListener;
        layout = new PickerLayout(context);
        wheel = new NumberPicker(context);
        wheel.setWrapSelectorWheel(false);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        layout.body.addView(wheel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.submit.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        layout.cancel.setOnClickListener(v -> dismiss());
        setContentView(layout.root);
        if (customListener != null) {
            customListener.customLayout(layout.root);
        }
    }

    public void setPicker(List<T> options) {
        items = options == null ? new ArrayList<T>() : options;
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            T item = items.get(i);
            labels[i] = item instanceof IPickerViewData
                    ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, labels.length - 1));
        wheel.setDisplayedValues(labels.length == 0 ? null : labels);
        wheel.setValue(0);
    }

    /** Hands the wheel's current position to the select listener (nothing when there are no items). */
    public void returnData() {
        if (selectListener != null && !items.isEmpty()) {
            selectListener.onOptionsSelect(wheel.getValue(), 0, 0, layout.submit);
        }
    }
}
