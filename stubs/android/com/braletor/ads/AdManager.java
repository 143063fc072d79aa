/*
 * Answers every ad request with a failure posted to the main looper. The listener is read when the
 * request is made, so calling recycle after a request does not stop that request's failure from
 * being delivered.
 */
package com.braletor.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad module's mediation manager. No ad network is part of this build: the config
 * load fails, every fetch answers loadFail and every show answers showFail, on the main thread,
 * with the ad type and position in the map; no ad is ever ready.
 */
public class AdManager {
    public static final String NOT_AVAILABLE = "no ad network available";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BradedexAdListener mListener;

    public AdManager(Context context) {
    }

    public AdManager(Context context, String url, int flagTime, int retryTime, final AdConfigLoadListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFail(NOT_AVAILABLE);
                }
            }
        });
    }

    public void setUpAdProviders(Activity activity) {
    }

    public void setAdListener(BradedexAdListener listener) {
        mListener = listener;
    }

    public boolean isOpeningAd(String adPositionId) {
        return false;
    }

    public boolean isAdReady() {
        return false;
    }

    public void recycle() {
        mListener = null;
    }

    private void answer(final String adType, final String position, final boolean show) {
        final BradedexAdListener listener = mListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                Map<Object, Object> info = new HashMap<>();
                info.put("ad_type", adType);
                info.put("adPositionId", position == null ? "" : position);
                info.put("message", NOT_AVAILABLE);
                if (show) {
                    listener.showFail(info);
                } else {
                    listener.loadFail(info);
                }
            }
        });
    }

    public void fetchBanner() {
        answer("banner", null, false);
    }

    public void fetchBanner(String placement) {
        answer("banner", placement, false);
    }

    public void fetchBanner(String position, String placement) {
        answer("banner", position, false);
    }

    public void fetchBanner(String position, String placement, int w, int h) {
        answer("banner", position, false);
    }

    public void isShowBannerAd(boolean isShow) {
    }

    public void isShowBannerAd(String placement, boolean isShow) {
    }

    public void showBanner(Activity activity, int gravity) {
        answer("banner", null, true);
    }

    public void showBanner(Activity activity, int gravity, String placement) {
        answer("banner", placement, true);
    }

    public void showBanner(Activity activity, int location, int timeOut) {
        answer("banner", null, true);
    }

    public void showBanner(Activity activity, int location, int timeOut, String placement) {
        answer("banner", placement, true);
    }

    public void fetchInter() {
        answer("interstitial", null, false);
    }

    public void fetchInter(String placement) {
        answer("interstitial", placement, false);
    }

    public void fetchInter(String position, String placement) {
        answer("interstitial", position, false);
    }

    public void fetchInterAd(String position, String placement, String sdk) {
        answer("interstitial", position, false);
    }

    public void showInter() {
        answer("interstitial", null, true);
    }

    public void showInter(String placement) {
        answer("interstitial", placement, true);
    }

    public void showInterAd(String position, String placement) {
        answer("interstitial", position, true);
    }

    public void fetchReward() {
        answer("reward", null, false);
    }

    public void fetchReward(String placement) {
        answer("reward", placement, false);
    }

    public void fetchReward(String position, String placement) {
        answer("reward", position, false);
    }

    public void showReward() {
        answer("reward", null, true);
    }

    public void showReward(String placement) {
        answer("reward", placement, true);
    }

    public void fetchNativeAd(String position, String placement, String sdk) {
        answer("native", position, false);
    }

    public void showNativeAd(Activity activity, String position, String placement, String sdk) {
        answer("native", position, true);
    }

    public void isShowNativeAd(boolean isShow, String placement) {
    }
}
