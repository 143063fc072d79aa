/*
 * Full-screen activity that shows the page from the WebViewUrl intent extra in a WebView. Views
 * and strings are resolved from their resource names at runtime. A chrome client watches page
 * titles: when a title contains "网页无法打开", it shows the no-network layout and loads the
 * jk_error_html string instead. The refresh button reloads url, and the page client hides the
 * spinner when a page finishes. The back key only steps through page history, so the close icon is
 * what ends the activity.
 */
package com.bradedex.demand;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bradedex.demand.agreement.config.PlatformConfig;

public class TheLawWebview extends Activity {
    private String url;

    private WebView webview;

    private ImageView WebViewClose;
    private ProgressBar WebViewLoading;
    private LinearLayout noNetWorkTipLy;
    private Button refreshBtn;

    private String errorHtml = "";
    /**
     * Copies the default display's metrics into the activity's Resources DisplayMetrics with
     * setTo, so later resource lookups use the current display values. Returns the copied metrics,
     * or null for a null activity.
     */
    private DisplayMetrics setDisplayMetrics(Activity activity) {
        if (activity == null) {
            return null;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);

        Resources res = activity.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        dm.setTo(metrics);
        return metrics;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so that the getResources lookups below already see the refreshed metrics.
        setDisplayMetrics(this);
        //没有标题
        int identifier = getResources().getIdentifier(
                "the_law_webviewa", "layout", getPackageName());

        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(identifier);


        final View decorView = getWindow().getDecorView();
        int uiOptions = 5894;
        decorView.setSystemUiVisibility(uiOptions);

        // When the system clears the fullscreen bit, the listener writes 5894 back, restoring the
        // original visibility flags.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(5894);
                }
            }
        });

        super.onCreate(savedInstanceState);

        // When isAllScreenDevice reports a tall screen, the LawWebView_PhoneBangHeight layout is
        // made visible.
        if(isAllScreenDevice()){
            ((RelativeLayout)findViewById(getIdertId("LawWebView_PhoneBangHeight"))).setVisibility(View.VISIBLE);
        }
        // errorHtml is read before any page loads, so the title callback can swap it in.
        errorHtml = getResources().getString(getResources().getIdentifier("jk_error_html", "string", getPackageName()));
        noNetWorkTipLy = (LinearLayout) findViewById(getIdertId("noNetWorkTipLy"));
        noNetWorkTipLy.setVisibility(View.GONE);
        refreshBtn = (Button)findViewById(getIdertId("refreshBtn"));

        webview = (WebView) findViewById(getIdertId("LawWebView"));
        WebViewClose = (ImageView) findViewById(getIdertId("WebViewClose"));
        WebViewLoading = (ProgressBar) findViewById(getIdertId("WebViewLoading"));

        WebViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
        // JavaScript is on, while file access and access from file URLs are off.
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);  //设置WebView属性，运行执行js脚本
        webSettings.setAllowFileAccess(false); //WebView是否支持文件访问（file:///android_asset 不受影响）
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        //设置可以支持缩放
        webSettings.setBuiltInZoomControls(true);

        //加载需要显示的网页
        url = "";
        url = url + getIntent().getStringExtra("WebViewUrl");

        if ("".equals(url)) {
            finish();
        } else {
            webview.loadUrl(url);
        }
        webview.setWebViewClient(new webViewClient());
        webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                Log.i("LogUtils_TheLawWebview","onReceivedTitle  " + title);
                //标题提示网页无法打开时，改为显示自己的错误页面
                if (!TextUtils.isEmpty(title) && title.contains("网页无法打开")) {
                    noNetWorkTipLy.setVisibility(View.VISIBLE);
                    // loadData replaces the failed page in the same WebView. url still holds the
                    // original address, which the refresh button reloads.
                    webview.loadData(errorHtml, "text/html", "UTF-8");
                }
            }
        });
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noNetWorkTipLy.setVisibility(View.GONE);
                // The spinner is shown again here; onPageFinished hides it once the reload
                // completes.
                WebViewLoading.setVisibility(View.VISIBLE);
                webview.loadUrl(url);
            }
        });
    }

    /**
     * Returns the id for a view name in this package, or 0 when no such name exists.
     */
    private int getIdertId(String str) {
        return getResources().getIdentifier(str, "id", getPackageName());
    }

    //重写onKeyDown，按返回键时网页后退，而不是退出界面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches return true, so the back key is always consumed. It steps back through
        // WebView history when it can and is otherwise ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) { // 表示按返回键
            webview.goBack(); // 后退
            return true; // 已处理
        } else {
            return true;
        }
    }

    private void openAssetsHtml() {
        if (url.contains("eula")) {
            url = "file:///android_asset/html/eula.html";
        } else if (url.contains("childrenPrivacy")) {
            url = "file:///android_asset/html/childrenPrivacy.html";
        } else if (url.contains("privacy")) {
            if(!"1".equals(PlatformConfig.getInstance().get("change_update_privacy"))){
                url = "file:///android_asset/html/privacy.html";
            }else{
                url = "file:///android_asset/html/privacy_4.html";
            }

        } else if (url.contains("permission_description")) {
            url = "file:///android_asset/html/permission_description.html";
        }else if (url.contains("privacy_4")) {
            url = "file:///android_asset/html/privacy_4.html";
        }
        webview.loadUrl(url);
    }

    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) { // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.i("LogUtils_TheLawWebview","Page开始  " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i("LogUtils_TheLawWebview","Page结束  " + url);
            // INVISIBLE keeps the spinner's layout space, unlike GONE.
            WebViewLoading.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Cache for isAllScreenDevice: the result is computed on the first call and reused after that.
     */
    private volatile boolean mIsAllScreenDevice;
    private volatile boolean mHasCheckAllScreen;
    /**
     * Divides the long side by the short side of the real display size, so orientation does not
     * matter. For 1080x2340 the ratio is 2340/1080 ≈ 2.17, at least 1.97, so the result is true.
     * For 1080x1920 the ratio is about 1.78, so the result is false. A null WindowManager leaves
     * the cached result false.
     */
    public boolean isAllScreenDevice () {
        if (mHasCheckAllScreen) {
            return mIsAllScreenDevice;
        }
        mHasCheckAllScreen = true;
        mIsAllScreenDevice = false;
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            float width, height;
            if (point.x < point.y) {
                width = point.x; height = point.y;
            } else {
                width = point.y; height = point.x;
            }
            if (height / width >= 1.97f) {
                mIsAllScreenDevice = true;
            }
        }
        return mIsAllScreenDevice;
    }
}
