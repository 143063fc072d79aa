package com.bradedex.pushlib.base;

/**
 * Stand-in for the push library's base manager (vendor code, not part of this build).
 */
public abstract class BasePushManager {

    public interface OnRegisterPushListener {
        void onRegisterSuccess(Object token);

        void onRegisterFail(int code, String message);
    }
}
