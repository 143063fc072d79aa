/*
 * Builds one shared privacy-agreement panel and handles the user's agree or refuse choice. `init`
 * stores the context and creates the single instance; the constructor inflates the layout by
 * looking up resource names at runtime and fills in the clickable policy-link text. Callers then
 * use `setProtocolContentView`, `userAcceptClick`, `setViewActivity` and `privacyAgreementView` on
 * that instance, and may call `onConfigurationChanged` on rotation. Tapping a link opens
 * `TheLawWebview` with a "WebViewUrl" extra chosen from config flags or stored preferences.
 * `onDestory` clears the static state, so the next `init` builds a fresh panel.
 */
package com.bradedex.demand.agreement.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bradedex.demand.TheLawWebview;
import com.bradedex.demand.agreement.config.PlatformConfig;
import com.bradedex.demand.agreement.event.ReportEventSdk;
import com.bradedex.demand.agreement.util.Constant;
import com.bradedex.demand.agreement.util.Logger;
import com.bradedex.demand.agreement.util.PrivacyAgreementToolSupport;
import com.bradedex.demand.agreement.util.SharedPreferencesUtils;

/**
 * 隐私协议界面
 */
public final class PrivacyAgreementViewV2 {
    /**
     * Log tag shared by every log call in this class, including those inside the anonymous click
     * spans.
     */
    protected final static String TAG = "LogUtils_" + PrivacyAgreementViewV2.class.getSimpleName();

    /**
     * Set only by `init` before the constructor runs, because the constructor and every later
     * method read it; `onDestory` resets it to null.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    /**
     * The single instance handed out by `init`; while it is non-null, `init` ignores any new
     * context it is given.
     */
    @SuppressLint("StaticFieldLeak")
    private static PrivacyAgreementViewV2 mPrivacyAgreementView;
    /**
     * Set through `setViewActivity`; `openAgreementDetails` uses it to start the web view only
     * when `mContext` is null.
     */
    @SuppressLint("StaticFieldLeak")
    private static Activity viewActivity;

    /**
     * Root of the inflated layout; it is built once per instance and returned as-is by
     * `privacyAgreementView`.
     */
    private View adRootView;
    private LinearLayout mLlContent;
    private TextView tv_protocol_style;
    private Button jk_agreement_accept;
    private Button jk_agreement_refused_to;
    /**
     * Fixed lead-in sentence for the link text; every span offset in `agreementDetails` is counted
     * from its length.
     */
    private String jk_agreement_details_string;
    private TextView tvProtocolDesc;
    private TextView tvTopTitle;

    /**
     * 释放资源
     */
    public static void onDestory(){
        // Only the static references are nulled; views already handed to a caller stay attached
        // wherever they were added.
        Logger.e(TAG, "onDestory");
        if(mContext != null){
            mContext = null;
        }

        if(viewActivity != null){
            viewActivity = null;
        }

        if(mPrivacyAgreementView != null){
            mPrivacyAgreementView = null;
        }
    }

    /**
     * 构造函数
     */
    private PrivacyAgreementViewV2() {
        // Every layout and id is resolved with `getIdentifier` against the host package, so the
        // resources must exist under these exact names; a missing name resolves to 0.
        adRootView = LayoutInflater.from(mContext).inflate(mContext.getResources().getIdentifier("jk_show_protocol_content_layout", "layout", mContext.getPackageName()), null);
        mLlContent = adRootView.findViewById(mContext.getResources().getIdentifier("ll_jk_show_protocol_content", "id", mContext.getPackageName()));
        tv_protocol_style = adRootView.findViewById(mContext.getResources().getIdentifier("tv_protocol_style", "id", mContext.getPackageName()));
        jk_agreement_accept = adRootView.findViewById(mContext.getResources().getIdentifier("btn_jk_agree", "id", mContext.getPackageName()));
        jk_agreement_refused_to = adRootView.findViewById(mContext.getResources().getIdentifier("btn_jk_unagree", "id", mContext.getPackageName()));
        tvProtocolDesc = adRootView.findViewById(mContext.getResources().getIdentifier("tv_protocol_desc", "id", mContext.getPackageName()));
        tvTopTitle = adRootView.findViewById(mContext.getResources().getIdentifier("tv_jk_show_protocol_top", "id", mContext.getPackageName()));
        // This string is 36 characters long, so the first link title starts at offset 36.
        jk_agreement_details_string = "当您点击“同意”，即表示您已阅读并接受协议以及政策内容，您可以阅读完整版";

        // Runs last because it writes into `tv_protocol_style`, which must already be found above.
        agreementDetails();
    }

