/*
 * Receives the result of real-name verification for a RealNameActivity. On failure it hides the
 * progress bar, reports GUIDIAN_REAL_FAILE when showType is 2, and toasts a message chosen by the
 * code. On success it reports GUIDIAN_REAL_SUCCESS for showType 2 and finishes the activity.
 */
package com.braletor.limit;

import android.view.View;

import com.braletor.limit.listener.OnRealNameResultListener;
import com.braletor.limit.real.RealNameActivity;

public class RealNameResultListener implements OnRealNameResultListener {
    public final RealNameActivity activity;
    public RealNameResultListener(RealNameActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFail(String message, final int code) {
        DebugLogger.log("LIBADS_LimitUtils_RealNameActivity", "onFail:" + message + " /code :" + code);
        // An exception from the views or toasts is only printed, and the method returns normally.
        try {
            activity.progressBar.setVisibility(View.GONE);
            if (activity.showType == 2) {
                LimitHelper.sendEvent(LimitHelper.EventName.GUIDIAN_REAL_FAILE);
            }
            // Codes map to fixed messages, for example -2 to an invalid ID number. Any unlisted
            // code, such as 0, gets the generic retry message.
            if (code == -1) {
                activity.showToast("姓名和身份证号不一致");
            } else if (code == -2) {
                activity.showToast("非法身份证号（长度、校验位等不正确");
            } else if (code == -3) {
                activity.showToast("非法姓名（长度、格式等不正确）");
            } else if (code == -4) {
                activity.showToast("证件库服务异常");
            } else if (code == -5) {
                activity.showToast("证件库中无此身份证记录");
            } else if (code == -11) {
                activity.showToast("用户已做过验证");
            } else if (code == 1201) {
                activity.showToast("信息错误，请输入正确的身份信息");
            } else if (code == 4001) {
                activity.showToast("其他法定监护人不得低于18岁");
            }  else {
                activity.showToast("认证失败，请稍后重试");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String message) {
        DebugLogger.log("LIBADS_LimitUtils_RealNameActivity", "onSuccess");
        if (activity.showType == 2) {
            LimitHelper.sendEvent(LimitHelper.EventName.GUIDIAN_REAL_SUCCESS);
        }
        // The progress bar is not hidden here, since the activity is finished right away.
        activity.finish();
    }
}
