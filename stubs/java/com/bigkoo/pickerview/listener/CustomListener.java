// A small stand-in for Android-PickerView's CustomListener, written from this app's calls: it
// receives a picker's content view once built, so the caller can hook the buttons tagged
// PickerLayout.TAG_SUBMIT ("submit") and PickerLayout.TAG_CANCEL ("cancel").
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
