/*
 * Shows a web page in a borderless, non-cancelable dialog that covers the screen, with a centred
 * content area sized by a screen ratio and a toolbar with back, forward, reload and close
 * controls. The constructor builds the view tree, configures the WebView and starts loading, so
 * everything is ready before the first show. The WebViewClient switches between a spinner, the
 * page and a tap-to-retry error panel. It also hands two payment URL schemes to external apps. The
 * WebView is the shared resource: every exit path releases it and sets the field to null, and the
 * null checks elsewhere depend on that.
 */
package com.evlato.sdk.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.model.order.PayTypeInfo;
import com.evlato.sdk.network.NetWorkTools;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.LogUtils;
import com.evlato.sdk.utils.PhoneUtils;
import com.evlato.sdk.utils.ResourceUtils;

import java.util.HashMap;

public class WebViewDialog extends BaseDialog {
    private WebView webView;
    /**
     * Fraction of each screen dimension the content area uses. Values above 1 are cut to 1 during
     * layout.
     */
    private float screenRatio;
    /**
     * Picks one of two sets of toolbar button proportions.
     */
    private boolean isLandscape = true;
    private String url;
    /**
     * The value "jk_pay" turns on the payment loading path and the order query posted on cancel.
     * Any other value loads the URL plainly.
     */
    private String webViewType = "";


    private RelativeLayout toolbar;
    private RelativeLayout errorView;
    private ProgressBar progressBar;
    private ImageView backButton;
    private ImageView forwardButton;
    private ImageView reloadButton;
    private ImageView closeButton;
    //特殊头部
    private HashMap<String, String> extraHeaders;
    /**
     * Set by the error callbacks and cleared in onPageStarted, so onPageFinished can choose
     * between the page and the error panel.
     */
    private boolean hasError = false;


    public WebViewDialog(Context context, float ratio, boolean isLand,
                         String url) {
        // An empty type means the plain loading path, with no order query on cancel.
        this(context, ratio, isLand, url, "");
    }

    public WebViewDialog(Context context, float ratio, boolean isLand,
                         String url, String webViewType) {
        super(context);
        Log.i("LogUtils", "WebViewDialog construct: screenRatio:" + ratio +
                " isLandscape:" + isLand + " url:" + url + " webViewType:" + webViewType);
        screenRatio = ratio;
        isLandscape = isLand;
        this.url = url;
        this.webViewType = webViewType;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // This call creates webView, so it must run before initWebView. initWebView must in turn
        // attach the clients before the first load.
        setContentView(createContentView());
        initWebView();
        // The constructor builds views, configures the WebView and starts loading, so all of this
        // runs before onCreate. Without a network connection, the dialog releases the WebView and
        // cancels here, and show then leaves it hidden.
        loadInitialUrl();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("LogUtils", "WebViewDialog onCreate");
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        lp.height = d.getHeight();
        lp.width = d.getWidth();
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }


    /**
     * Builds the whole view tree by hand and stores the views in fields. Its starting visibility
     * is spinner only, with the toolbar, WebView and error panel gone until the page callbacks
     * reveal them. Sizes come from the display size, the ratio and the orientation.
     */
    private View createContentView() {
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        int w = d.getWidth();
        int h = d.getHeight();
        Log.i("LogUtils", "WebViewDialog screen h w:" + h + " " + w);
        LinearLayout root = new LinearLayout(getContext());
        root.setBackgroundColor(0);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.setOrientation(LinearLayout.VERTICAL);
        if (screenRatio > 1) {
            screenRatio = 1;
            Log.e("LogUtils", "WebViewDialog  screen ration error, >1.  now set to 1");
        }
        // Each side gets half of the unused share. For example, with a width of 1920 and a ratio
        // of 0.8, paddingW = 1920 * 0.2 / 2 = 192.
        int paddingW = (int) (w * (1 - screenRatio) / 2);
        int paddingH = (int) (h * (1 - screenRatio) / 2);
        Log.i("LogUtils", "WebViewDialog padding left top:" + paddingW + " " + paddingH);
        root.setPadding(paddingW, paddingH, paddingW, paddingH);
        // Only the inner width drives the button sizes. In the 1920 example, w becomes 1536.
        w = w - paddingW - paddingW;
        int buttonWidth;
        int buttonWidth2;
        if (isLandscape) {
            // Landscape example with w = 1536: buttonWidth = (int) 142.97 = 142, and buttonWidth2
            // = (int) 85.23 = 85.
            buttonWidth = (int) (w * 0.09307876F);
            buttonWidth2 = (int) (w * 0.05548926F);
        } else {
            buttonWidth = (int) (w * 0.1564694F);
            buttonWidth2 = (int) (w * 0.09327984F);
        }
        // The height keeps a 156:91 width-to-height ratio for a button, so buttonWidth 142 gives a
        // toolbar height of (int) 82.83 = 82.
        int toolbarHeight = (int) (buttonWidth * 91f / 156f);

        toolbar = new RelativeLayout(getContext());
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toolbarHeight);
        toolbar.setBackgroundColor(0xff333333);
        root.addView(toolbar, linearLayoutParams);
        // Stays hidden until a page finishes loading without error.
        toolbar.setVisibility(View.GONE);

