/*
 * Enforces an input format on one EditText, chosen by type: 0 caps it at 13 characters and spaces
 * a phone number as 3-4-4 while typing, 1 caps it at 20 and strips everything but ASCII letters
 * and digits, 2 only caps it at 48. The constructor installs the length filter but does not
 * register the watcher, so the caller must also add it to the same EditText. beforeTextChanged
 * stores the old length so afterTextChanged can tell growth from deletion.
 */
package com.evlato.sdk.ui.widget.login2;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入内容监听 一些格式限制
 */
public class InputFormatWatcher implements TextWatcher {

    /**
     * 输入框类型  0 手机号输入框  1 仅字母和数字  2 最长48个字符
     */
    private int type;

    /**
     * Any type other than 0, 1 or 2 keeps 0, and a LengthFilter of 0 accepts no characters.
     */
    private int max_length = 0;
    private EditText editText;

    /**
     * 之前内容的长度
     */
    private int before_length;
    /**
     * 当前内容长度
     */
    private int now_length;

    /**
     * @param editText
     * @param value    输入框类型 0 手机号输入框   1 仅字母和数字  2 最长48个字符
     */
    public InputFormatWatcher(EditText editText, int value) {
        this.type = value;
        this.editText = editText;
        // 13 for phone input is 11 digits plus the two inserted spaces.
        switch (type) {
            case 0:
                max_length = 13;
                break;
            case 1:
                max_length = 20;
                break;
            case 2:
                max_length = 48;
                break;
            default:
                break;
        }
        // 限制输入长度
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max_length)});
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        before_length = s.length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 去掉字母和数字以外的字符
        if (type == 1) {
            String originalText = editText.getText().toString();
            // Filters the whole field, e.g. "ab-c1" becomes "abc1"; the setText below re-enters
            // this method, whose second pass finds nothing to change.
            Pattern p = Pattern.compile("[^a-zA-Z0-9]");
            Matcher m = p.matcher(originalText);
            String replacedText = m.replaceAll("");
            replacedText = replacedText.trim();
            if (!originalText.equals(replacedText)) {
                editText.setText(replacedText);
                editText.setSelection(replacedText.length());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String contents = editText.getText().toString();
        now_length = contents.length();
        if (type == 0) { // 手机号 格式(3-4-4)
            if (now_length > before_length) {
                // Lengths 4 and 9 mean a digit just started a new group, so a space goes before
                // it: "1381" becomes "138 1".
                if (contents.length() == 4 || contents.length() == 9) {
                    StringBuffer sb = new StringBuffer(contents);
                    sb.insert(contents.length() - 1, " ");
                    editText.setText(sb.toString());
                    editText.setSelection(editText.getText().length());
                }
            } else {
                // A trailing space left by a deletion is removed as well.
                if (contents.endsWith(" ")) {
                    StringBuffer sb = new StringBuffer(contents);
                    sb.delete(now_length - 1, now_length);
                    editText.setText(sb.toString());
                    editText.setSelection(editText.getText().length());
                }
            }
        }
    }
}
