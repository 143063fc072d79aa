/*
 * Static entry points that configure the agreement tooling, collect acceptance listeners, open a
 * named agreement page in TheLawWebview, and relay account-data cancellation. Listeners added here
 * go into one shared list that PrivacyAgreement is given by reference. showPrivacyAgreement picks
 * a URL from the platform config switch, then a saved preference, then a built-in default, and
 * does this work on the UI thread.
 */
package com.bradedex.demand.agreement;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bradedex.demand.TheLawWebview;
import com.bradedex.demand.agreement.config.PlatformConfig;
import com.bradedex.demand.agreement.event.ReportEventSdk;
import com.bradedex.demand.agreement.listener.ICancelAccountDataListener;
import com.bradedex.demand.agreement.util.Constant;
import com.bradedex.demand.agreement.util.Logger;
import com.bradedex.demand.agreement.util.PrivacyAgreementBuild;
import com.bradedex.demand.agreement.util.PrivacyAgreementToolSupport;
import com.bradedex.demand.agreement.util.SharedPreferencesUtils;
import com.quanorix.Initialization;
import com.quanorix.listener.CancelAccountDataListener;

import java.util.ArrayList;
import java.util.List;

public class JkPrivacyAgreementSDK {

    /**
     * Shared by every registration and not cleared anywhere here, so listeners accumulate for the
     * life of the process.
     */
    private static List<JkPrivacyAgreement.ApplicationListener> applicationListenerList = new ArrayList<>();

    /**
     * 添加要回调的监听,在重新进入SDK时使用@setReplayApplicationListener
     */
    public static void registerApplicationListener(JkPrivacyAgreement.ApplicationListener listener) {
        // No duplicate check: a listener registered twice is held, and can be called, twice.
        applicationListenerList.add(listener);

        // Hands over the whole list rather than the new entry, so PrivacyAgreement always holds
        // the current set.
        PrivacyAgreement.setApplicationListener(applicationListenerList);
    }

    public static void setReplayApplicationListener(Activity activity) {
        // Fetches or creates the singleton, binding this activity only when none exists yet, then
        // asks it to run its replay initialisation.
        PrivacyAgreement.init(activity).setReplayInit();
    }

    /**
     * Unlike registerPermissions, this also applies the build's debug flag to Logger; otherwise
     * both push permissions and toast text and hook event reporting to the application.
     */
    public static void registerInit(Application application, PrivacyAgreementBuild privacyAgreementBuild) {
        Logger.setDebug(privacyAgreementBuild.getDebug());
        PrivacyAgreementToolSupport.init(application).setPermissions(privacyAgreementBuild.getPermissions());
        PrivacyAgreementToolSupport.init(application).setToastText(privacyAgreementBuild.getToastText());
        ReportEventSdk.setLoaderListener(application);
    }
    public static void registerPermissions(Application application, PrivacyAgreementBuild privacyAgreementBuild) {
        PrivacyAgreementToolSupport.init(application).setPermissions(privacyAgreementBuild.getPermissions());
        PrivacyAgreementToolSupport.init(application).setToastText(privacyAgreementBuild.getToastText());
        ReportEventSdk.setLoaderListener(application);
    }

    public static void showPrivacyAgreement(final Activity activity, final String agreementName) {
        // Runs on the UI thread because it starts an activity; agreementName must be non-null,
        // since equals is called on it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url;
                // For each of the first three names, a platform value of exactly "1" picks the
                // fixed _pg page; otherwise the saved preference URL is used, falling back to a
                // built-in page when it is null or empty.
                if (agreementName.equals("eula")) {
                    // If the key is absent or the config is not loaded, get returns null and
                    // "1".equals(null) is false, so the preference path is taken.
                    if ("1".equals(PlatformConfig.getInstance().get(PlatformConfig.CHANGE_UPDATE_PRIVACY_PG))) {
                        url = "http://cdn.example/eula_pg.html";
                    } else {
                        url = SharedPreferencesUtils.getSpString(activity, "eula_url");
                        if (TextUtils.isEmpty(url)) {
                            url = "http://cdn.example/eula.html";
                        }
                    }
                } else if (agreementName.equals("privacy_policy")) {
                    if ("1".equals(PlatformConfig.getInstance().get(PlatformConfig.CHANGE_UPDATE_PRIVACY_PG))) {
                        url = "http://cdn.example/privacy_pg.html";
                    } else {
                        url = SharedPreferencesUtils.getSpString(activity, "privacy_url");
                        if (TextUtils.isEmpty(url)) {
                            url = "http://cdn.example/privacy.html";
                        }
                    }
                } else if (agreementName.equals("children_privacy")) {
                    if ("1".equals(PlatformConfig.getInstance().get(PlatformConfig.CHANGE_UPDATE_PRIVACY_PG))) {
                        url = "http://cdn.example/childrenprivacy_pg.html";
                    } else {
                        url = SharedPreferencesUtils.getSpString(activity, "children_privacy_url");
                        if (TextUtils.isEmpty(url)) {
                            url = "http://cdn.example/childrenPrivacy.html";
                        }
                    }
                } else if (agreementName.equals("permission_description")) {
                    // Built from Constant.PERMISSION_URL with app id and platform id as path
                    // segments; for example, ids 12 and 3 give PERMISSION_URL/12/3/1.html.
                    url = String.format(Constant.PERMISSION_URL + "/%s/%s/1.html", PrivacyAgreementToolSupport.init(activity).getAppid(), PrivacyAgreementToolSupport.init(activity).getPlatformId());
                } else if (agreementName.equals("third_information")) {
                    url = SharedPreferencesUtils.getSpString(activity, "third_information_sharing_url");
                    if (TextUtils.isEmpty(url)) {
                        url = "http://cdn.example/information_shared_with_3rd_parties_pg.html";
                    }
                } else if (agreementName.equals("app_information")) {
                    url = SharedPreferencesUtils.getSpString(activity, "app_collected_information_url");
                    if (TextUtils.isEmpty(url)) {
                        url = "http://cdn.example/personal_information_pg.html";
                    }
                } else {
                    // Any unrecognised name falls back to the privacy page under
                    // Constant.URL_AGREEMENT.
                    url = Constant.URL_AGREEMENT + "privacy.html";
                }
                Log.d("LogUtils","showPrivacyAgreement: "+url);
                Intent mIntent = new Intent(activity, TheLawWebview.class);
                // The page URL travels under the WebViewUrl extra key.
                mIntent.putExtra("WebViewUrl", url);
                activity.startActivity(mIntent);
            }
        });
    }

    public static void cancelAccountData(ICancelAccountDataListener accountDataListener) {
        // Starts the cancellation, then registers a relay that forwards success data, or the
        // failure message and code, unchanged to the caller's listener.
        Initialization.cancelAccountData();
        Initialization.setCancelAccountDataListener(new CancelAccountDataListener() {
            @Override
            public void onSuccess(String data) {
                accountDataListener.onSuccess(data);
            }

            @Override
            public void onFail(String message, int code) {
                accountDataListener.onFail(message, code);
            }
        });
    }
}