        RelativeLayout container = new RelativeLayout(getContext());
        LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(linearLayoutParams2);
        container.setBackgroundColor(0xffffffff);
        // The container stacks the error panel, the WebView and the spinner. Because later
        // children draw on top, the spinner sits above the others.
        root.addView(container, linearLayoutParams2);

        errorView = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams errorRLP = new RelativeLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        errorView.setLayoutParams(linearLayoutParams2);
        container.addView(errorView, errorRLP);
        errorView.setVisibility(View.GONE);
        // Tapping anywhere on the panel, or on its text below, reloads the page. The reload fires
        // onPageStarted, which clears hasError and hides the panel again.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView != null) {
                    webView.reload();
                }
            }
        });

        TextView errorTV = new TextView(getContext());
        RelativeLayout.LayoutParams errorTextRLP = new RelativeLayout
                .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        errorTextRLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        errorTV.setText("网络开小差，点击重试");
        errorTV.setTextSize(16);
        errorTV.setTextColor(0xff000000);
        errorView.addView(errorTV, errorTextRLP);
        errorTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView != null) {
                    webView.reload();
                }
            }
        });

        webView = new WebView(getContext());
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(webView, rlParams);
        // Hidden until onPageFinished confirms the load succeeded.
        webView.setVisibility(View.GONE);

        RelativeLayout.LayoutParams progressBarRLP = new RelativeLayout.LayoutParams(DensityUtils.dip2px
                (getContext(), 30), DensityUtils.dip2px(getContext(), 30));
        progressBar = new ProgressBar(getContext());
        progressBarRLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(progressBar, progressBarRLP);

        LinearLayout topButtonLayout = new LinearLayout(getContext());
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams
                (buttonWidth * 3, ViewGroup.LayoutParams.MATCH_PARENT);
        topButtonLayout.setLayoutParams(buttonLayoutParams);
        topButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
        topButtonLayout.setGravity(Gravity.CENTER_VERTICAL);
        toolbar.addView(topButtonLayout, buttonLayoutParams);

        backButton = new ImageView(getContext());
        LinearLayout.LayoutParams weighParam = new LinearLayout
                .LayoutParams(buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        topButtonLayout.addView(backButton, weighParam);
        backButton.setImageDrawable(ResourceUtils.getDrawable2(getContext(), "btn_web_back"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check matters because the WebView may already have been released while
                // the toolbar is still on screen.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });

        forwardButton = new ImageView(getContext());
        weighParam = new LinearLayout
                .LayoutParams(buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        topButtonLayout.addView(forwardButton, weighParam);
        forwardButton.setImageDrawable(ResourceUtils.getDrawable2(getContext(), "btn_web_forward"));
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null && webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });

        reloadButton = new ImageView(getContext());
        weighParam = new LinearLayout
                .LayoutParams(buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        topButtonLayout.addView(reloadButton, weighParam);
        reloadButton.setImageDrawable(ResourceUtils.getDrawable2(getContext(), "btn_web_reload"));
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    webView.reload();
                }
            }
        });

        buttonLayoutParams = new RelativeLayout.LayoutParams
                (buttonWidth2, ViewGroup.LayoutParams.MATCH_PARENT);
        closeButton = new ImageView(getContext());
        // The close button is pinned to the toolbar's right edge with its own narrower width.
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        toolbar.addView(closeButton, buttonLayoutParams);
        closeButton.setImageDrawable(ResourceUtils.getDrawable2(getContext(), "btn_web_close"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The release happens again inside cancel. The repeat does nothing, because
                // releaseWebView skips a null webView.
                releaseWebView();
                cancel();
            }
        });

        return root;
    }

    /**
     * Must run after createContentView has created webView. Caching is turned off, so every load
     * goes to the network.
     */
    private void initWebView() {
        webView.setBackgroundColor(0);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Error, warning and log messages are logged under separate tags. The method
                // returns true for every level, so even unlogged levels are marked as handled.
                if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    Log.e("JS-Error", consoleMessage.sourceId() + "(" + consoleMessage.lineNumber
                            () + "):" + consoleMessage.message());
                    return true;
                } else if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.WARNING) {
                    Log.e("JS-Warn", consoleMessage.sourceId() + "(" + consoleMessage.lineNumber
                            () + "):" + consoleMessage.message());
                    return true;
                } else if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.LOG) {
                    Log.e("JS-Log", consoleMessage.sourceId() + "(" +
                            consoleMessage.lineNumber() + "):" + consoleMessage.message());
                }
                return true;
            }
        });
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("LogUtils", "WebViewActivity--shouldOverrideUrlLoading");
                //拦截处理微信支付和支付宝支付
                if (url.startsWith("weixin://")) {
                    // The dialog closes only after a hand-off to an installed app. If the app is
                    // missing, nothing loads, and returning true keeps the page where it is.
                    if (PhoneUtils.isAppInstalled(getContext(), "com.tencent.mm")) {
                        openPaymentApp(getContext(), url);
                        releaseWebView();
                        cancel();
                    }
                } else if (url.startsWith("alipays://")) {
                    if (PhoneUtils.isAppInstalled(getContext(), "com.eg.android.AlipayGphone")) {
                        openPaymentApp(getContext(), url);
                        releaseWebView();
                        cancel();
                    }
                } else {
                    // 针对指定版本，不拦截
                    if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
                        return false;
                    }
                    if (extraHeaders != null) {
                        view.loadUrl(url, extraHeaders);
                    } else {
                        view.loadUrl(url);
                    }
                }
                // True tells the WebView that this method has handled the navigation.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d("LogUtils", "WebViewActivity--onPageStarted");
                // Clearing the flag here, before any error callback for this load, keeps an
                // earlier failure from hiding a later successful page.
                hasError = false;
                super.onPageStarted(view, url, favicon);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (toolbar != null) {
                    toolbar.setVisibility(View.GONE);
                }
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
                if (null != errorView) {
                    errorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("LogUtils", "WebViewActivity--onPageFinished");
                super.onPageFinished(view, url);
                if (null != progressBar) {
                    progressBar.setVisibility(View.GONE);
                }
                if (toolbar != null) {
                    toolbar.setVisibility(View.VISIBLE);
                }
                // An error callback that ran during this load has already set hasError, so the
                // error panel stays up and the page stays hidden.
                if (hasError) {
                    if (webView != null) {
                        webView.setVisibility(View.GONE);
                    }
                    if (null != errorView) {
                        errorView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (webView != null) {
                        webView.setVisibility(View.VISIBLE);
                    }
                    if (null != errorView) {
                        errorView.setVisibility(View.GONE);
                    }
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError
                    error) {
                super.onReceivedError(view, request, error);
                LogUtils.e("WebViewActivity  onReceivedError");
                // Failures of subresources such as images or scripts are ignored. Only a main-page
                // failure switches to the error panel.
                if (!request.isForMainFrame()) {
                    return;
                }
                hasError = true;
                if (null != progressBar) {
                    progressBar.setVisibility(View.GONE);
                }
                if (toolbar != null) {
                    toolbar.setVisibility(View.GONE);
                }
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
                if (null != errorView) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            // Older-style callback. It has no main-frame check, so any error it reports switches
            // to the error panel.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String
                    failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtils.e("WebViewActivity  onReceivedError");
                hasError = true;
                if (null != progressBar) {
                    progressBar.setVisibility(View.GONE);
                }
                if (toolbar != null) {
                    toolbar.setVisibility(View.GONE);
                }
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
                if (null != errorView) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 请求支付APP（微信APP或者支付宝APP）
     */
    private static void openPaymentApp(final Context context, final String uri) {
        // The flag is set before the attempt, so it stays true even when launching fails. cancel
        // then skips its order query.
        Log.d("LogUtils", "WebViewActivity--openUri: " + "");
        TrackSDK.isJumpPaymentApp = true;
        try {
            // Parses the URL with the intent URI scheme. Clearing the component means the activity
            // is picked by the intent's data and categories, not by any component named in the
            // URI. A parse error or a missing handler both lead to the catch block.
            Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            context.startActivity(intent);
        } catch (Exception e) {
            // Reports the failure on the "payListener" tag so payment listeners learn that no
            // payment app handled the request.
            PayTypeInfo info = new PayTypeInfo(1, 1, "支付应用未安装");
            EventBus2.getDefault().post(info, "payListener");
            Toast.makeText(context, "请检查是否有安装了支付应用！", Toast.LENGTH_SHORT).show();
            Log.d("LogUtils", "WebViewActivity--openUri fail : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Idempotent: once webView is null, later calls do nothing. It stops loading and turns
     * JavaScript off first. It then detaches the WebView from its parent before destroy, and nulls
     * the field so every other path sees the WebView as gone.
     */
    private void releaseWebView() {
        if (webView != null) {
            Log.i("LogUtils", "clear WebView");
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();

            ViewGroup view = (ViewGroup) webView.getParent();
            if (view != null) {
                view.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    private void loadInitialUrl() {
        // Without a network connection, nothing loads: the WebView is released and the dialog
        // cancelled while still in the constructor, and the guarded show then does nothing.
        if (NetWorkTools.getSingleCase(getContext()).isNetWork()) {
            if (!loadPayUrl(url)) {
                webView.loadUrl(url);
            }
        } else {
            Log.i("LogUtils", "network error");
            releaseWebView();
            cancel();
        }
    }

    @Override
    public void show() {
        // The WebView is null after a no-network cancel or any earlier release, and then the
        // dialog is never shown.
        if (webView != null) {
            super.show();
        }
    }

    /**
     * Returns true only when the payment type took over the first load. Otherwise the caller loads
     * the URL plainly.
     */
    private boolean loadPayUrl(String url) {
        if ("jk_pay".equals(webViewType)) {
            Log.d("LogUtils", "WebViewActivity--jk pay url");
            if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
                // On these two releases, the URL is opened from a small page that redirects
                // through a script. That page is loaded with a base URL, so the navigation starts
                // from that base.
                String html = "<script>window.location.href=\"" + url + "\";</script>";
                webView.loadDataWithBaseURL("http://www.paysite.example", html, "text/html", "utf-8",
                        null);
            } else {
                // On other releases the Referer is sent as a header. The same map is kept for
                // later navigations in shouldOverrideUrlLoading.
                extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", "http://www.paysite.example");
                webView.loadUrl(url, extraHeaders);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first. At the start of the history, the default
        // handling cancels only cancelable dialogs, and this one was made non-cancelable, so back
        // then does nothing.
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }

    }


    @Override
    public void cancel() {
        // Asks for an order query on the "queryOrder" tag when a payment page closes without
        // handing off to a payment app. This also runs when the constructor cancels because there
        // is no network.
        if ("jk_pay".equals(webViewType) && !TrackSDK.isJumpPaymentApp) {
            EventBus2.getDefault().postTag("queryOrder");
        }
        releaseWebView();
        super.cancel();
    }

    @Override
    public void dismiss() {
        // Dismissing also releases the WebView, so the dialog cannot be closed by any route that
        // leaves the WebView alive.
        releaseWebView();
        super.dismiss();
    }
}
