/*
 * Input listener for the ID number field; NumberKeyListener drops any entered character not in the
 * accepted set.
 */
package com.braletor.limit;

import android.text.InputType;
import android.text.method.NumberKeyListener;

import com.braletor.limit.real.RealNameActivity;

/**
 * 身份证号输入：只接受数字和校验位 X
 */
public class RealNameKeyListener extends NumberKeyListener {
    public RealNameKeyListener(RealNameActivity activity) {
    }

    @Override
    protected char[] getAcceptedChars() {
        return "0123456789Xx".toCharArray();
    }

    @Override
    public int getInputType() {
        // A text keyboard, not a numeric one, so the letter X can be typed.
        return InputType.TYPE_CLASS_TEXT;
    }
}
