/*
 * Wraps an ad manager from the ads library behind one shared object, so that every ad call can be
 * switched off from config and is safe to make before setup. The constructor reads the "open_ad"
 * switch once. initAd builds the AdManager, and setAdListener attaches the event callbacks. Every
 * fetch, show, visibility and query method then passes its arguments straight to that manager.
 * Each of these wrappers first checks the switch and then checks that a manager exists, returning
 * early (or returning false) if either fails. Callers must therefore run initAd before any other
 * call has an effect.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;

import com.braletor.ads.AdConfigLoadListener;
import com.braletor.ads.AdManager;
import com.braletor.ads.BradedexAdListener;
import com.braletor.engine_common.listener.IAdConfigLoadListener;
import com.braletor.engine_common.listener.IAdListener;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

import java.util.Map;

public class AdImpl {

    public static final String INTERSTITIAL = "interstitial";
    public static final String BANNER = "banner";
    public static final String REWARD = "reward";
    /**
     * Shared instance handed out by getInstance; it stays null until the first call.
     */
    private static AdImpl sAdImpl;

    /**
     * Stays null until an initAd call succeeds with the switch on. Every wrapper below tests it,
     * so calls made before init, or with ads off, only log and return.
     */
    private AdManager sAdManager;

    /**
     * Config value that turns ads on. Any other value keeps them off.
     */
    public final String OPEN_AD_SDK = "0";
    /**
     * Set once in the constructor and never changed, so a later config change has no effect on an
     * existing instance.
     */
    private boolean isOpenAd = false;

    /**
     * Creates the instance on first use. The second null check inside the lock stops two threads
     * that both saw null from each building one. The constructor is public, so instances made with
     * new do not share this one's manager.
     */
    public static AdImpl getInstance() {
        if (sAdImpl == null) {
            synchronized (AdImpl.class) {
                if (sAdImpl == null) {
                    sAdImpl = new AdImpl();
                }
            }
        }
        return sAdImpl;
    }

    public AdImpl() {
        // equals on the constant is safe when the key is missing. For example, "0" gives true,
        // while "1" or null gives false.
        isOpenAd = OPEN_AD_SDK.equals(SdkConfig.getInstance().getKey("open_ad"));
        LogUtils.d("AdImpl--isOpenAd : " + isOpenAd);
    }

    /**
     * 广告初始化方法
     */
    @Deprecated
    public void initAd(Activity activity){
        LogUtils.d("AdImpl--initAd");
        if (!isOpenAd) {
            LogUtils.d("ad function is close");
            return;
        }
        // The manager is given the application context, but setUpAdProviders still receives the
        // activity itself. Calling this again replaces any earlier manager.
        sAdManager = new AdManager(activity.getApplicationContext());
        sAdManager.setUpAdProviders(activity);
    }

    /**
     * 广告初始化方法，配置加载结果通过listener回调
     */
    public void initAd(Activity activity, String url, int flagTime, int retrytime, IAdConfigLoadListener listener){
        // Same gating as the older initAd. url, flagTime and retrytime go to the manager
        // unchanged, and the config load result comes back through listener.
        LogUtils.d("AdImpl--initAd");
        if(!isOpenAd){
            LogUtils.d("ad function is close");
            return;
        }
        // Adapts the library's callback to the engine interface. Because each callback checks for
        // null, a null listener is allowed and results are simply dropped.
        AdConfigLoadListener adListener = new AdConfigLoadListener() {
            @Override
            public void onSuccess(String response) {
                if(listener != null){
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onFail(String e) {
                if(listener != null){
                    listener.onFail(e);
                }
            }
        };
        // Replaces any manager from an earlier init. A listener set before this call was attached
        // to the old manager and does not carry over.
        sAdManager = new AdManager(activity.getApplicationContext(),url,flagTime,retrytime,adListener);
        sAdManager.setUpAdProviders(activity);
    }

    /**
     * 广告回调结果
     */
    public void setAdListener(IAdListener iAdListener){
        // Must follow initAd, or it returns at the null-manager check and nothing is attached.
        LogUtils.d("AdImpl--setAdListener");
        if(!isOpenAd){
            return;
        }
        if(sAdManager == null){
            LogUtils.d("ad init is fail");
            return;
        }
        // A null listener returns without touching the manager, so whatever listener the manager
        // already had stays in place.
        if(iAdListener == null){
            return;
        }
        // Each of the seven callbacks forwards its event map to the matching IAdListener method
        // unchanged.
        sAdManager.setAdListener(new BradedexAdListener() {
            @Override
            public void loadSuccess(Map<Object, Object> e) {
                iAdListener.loadSuccess(e);
            }

            @Override
            public void loadFail(Map<Object, Object> e) {
                iAdListener.loadFail(e);
            }

            @Override
            public void showSuccess(Map<Object, Object> e) {
                iAdListener.showSuccess(e);
            }

            @Override
            public void showFail(Map<Object, Object> e) {
                iAdListener.showFail(e);
            }

            @Override
            public void adClosed(Map<Object, Object> e) {
                iAdListener.adClosed(e);
            }

            @Override
            public void adClicked(Map<Object, Object> e) {
                iAdListener.adClicked(e);
            }

            @Override
            public void showComplete(Map<Object, Object> e) {
                iAdListener.showComplete(e);
            }
        });
    }

    /**
     * Returns false when ads are off or not yet initialised, so callers cannot tell "off" apart
     * from "not open".
     */
    public boolean isOpeningAd(String adType){
        LogUtils.d("AdImpl--isOpeningAd");
        if(!isOpenAd){
            return false;
        }
        if(sAdManager == null){
            LogUtils.d("ad init is fail");
            return false;
        }
        return sAdManager.isOpeningAd(adType);
    }

    /**
     * These three deprecated calls only log. They never reach the manager, whatever the switch
     * says.
     */
    @Deprecated
    public void fetchAd(String type){
        LogUtils.d("AdImpl--fetchAd");
    }

    @Deprecated
    public void showAd(String placement){
        LogUtils.d("AdImpl--showAd");
    }

    @Deprecated
    public void closeAd(String placement){
        LogUtils.d("AdImpl--closeAd");
    }

    /**
     * The fetchBannerAd overloads differ only in which of placement, position and size they
     * forward. Each one calls the manager's fetchBanner overload with the same arguments.
     */
    @Deprecated
    public void fetchBannerAd(){
        LogUtils.d("AdImpl--fetchBanner");
        if(!isOpenAd){
            return;
        }
        if(sAdManager == null){
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchBanner();
    }

    public void fetchBannerAd(String placement){
        LogUtils.d("AdImpl--fetchBanner");
        if(!isOpenAd){
            return;
        }
        if(sAdManager == null){
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchBanner(placement);
    }

    public void fetchBannerAd(String position, String placement){
        LogUtils.d("AdImpl--fetchBanner");
        if(!isOpenAd){
            return;
        }
        if(sAdManager == null){
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchBanner(position,placement);
    }

    /**
     * w and h go to the manager as given, with no range check here.
     */
    public void fetchBannerAd(String position, String placement, int w, int h){
        LogUtils.d("AdImpl--fetchBanner");
        if(!isOpenAd){
            return;
        }
        if(sAdManager == null){
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchBanner(position,placement,w,h);
    }

    @Deprecated
    public void isShowBannerAd(boolean isShow){
        LogUtils.d("AdImpl--isShowBannerAd");
        if(!isOpenAd){
            return;
        }
        if(sAdManager == null){
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.isShowBannerAd(isShow);
    }

    /**
     * Toggles banner visibility for one placement. The deprecated version above has no placement.
     */
    public void isShowBannerAd(String placement,boolean isShow){
        LogUtils.d("AdImpl--isShowBannerAd");
        if(!isOpenAd){
            return;
        }
        if(sAdManager == null){
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.isShowBannerAd(placement,isShow);
    }

    @Deprecated
    public void showBannerAd(Activity activity,int gravity){
        LogUtils.d("AdImpl--showBannerAd");
        if(!isOpenAd){
            return;
        }
        if(sAdManager == null){
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showBanner(activity,gravity);
    }

    /**
     * gravity is passed through to the manager's showBanner as given.
     */
    public void showBannerAd(Activity activity,int gravity,String placement){
        LogUtils.d("AdImpl--showBannerAd");
        if(!isOpenAd){
            return;
        }
        if(sAdManager == null){
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showBanner(activity,gravity,placement);
    }

    @Deprecated
    public void showBannerAd(Activity activity,int loaction,int timerOut){
        LogUtils.d("AdImpl--showBannerAd");
        if(!isOpenAd){
            return;
        }
        if(sAdManager == null){
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showBanner(activity,loaction,timerOut);
    }

    /**
     * loaction and timerOut are passed through unchanged.
     */
    public void showBannerAd(Activity activity,int loaction,int timerOut,String placement){
        LogUtils.d("AdImpl--showBannerAd");
        if(!isOpenAd){
            return;
        }
        if(sAdManager == null){
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showBanner(activity,loaction,timerOut,placement);
    }

    @Deprecated
    public void fetchInterAd(){
        LogUtils.d("AdImpl--fetchInter");
        if(!isOpenAd){
            return;
        }
        if(sAdManager == null){
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchInter();
    }

    public void fetchInterAd(String placement){
        LogUtils.d("AdImpl--fetchInter");
        if(!isOpenAd){
            return;
        }
        if(sAdManager == null){
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchInter(placement);
    }

    public void fetchInterAd(String position, String placement){
        LogUtils.d("AdImpl--fetchInter");
        if(!isOpenAd){
            return;
        }
        if(sAdManager == null){
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchInter(position,placement);
    }

    /**
     * Unlike the shorter overloads, this one calls the manager's fetchInterAd and adds the sdk
     * argument.
     */
    public void fetchInterAd(String position, String placement, String sdk){
        LogUtils.d("AdImpl--fetchInter");
        if(!isOpenAd){
            return;
        }
        if(sAdManager == null){
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchInterAd(position,placement,sdk);
    }

    @Deprecated
    public void showInterAd(){
        LogUtils.d("AdImpl--showInterAd");
        if(!isOpenAd){
            return;
        }
        if(sAdManager == null){
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showInter();
    }

    public void showInterAd(String placement){
        LogUtils.d("AdImpl--showInterAd");
        if(!isOpenAd){
            return;
        }
        if(sAdManager == null){
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showInter(placement);
    }

    /**
     * This two-argument form calls the manager's showInterAd rather than showInter.
     */
    public void showInterAd(String position, String placement){
        LogUtils.d("AdImpl--showInterAd");
        if(!isOpenAd){
            return;
        }
        if(sAdManager == null){
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showInterAd(position,placement);
    }

    /**
     * Reward ads follow the same pattern: a deprecated no-argument form, a placement form and a
     * position-plus-placement form.
     */
    @Deprecated
    public void fetchRewardAd(){
        LogUtils.d("AdImpl--fetchReward");
        if(!isOpenAd){
            return;
        }
        if(sAdManager == null){
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchReward();
    }

    public void fetchRewardAd(String placement){
        LogUtils.d("AdImpl--fetchReward");
        if(!isOpenAd){
            return;
        }
        if(sAdManager == null){
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchReward(placement);
    }

    public void fetchRewardAd(String position, String placement){
        LogUtils.d("AdImpl--fetchReward");
        if(!isOpenAd){
            return;
        }
        if(sAdManager == null){
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchReward(position,placement);
    }

    @Deprecated
    public void showRewardAd(){
        LogUtils.d("AdImpl--showReward");
        if(!isOpenAd){
            return;
        }
        if(sAdManager == null){
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showReward();
    }

    public void showRewardAd(String placement){
        LogUtils.d("AdImpl--showReward");
        if(!isOpenAd){
            return;
        }
        if(sAdManager == null){
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showReward(placement);
    }

    /**
     * Native ads take position, placement and sdk for both fetch and show. The show call also
     * needs the activity.
     */
    public void fetchNativeAd(String position, String placement, String sdk){
        LogUtils.d("AdImpl--fetchNativeAd");
        if(!isOpenAd){
            return;
        }
        if(sAdManager == null){
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchNativeAd(position,placement,sdk);
    }

    public void showNativeAd(Activity activity, String position, String placement, String sdk){
        LogUtils.d("AdImpl--showNativeAd");
        if(!isOpenAd){
            return;
        }
        if(sAdManager == null){
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showNativeAd(activity,position,placement,sdk);
    }

    public void isShowNativeAd(String placement,boolean isShow){
        LogUtils.d("AdImpl--isShowNativeAd");
        if(!isOpenAd){
            return;
        }
        if(sAdManager == null){
            LogUtils.d("ad init is fail");
            return;
        }
        // The manager takes the flag before the placement, so the order is reversed from this
        // method's parameters.
        sAdManager.isShowNativeAd(isShow, placement);
    }

    /**
     * The manager reference is kept after recycle, so later wrapper calls still reach the same
     * recycled manager.
     */
    public void recycle(){
        LogUtils.d("AdImpl--recycle");
        if(!isOpenAd){
            return;
        }
        if(sAdManager == null){
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.recycle();
    }

    /**
     * Returns false when ads are off or init never ran. Otherwise the result is the manager's own
     * readiness answer.
     */
    public boolean isAdReady() {
        LogUtils.d("AdImpl--isAdReady");
        if(!isOpenAd){
            return false;
        }
        if(sAdManager == null){
            LogUtils.d("ad init is fail");
            return false;
        }
        return sAdManager.isAdReady();
    }

}
