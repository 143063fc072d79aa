/*
 * Builds the privacy-consent panel shown before the game starts and wires up its links and
 * buttons. init stores the context in a static field and creates one shared instance. Its
 * constructor inflates the layout, narrows the buttons on small screens and fills the consent text
 * with clickable agreement spans. Each span opens a web-view activity through
 * openAgreementDetails. Callers register a Listener with userAcceptClick and attach the view
 * returned by privacyAgreementView.
 */
package com.bradedex.demand.agreement.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradedex.demand.agreement.config.PlatformConfig;
import com.bradedex.demand.agreement.event.ReportEventSdk;
import com.bradedex.demand.agreement.util.Constant;
import com.bradedex.demand.agreement.util.Logger;
import com.bradedex.demand.agreement.util.PrivacyAgreementToolSupport;
import com.bradedex.privacy.agreement.R;

public final class PrivacyAgreementView {

    private final View adRootView;
    /**
     * Single shared instance, created once by init and never replaced afterwards.
     */
    private static PrivacyAgreementView mPrivacyAgreementView;
    /**
     * Set by init before the constructor runs, because the field initializer below and all later
     * resource, inflation and activity calls read it.
     */
    private static Context mContext;
    /**
     * Its length is the base offset of every link span in agreementDetails, and it is built when
     * the instance is created, so mContext must already be set.
     */
    private String jk_agreement_details_string = "欢迎来到《" + mContext.getResources().getString(R.string.app_name) + "》，我们非常重视您的个人信息保护，在您进入游戏前，请您阅读并同意我们的";
    protected static final String TAG = "LogUtils_" + PrivacyAgreementView.class.getName();
    private TextView jk_agreement_details;
    private ImageView jk_agreement_accept;
    private ImageView jk_agreement_refused_to;
    /**
     * Optional activity used to start the web view; when it is null, the stored context starts the
     * web view instead.
     */
    private Activity viewActivity;

    private PrivacyAgreementView() {
        adRootView = LayoutInflater.from(mContext).inflate(R.layout.jk_agreement_layout, null);
        jk_agreement_details = (TextView) adRootView.findViewById(R.id.jk_agreement_details);
        jk_agreement_accept = (ImageView) adRootView.findViewById(R.id.jk_agreement_accept);
        jk_agreement_refused_to = (ImageView) adRootView.findViewById(R.id.jk_agreement_refused_to);

        Configuration config = mContext.getResources().getConfiguration();
        int smallestScreenWidthDp = config.smallestScreenWidthDp;
        int screenHeightDp = config.screenHeightDp;

        Logger.e(TAG, "smallestScreenWidth " + smallestScreenWidthDp);
        Logger.e(TAG, "screenHeightDp " + screenHeightDp);
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        Logger.i(TAG, "DisplayMetrics--width::" + width + " config:" + config.orientation);

        // The check uses raw pixels from widthPixels, not dp, so a 540-pixel-wide display gets
        // both buttons narrowed to 80 dp.
        if (width < 600) {
            ViewGroup.LayoutParams layoutParams = jk_agreement_accept.getLayoutParams();
            layoutParams.width = dpToPx(80);
            jk_agreement_accept.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams1 = jk_agreement_refused_to.getLayoutParams();
            layoutParams1.width = dpToPx(80);
            jk_agreement_refused_to.setLayoutParams(layoutParams1);
        }

        // The text and its spans need the TextView looked up above, so this call must run after
        // findViewById.
        agreementDetails();
    }

    private void agreementDetails() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        // The same flag is read again further down to decide whether the fourth span is added, so
        // the appended text and the spans must stay in step.
        if ("1".equals(PlatformConfig.getInstance().get("open_permission_description"))) {
            spannableStringBuilder.append(jk_agreement_details_string + "《用户协议》《隐私政策》《儿童隐私保护声明》《应用权限说明》，同意才可以进入游戏哦!");

        }else{
            spannableStringBuilder.append(jk_agreement_details_string + "《用户协议》《隐私政策》《儿童隐私保护声明》，同意才可以进入游戏哦!");

        }

