/*
 * Delivers a result code and a Bundle, with or without a request code.
 */
package com.evlato.sdk.ui;

import android.os.Bundle;

/**
 * 结果回调接口
 */
public interface ResultCallback {
    void onResultWithCode(int resultCode, int requestCode, Bundle data);

    void onResult(int resultCode, Bundle data);
}
