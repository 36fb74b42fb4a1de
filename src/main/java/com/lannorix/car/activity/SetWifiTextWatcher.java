/*
 * Text watcher that enables the Wi-Fi save button after any edit to the watched field; it never
 * disables it, even when the text is cleared.
 */
package com.lannorix.car.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class SetWifiTextWatcher implements TextWatcher {
    final SetWifiActivity activity;

    SetWifiTextWatcher(SetWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        activity.saveButton.setEnabled(true);
    }
}
