/*
 * Full-screen activity that shows the page named by the "WebViewUrl" intent extra in a WebView
 * with JavaScript enabled. It adds a top-right close button and a centred loading spinner.
 * onCreate sets the window flags before super.onCreate and setContentView, then measures the
 * screen to show an extra spacer on tall displays, and then loads the URL. The inner
 * RealNameWebViewClient keeps link navigation inside the view and hides the spinner when a page
 * finishes. checkTallScreen stores its result in the initialized and tallScreen fields.
 */
package com.braletor.limit.real;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.braletor.limit.DpUtils;
import com.braletor.limit.R;

public class RealNameWebView extends Activity {
    public WebView webView;
    public String url;
    public ProgressBar loadingBar;
    public ImageView closeButton;
    public volatile boolean initialized;
    public volatile boolean tallScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before the content view is set, or Android
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.real_name_webiew);
        RelativeLayout mLayout = new RelativeLayout(this);
        mLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Reuses the stored result once it has been computed; otherwise the screen is measured
        // now.
        boolean tall = initialized ? this.tallScreen : this.checkTallScreen(RealNameWebView.this);

        if (tall) {
            // Tall screens show the spacer layout.
            RelativeLayout layoutHeight = (RelativeLayout) this.findViewById(R.id.LawWebView_PhoneBangHeight);
            layoutHeight.setVisibility(View.VISIBLE);
        }
        webView = (WebView) findViewById(R.id.webView_real);

        //初始化webview
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        //初始化关闭按钮

        closeButton = (ImageView) findViewById(R.id.WebViewClose);
        // Pins the close button 20dp from the top and right edges; the 10dp padding enlarges its
        // touch area beyond the icon.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        layoutParams.rightMargin = DpUtils.dpToPx(this,20.0F);
        layoutParams.topMargin = DpUtils.dpToPx(this,20.0F);

        int dp10 = DpUtils.dpToPx(this,10.0F);
        closeButton.setPadding(dp10,dp10,dp10,dp10);

        closeButton.setLayoutParams(layoutParams);

        closeButton.setBackgroundResource(R.drawable.icon_close_real);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //初始化加载进度条
        loadingBar = (ProgressBar) findViewById(R.id.WebViewLoading);
        // The spinner is 70 by 70 raw pixels, not density-scaled, and centred in the parent.
        RelativeLayout.LayoutParams loadingBarLayoutParams = new RelativeLayout.LayoutParams(70, 70);
        loadingBarLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingBar.setLayoutParams(loadingBarLayoutParams);
        //启用支持JavaScript
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        url = "" + getIntent().getStringExtra("WebViewUrl");
        // An empty URL finishes the activity without loading anything.
        if ("".equals(url)) {
            finish();
        } else {
            //加载需要显示的网页
            webView.loadUrl(url);
        }

        //覆盖WebView默认通过第三方或者是系统浏览器打开网页的行为，使得网页可以在WebView中打开
        webView.setWebViewClient(new RealNameWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Page titles are only logged; no branch depends on them.
                Log.i("LogUtils_TheLawWebview", "onReceivedTitle " + " " + title);
                if (!TextUtils.isEmpty(title)) {
                    //加载失败状态未处理
                    title.contains("网页无法打开");
                }
            }
        });
    }

    // 屏幕长宽比不小于 1.97 时视为长屏
    private boolean checkTallScreen(Activity activity) {
        // Uses the real display size, including system bars, and divides the long side by the
        // short side. For example, 2340x1080 gives 2.17, which counts as tall, while 1920x1080
        // gives 1.78, which does not. Without a window manager the result is false.
        this.initialized = true;
        this.tallScreen = false;
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return this.tallScreen;
        }
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        int maxSize = Math.max(size.x, size.y);
        int minSize = Math.min(size.x, size.y);
        float ratio = (float) maxSize / (float) minSize;
        float minAspectRatio = 1.97F;
        if (ratio >= minAspectRatio) {
            this.tallScreen = true;
        }
        return this.tallScreen;
    }

    /**
     * Keeps every navigation in this WebView, and hides the spinner when a page finishes.
     */
    public class RealNameWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the requested link in the same view instead of handing it to an external
            // browser.
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The spinner is hidden after each finished page.
            loadingBar.setVisibility(View.INVISIBLE);
        }


    }

}
