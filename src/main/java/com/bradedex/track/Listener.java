/*
 * Collects, as nested interfaces, the callback contracts a game implements to hear about loading,
 * login, payment, first run, sensors, location, push, friends, sharing, ads, screen capture,
 * account cancellation, verification, A/B test info and subscriptions. The class itself holds no
 * state and no code. Each method receives either a code and message, a raw string, a flag, or
 * nothing.
 */
package com.bradedex.track;

/**
 * The callbacks the game registers with JKSdk; JKSdk.mainHandle calls them with the results
 * the implementation posts.
 */
public class Listener {

    public interface LoaderListener {
        void onSuccess();

        void onFail();
    }

    public interface LoginListener {
        void onSuccess(int code, String msg);

        void onFail(int code, String msg);

        /**
         * Logout is reported on the same listener as login results, with its own code and message.
         */
        void onLogout(int code, String msg);
    }

    public interface PayListener {
        void onSuccess(int code, String msg);

        void onFail(int code, String msg);

        void onCancel(int code, String msg);

        /**
         * A fourth outcome alongside success, failure and cancel, so a payment handler has to
         * cover it too.
         */
        void onProcessing(int code, String msg);
    }

    public interface IsFirstRunListener {
        void onFirstRunNotify(boolean isFirstRun);
    }

    public interface SensorListener {
        void onGravity(String msg);

        void onGyroscope(String msg);
    }

    public interface MapEventListener {
        void onLocation(String msg);
    }

    public interface PushListener {
        void onRegisterSuccess(String msg);

        void onRegisterFail(String msg);

        void onMessage(String msg);
    }

    public interface IGameFriendsListener {
        void onCompleted(String msg);

        void onError(String msg);
    }

    public interface OverseasShareListener {
        void onSuccess();

        void onError();

        void onCancel();
    }

    public interface AdConfigLoadListener {
        void onSuccess(String msg);

        void onFail(String msg);
    }

    public interface AdListener {
        void adClicked(String type);

        /**
         * Only this ad callback carries a second string, the ad view configuration; the others
         * pass just the ad type.
         */
        void showSuccess(String type, String adViewConfig);

        void showFail(String type);

        void showComplete(String type);

        void adClosed(String type, boolean isComplete);

        void loadSuccess(String type);

        void loadFail(String type);
    }

    public interface CaptureScreenAction {
        void captureScreen(String path);
    }

    public interface CancelAcountListener {
        void cleanAcount(String msg);
    }

    public interface VerificationInfoListener {
        void onVerificationResult(String msg);
    }

    public interface StartVerificationListener {
        void onStartVerificationResult(String msg);
    }

    public interface ABTestInfoListener {
        void callback(String info);
    }

    public interface SubscribeListener {
        void getSubscriptionList(String msg);
    }
}
