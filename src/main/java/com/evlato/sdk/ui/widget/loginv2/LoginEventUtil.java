/*
 * Reports login and real-name UI events to TrackSDK. Each Eve constant carries a label.
 * reportEvent puts that label in a JSON object under operation_name and sends it as a custom event
 * with code 155.
 */
package com.evlato.sdk.ui.widget.loginv2;

import com.evlato.sdk.TrackSDK;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginEventUtil {
    public enum Eve {
        ONECLICKLOGIN("本机号码一键登录"),
        OTHER_LOGIN("其他登录方式"),
        ACCOUNT_LOGIN("账号登陆-进入游戏"),
        FORGOTPASSWORD("忘记密码"),
        FORGOTPWD_CODE("忘记密码-获取验证码"),
        FORGOTPWD_SUBMIT("忘记密码-提交"),
        FORGOTPWD_SHENSU("忘记密码-申诉"),
        PHONECODE("手机号登陆"),
        PHONECODE_CODE("手机号登陆-获取验证码"),
        PHONECODE_LOGON("手机号登陆-进入游戏"),
        PHONECODE_ONECLICK("手机号登陆-本机号码一键登录"),
        DEMO("游客试玩"),
        ACCOUNT_LOGON("账号注册"),
        ACCOUNT_LOGON_LOGON("账号注册-进入游戏"),
        ACCOUNT_LOGON_ONECLICK("账号注册-本机号码一键登录"),
        COMPLETE_ONELICKLOGIN("完成手机号一键登录"),
        COMPLETE_PHONELOGIN("完成手机登录"),
        COMPLETE_ACCOUNTLOGIN("完成账密登录"),
        COMPLETE_GUESSLOGIN("完成游客"),
        HOME_ONELICKLOGIN("一键登录主页"),
        HOME_ACCOUNTLOGIN("登录注册主页"),
        HOME_ACCOUNTLOGIN_OLD("登录注册主页-旧"),

        //实名认证
        REALNAME("实名"),
        REALNAME_SUBMIT("实名-确认"),
        UPDATE_REALNAME_SUMBIT("修改实名按钮"),
        UPDATE_REALNAME_CHECK_SUCCESS("原实名验证通过"),
        UPDATE_REALNAME_COMPLETE_SUCCESS("修改实名完成");

        /**
         * The label sent as operation_name, assigned by the constructor.
         */
        String text;

        Eve(String com) {
            text = com;
        }
    }

    public static void reportEvent(Eve eve) {
        JSONObject dosObj = new JSONObject();
        try {
            dosObj.put("operation_name", eve.text);
            // Parameters are passed by position: event code 155 first, then the JSON text.
            LinkedList<Object> params = new LinkedList<>();
            params.add(Integer.valueOf(155));
            params.add(dosObj.toString());
            TrackSDK.customizeEvent(params);
        } catch (JSONException e) {
            // A JSON failure is only printed, and no event is sent.
            e.printStackTrace();
        }
    }
}