        // 协议
        spannableStringBuilder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Logger.e(TAG, "agreement");
                openAgreementDetails(Agreement.agreement);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, jk_agreement_details_string.length(), jk_agreement_details_string.length() + 6,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Offsets count characters after the lead-in: 《用户协议》 covers 0 to 6, 《隐私政策》 6 to 12,
        // 《儿童隐私保护声明》 12 to 22 and 《应用权限说明》 22 to 30. Changing any title text means changing these
        // numbers.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#84C1FF")),
                jk_agreement_details_string.length(), jk_agreement_details_string.length() + 6,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        //隐私
        spannableStringBuilder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Logger.e(TAG, "privacy");
                openAgreementDetails(Agreement.privacy);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, jk_agreement_details_string.length() + 6, jk_agreement_details_string.length() + 12,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#84C1FF")),
                jk_agreement_details_string.length() + 6, jk_agreement_details_string.length() + 12,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        //儿童隐私
        spannableStringBuilder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Logger.e(TAG, "children");
                openAgreementDetails(Agreement.children);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Unlike the first two links, this one keeps the default ClickableSpan drawing and
                // only turns off the underline.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);

            }
        }, jk_agreement_details_string.length() + 12, jk_agreement_details_string.length() + 22,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#84C1FF")),
                jk_agreement_details_string.length() + 12, jk_agreement_details_string.length() + 22,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);


        //应用权限
        if ("1".equals(PlatformConfig.getInstance().get("open_permission_description"))) {
            // Added only when the permission title was appended, so that offsets 22 to 30 cover
            // 《应用权限说明》.
            spannableStringBuilder.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    Logger.e(TAG, "permissions");
                    openAgreementDetails(Agreement.permissions);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);

                }
            }, jk_agreement_details_string.length() + 22, jk_agreement_details_string.length() + 30,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#84C1FF")),
                    jk_agreement_details_string.length() + 22, jk_agreement_details_string.length() + 30,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }


        // LinkMovementMethod routes taps on the TextView to the onClick handlers of the
        // ClickableSpans.
        jk_agreement_details.setMovementMethod(LinkMovementMethod.getInstance());
        jk_agreement_details.setText(spannableStringBuilder);
    }

    /**
     * Puts the chosen page address into the WebViewUrl extra and starts the web-view activity by
     * its explicit class name.
     */
    private void openAgreementDetails(Agreement agreement) {
        Intent intent = new Intent();
        switch (agreement) {
            case privacy:
                // When change_update_privacy is "1", the privacy link opens a fixed address; any
                // other value uses the default agreement base address.
                if ("1".equals(PlatformConfig.getInstance().get("change_update_privacy"))) {
                    intent.putExtra("WebViewUrl", "https://agreement-cdn.example/privacy_4.html");
                } else {
                    intent.putExtra("WebViewUrl", Constant.URL_AGREEMENT + "privacy.html");
                }
                break;
            case children:
                intent.putExtra("WebViewUrl", Constant.URL_AGREEMENT + "childrenPrivacy.html");
                break;
            case agreement:
                intent.putExtra("WebViewUrl", Constant.URL_AGREEMENT + "eula.html");
                break;
            case permissions:
                // Builds the address from the permission base, the app id and the platform id. For
                // example, ids 100 and 7 yield the base followed by /100/7/1.html.
                intent.putExtra("WebViewUrl", String.format(Constant.PERMISSION_URL+"/%s/%s/1.html",
                        PrivacyAgreementToolSupport.init(mContext).getAppid(), PrivacyAgreementToolSupport.init(mContext).getPlatformId()));
                break;
            default:
                break;
        }
        intent.setClassName(mContext.getPackageName(), "com.bradedex.demand.TheLawWebview");
        // The activity is preferred as the launcher whenever one was supplied through
        // setViewActivity.
        if (viewActivity != null) {
            viewActivity.startActivity(intent);
        } else {
            mContext.startActivity(intent);
        }
    }

    /**
     * Only the context from the first call is kept; later calls return the existing instance and
     * ignore their argument.
     */
    public static PrivacyAgreementView init(Context context) {
        if (null == mPrivacyAgreementView) {
            synchronized (PrivacyAgreementView.class) {
                if (null == mPrivacyAgreementView) {
                    mContext = context;
                    mPrivacyAgreementView = new PrivacyAgreementView();
                }
            }
        }
        return mPrivacyAgreementView;
    }

    /**
     * Replaces any earlier handlers on both buttons, and each click reports an event before the
     * listener is called.
     */
    public void userAcceptClick(Listener mListener) {
        jk_agreement_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportEventSdk.getAgreementReport(mContext).agreeAgreement();
                mListener.accept();
            }
        });
        // A single-element array lets the anonymous listener update the last accepted time. It
        // starts at registration, so a refuse tap within 1.5 s of this call is ignored.
        long[] clickTime = {System.currentTimeMillis()};
        jk_agreement_refused_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap 1000 ms after the last accepted one is dropped. A tap after 1600 ms
                // reports refusal and game over, then calls refusedTo.
                if (System.currentTimeMillis() - clickTime[0] > 1500) {
                    clickTime[0] = System.currentTimeMillis();
                    ReportEventSdk.getAgreementReport(mContext).refusedToAgreement();
                    ReportEventSdk.getAgreementReport(mContext).gameOver();
                    mListener.refusedTo();
                }
            }
        });
    }

    private int dpToPx(int dpValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 80 dp gives
        // 220.5, which becomes 220.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Every call reports a show event, so repeated calls report repeatedly.
     */
    public View privacyAgreementView() {
        ReportEventSdk.getAgreementReport(mContext).showAgreementView();
        return adRootView;
    }
    /**
     * Set this before a link is tapped so the web view starts from that activity rather than from
     * the stored context.
     */
    public void setViewActivity(Activity viewActivity){
        this.viewActivity = viewActivity;
    }

    /**
     * Receives the button outcomes; refusedTo runs only after the refusal and game-over events
     * have been reported.
     */
    public interface Listener {
        public void accept();

        public void refusedTo();
    }


    /**
     * Each constant has its own case in openAgreementDetails, which picks the page address from
     * it.
     */
    private enum Agreement {
        agreement,
        privacy,
        children,
        permissions
    }
}
