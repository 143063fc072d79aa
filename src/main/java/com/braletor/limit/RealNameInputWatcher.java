/*
 * Watches one input field of RealNameActivity and enables its submit button only while that field
 * and the card input are both non-empty.
 */
package com.braletor.limit;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.braletor.limit.real.RealNameActivity;

public class RealNameInputWatcher  implements TextWatcher {

    public final RealNameActivity activity;

    public RealNameInputWatcher(RealNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button is disabled first and then re-enabled only if both fields have text. The
        // edited text s is checked untrimmed, so spaces alone count, but the card input must hold
        // non-space text.
        this.activity.submitButton.setEnabled(false);
        if(!TextUtils.isEmpty(s) && !TextUtils.isEmpty(this.activity.cardInput.getText().toString().trim())) {
            this.activity.submitButton.setEnabled(true);
        }
    }
}