    /**
     * 协议
     */
    private void agreementDetails(){
        // 创建一个 SpannableStringBuilder对象
        SpannableStringBuilder sp = new SpannableStringBuilder();
        // A config value of "1" shows three links; any other value, including a missing one, shows
        // all five.
        if ("1".equals(PlatformConfig.getInstance().get("hide_application_permission"))) {
            sp.append(jk_agreement_details_string + "《用户协议》《隐私政策》《儿童隐私保护声明》");

            //设置用户协议
            sp.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Uses the paint's link colour and removes the underline so the title looks
                    // like a link without the default underline.
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);

                }

                @Override
                public void onClick(@NonNull View widget) {
                    Logger.e(TAG, "agreement");

                    //打开用户协议
                    openAgreementDetails(Agreement.agreement);
                }
            }, jk_agreement_details_string.length(), jk_agreement_details_string.length() + 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // Offsets from the prefix length to +6 cover "《用户协议》", which is six characters
            // including both brackets (36 to 42 with the current prefix); retyping a title means
            // recounting every later offset.
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#4A76D8")), jk_agreement_details_string.length(), jk_agreement_details_string.length() + 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            //设置隐私政策
            sp.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    Logger.e(TAG, "privacy");

                    //打开隐私政策
                    openAgreementDetails(Agreement.privacy);
                }
            }, jk_agreement_details_string.length() + 6, jk_agreement_details_string.length() + 12, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // Characters +6 to +12 are the six-character "《隐私政策》", which directly follows the
            // first title.
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#4A76D8")), jk_agreement_details_string.length() + 6, jk_agreement_details_string.length() + 12, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            //设置儿童隐私保护声明
            sp.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Calling super applies the default link styling first; the underline is then
                    // turned off, so this ends up looking like the two spans above.
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    Logger.e(TAG, "children");

                    //打开儿童隐私政策声明
                    openAgreementDetails(Agreement.children);
                }
            }, jk_agreement_details_string.length() + 12, jk_agreement_details_string.length() + 22, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // "《儿童隐私保护声明》" is ten characters long, so it runs from +12 to +22 (48 to 58 with the
            // current prefix).
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#4A76D8")), jk_agreement_details_string.length() + 12, jk_agreement_details_string.length() + 22, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            // The first three spans repeat the three-link branch with the same offsets; two more
            // titles follow after offset +22.
            sp.append(jk_agreement_details_string + "《用户协议》《隐私政策》《儿童隐私保护声明》《应用权限说明》《第三方共享清单》");

            //设置用户协议
            sp.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);

                }

                @Override
                public void onClick(@NonNull View widget) {
                    Logger.e(TAG, "agreement");

                    //打开用户协议
                    openAgreementDetails(Agreement.agreement);
                }
            }, jk_agreement_details_string.length(), jk_agreement_details_string.length() + 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#4A76D8")), jk_agreement_details_string.length(), jk_agreement_details_string.length() + 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            //设置隐私政策
            sp.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    Logger.e(TAG, "privacy");

                    //打开隐私政策
                    openAgreementDetails(Agreement.privacy);
                }
            }, jk_agreement_details_string.length() + 6, jk_agreement_details_string.length() + 12, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#4A76D8")), jk_agreement_details_string.length() + 6, jk_agreement_details_string.length() + 12, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            //设置儿童隐私保护声明
            sp.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    Logger.e(TAG, "children");

                    //打开儿童隐私政策声明
                    openAgreementDetails(Agreement.children);
                }
            }, jk_agreement_details_string.length() + 12, jk_agreement_details_string.length() + 22, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#4A76D8")), jk_agreement_details_string.length() + 12, jk_agreement_details_string.length() + 22, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            //应用权限说明
            sp.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    Logger.e(TAG, "permissions");

                    //打开应用权限说明
                    openAgreementDetails(Agreement.permissions);
                }
            }, jk_agreement_details_string.length() + 22, jk_agreement_details_string.length() + 30, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // "《应用权限说明》" is eight characters long, so it covers +22 to +30.
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#4A76D8")), jk_agreement_details_string.length() + 22, jk_agreement_details_string.length() + 30, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            //第三方共享清单
            sp.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    Logger.e(TAG, "thirdInformation");

                    //打开第三方共享清单
                    openAgreementDetails(Agreement.thirdInformation);
                }
            }, jk_agreement_details_string.length() + 30, jk_agreement_details_string.length() + 39, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // "《第三方共享清单》" is nine characters long, so it ends at +39, which is exactly the end of
            // the appended text.
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#4A76D8")), jk_agreement_details_string.length() + 30, jk_agreement_details_string.length() + 39, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        //设置TextView可点击
        tv_protocol_style.setMovementMethod(LinkMovementMethod.getInstance());
        // The movement method set on the line above is what routes taps to the `ClickableSpan`s;
        // without it the titles would only be coloured.
        tv_protocol_style.setText(sp);
    }

    /**
     * 打开协议内容
     * @param agreement 协议类型
     */
    private void openAgreementDetails(Agreement agreement) {
        // No class is set until after the switch, so the target activity is the same for every
        // agreement type.
        Intent intent = new Intent();

        switch (agreement) {
            case agreement:
                //用户协议
                if("1".equals(PlatformConfig.getInstance().get("change_update_privacy_pg"))){
                    // When the "change_update_privacy_pg" flag is "1", a fixed page is used and
                    // any stored URL is ignored.
                    intent.putExtra("WebViewUrl", "http://agreement-cdn.example/eula_pg.html");
                } else {
                    // Otherwise a URL saved in SharedPreferences under "eula_url" is used, and the
                    // built-in default applies only when that value is empty.
                    String url = SharedPreferencesUtils.getSpString(mContext, "eula_url");
                    intent.putExtra("WebViewUrl", TextUtils.isEmpty(url) ? "http://agreement-cdn.example/eula.html" : url);
                }
                break;
            case privacy:
                //隐私政策
                if ("1".equals(PlatformConfig.getInstance().get("change_update_privacy_pg"))) {
                    intent.putExtra("WebViewUrl", "http://agreement-cdn.example/privacy_pg.html");
                }else {
                    String url = SharedPreferencesUtils.getSpString(mContext, "privacy_url");
                    intent.putExtra("WebViewUrl", TextUtils.isEmpty(url) ? "http://agreement-cdn.example/privacy.html" : url);
                }

                break;
            // Builds the URL from `Constant.PERMISSION_URL` followed by
            // "/<appid>/<platformId>/1.html", with both ids read from
            // `PrivacyAgreementToolSupport`.
            case permissions:
                //应用权限说明
                intent.putExtra("WebViewUrl", String.format(Constant.PERMISSION_URL + "/%s/%s/1.html", PrivacyAgreementToolSupport.init(mContext).getAppid(),PrivacyAgreementToolSupport.init(mContext).getPlatformId()));
                break;
            case children:
                //儿童隐私保护声明
                if ("1".equals(PlatformConfig.getInstance().get("change_update_privacy_pg"))) {
                    intent.putExtra("WebViewUrl", "http://agreement-cdn.example/childrenprivacy_pg.html");
                }else {
                    String url = SharedPreferencesUtils.getSpString(mContext, "children_privacy_url");
                    intent.putExtra("WebViewUrl", TextUtils.isEmpty(url) ? "http://agreement-cdn.example/childrenPrivacy.html" : url);
                }
                break;
            // Unlike the other policy cases, this one has no config-flag branch: a stored URL
            // wins, and the default page is used only if that URL is empty.
            case thirdInformation:
                //第三方共享清单
                String url = SharedPreferencesUtils.getSpString(mContext, "third_information_sharing_url");
                intent.putExtra("WebViewUrl", TextUtils.isEmpty(url) ? "http://agreement-cdn.example/information_shared_with_3rd_parties_pg.html" : url);
                break;
        }

        // The explicit component pins the intent to `TheLawWebview` in the running app; if both
        // `mContext` and `viewActivity` are null, nothing is started.
        if(mContext != null){
            intent.setClassName(mContext.getPackageName(), TheLawWebview.class.getName());
            mContext.startActivity(intent);
        }else if(viewActivity != null){
            intent.setClassName(viewActivity.getPackageName(), TheLawWebview.class.getName());
            viewActivity.startActivity(intent);
        }
    }

    /**
     * 获取实例化对象
     * @param context 上下文
     */
    public static PrivacyAgreementViewV2 init(Context context) {
        // This is double-checked creation: the unsynchronised test skips the lock once the
        // instance exists, and the inner test stops two racing callers from both constructing it.
        if (mPrivacyAgreementView == null) {
            synchronized (PrivacyAgreementViewV2.class) {
                if (mPrivacyAgreementView == null) {
                    // This must come before the constructor call because the constructor reads the
                    // static `mContext` instead of taking a parameter.
                    mContext = context;
                    mPrivacyAgreementView = new PrivacyAgreementViewV2();
                }
            }
        }
        // A later call with another context returns this same instance and leaves `mContext`
        // unchanged until `onDestory`.
        return mPrivacyAgreementView;
    }

    /**
     * 设置顶部标题
     * @param title 顶部标题
     * @param protocolDesc 内容描述
     */
    public void setProtocolContentView(String title, String protocolDesc) {
        // An empty or null title keeps whatever text the layout already holds.
        if (!TextUtils.isEmpty(title)) {
            tvTopTitle.setText(title);
        }
        if (!TextUtils.isEmpty(protocolDesc)) {
            // The description is parsed as HTML, so tags in `protocolDesc` become styling, and
            // literal angle brackets must be escaped by the caller.
            tvProtocolDesc.setText(Html.fromHtml(protocolDesc));
        }
    }

    /**
     * 用户点击事件
     * @param mListener 同意/拒绝回调
     */
    public void userAcceptClick(final Listener mListener) {
        // Until this is called, neither button has a click listener, so taps do nothing; a null
        // `mListener` fails only when a button is pressed.
        jk_agreement_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The agree report is sent before the caller's callback runs, so the event is
                // recorded even if `accept` throws.
                ReportEventSdk.getAgreementReport(mContext).agreeAgreement();
                mListener.accept();
            }
        });
        System.currentTimeMillis();
        // A refusal sends two reports, a refusal and then a game-over event, before handing
        // control to `refusedTo`.
        jk_agreement_refused_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportEventSdk.getAgreementReport(mContext).refusedToAgreement();
                ReportEventSdk.getAgreementReport(mContext).gameOver();
                mListener.refusedTo();
            }
        });
    }

    /**
     * 返回协议窗口
     */
    public View privacyAgreementView() {
        // Each call records a "shown" event, so calling this twice for a single display reports it
        // twice.
        ReportEventSdk.getAgreementReport(mContext).showAgreementView();
        return adRootView;
    }

    /**
     * Stores the activity in the shared static field and sizes the panel for that activity's
     * current orientation.
     */
    public void setViewActivity(Activity viewActivity) {
        this.viewActivity = viewActivity;
        setContentViewSize(viewActivity);
    }

    /**
     * `newConfig` is unused; the orientation is read again from the activity's own resources.
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Logger.i(TAG, "onConfigurationChanged");
        setContentViewSize(activity);
    }

    private void setContentViewSize(Activity activity) {
        if (mLlContent != null && activity != null) {
            // The cast assumes `mLlContent` sits inside a `FrameLayout`; a different parent type
            // would throw here.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLlContent.getLayoutParams();
            Logger.i(TAG, "orientation===" + activity.getResources().getConfiguration().orientation);
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
                // Portrait uses a fixed width of 340dp and any other orientation uses 400dp, while
                // the height always wraps the content.
                params.width = dpToPx(activity, 340);
            } else {
                params.width = dpToPx(activity, 400);// 横屏
            }
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            mLlContent.setLayoutParams(params);
        }
    }

    /**
     * Converts density-independent pixels to pixels for the given context's screen.
     */
    private int dpToPx(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel by adding 0.5 before truncating; for example, at density
        // 2.75, 340dp becomes 935.0 + 0.5, which truncates to 935px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * This is the caller's hook for the two buttons, invoked from the click listeners set in
     * `userAcceptClick`.
     */
    public interface Listener {
        void accept();
        void refusedTo();
    }

    /**
     * 协议
     */
    private enum Agreement{
        /**
         * `openAgreementDetails` switches on these constants; `permissions` and `thirdInformation`
         * are reachable only in the five-link layout.
         */
        agreement,           //用户协议
        privacy,             //隐私政策
        children,            //儿童隐私协议
        permissions,         //应用权限说明
        thirdInformation     //第三方共享清单
    }
}
