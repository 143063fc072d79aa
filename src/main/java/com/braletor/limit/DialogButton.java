/*
 * All its look comes from the jk_limit_button drawable; callers set the text and its size and
 * colour.
 */
package com.braletor.limit;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * RealNameDialog 的按钮：居中的文字在圆角色块上（按下时变深）
 */
public class DialogButton extends TextView {
    public DialogButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.jk_limit_button);
    }
}
