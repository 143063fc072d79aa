/*
 * Drives the legal-page viewer TheLawWebview from two entry points: a clickable span in the
 * privacy-agreement dialog, and JkPrivacyAgreementSDK.showPrivacyAgreement called with a page
 * name. Both hand the viewer its address in the WebViewUrl intent extra, which the tests read back
 * from the next started activity. The first test also walks the viewer's failure path, where a
 * title reporting an unopenable page brings up the retry layout and inline failure HTML, and then
 * the refresh and close buttons.
 */
package com.bradedex.demand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bradedex.demand.agreement.JkPrivacyAgreementSDK;
import com.bradedex.demand.agreement.PrivacyAgreementActivity;
import com.bradedex.demand.agreement.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class TheLawWebviewTest {
    private static final String PAGES = "http://agreement-cdn.example/agreement/";

    @Before
    public void setUp() throws Exception {
        // Gate.reset() runs before each test, so both tests start from the same Gate state.
        Gate.reset();
    }

    /** A link in the dialog opens the page the server named; a page that fails shows the retry view; close ends it. */
    @Test
    public void dialogLinkOpensTheLegalPage() {
        FirstActivity first = Gate.launch();
        PrivacyAgreementActivity dialog = Gate.dialog(first);
        TextView links = Gate.view(dialog, "tv_protocol_style");
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        // The dialog text carries five links; the first is the EULA, as the URL check below shows.
        assertEquals(5, spans.length);
        spans[0].onClick(links);

        // Clicking a span only records a start request on the launching activity; the viewer is
        // then built from that same intent so it receives the extra.
        Intent page = shadowOf(first).getNextStartedActivity();
        assertEquals(PAGES + "eula.html", page.getStringExtra("WebViewUrl"));
        TheLawWebview viewer = Robolectric.buildActivity(TheLawWebview.class, page).setup().get();
        WebView web = Gate.view(viewer, "LawWebView");
        ShadowWebView shadow = shadowOf(web);
        assertEquals(PAGES + "eula.html", shadow.getLastLoadedUrl());

        // Feeding the WebChromeClient this title triggers the failure path: the viewer treats it
        // as a page that could not be opened.
        shadow.getWebChromeClient().onReceivedTitle(web, "网页无法打开");
        assertEquals(View.VISIBLE, Gate.view(viewer, "noNetWorkTipLy").getVisibility());
        // The failure page is loaded as inline data, so getLastLoadData, not the last loaded URL,
        // holds it.
        assertTrue(shadow.getLastLoadData().data.contains("网页加载失败"));
        Gate.view(viewer, "refreshBtn").performClick();
        assertEquals(View.GONE, Gate.view(viewer, "noNetWorkTipLy").getVisibility());
        // Refresh hides the tip again and reloads the original address rather than the failure
        // data.
        assertEquals(PAGES + "eula.html", shadow.getLastLoadedUrl());

        Gate.view(viewer, "WebViewClose").performClick();
        assertTrue(viewer.isFinishing());
    }

    /** showPrivacyAgreement resolves a page by name: the stored URL, the permission page of this app, or the default. */
    @Test
    public void agreementPageByName() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The children's page is the one name resolved from this stored preference rather than
        // from a fixed address.
        Gate.prefs().edit().putString("children_privacy_url", PAGES + "childrenPrivacy.html").commit();

        assertEquals(PAGES + "childrenPrivacy.html", open(game, "children_privacy"));
        assertEquals("http://agreement-cdn.example/permission_description/1001/1/1.html", open(game, "permission_description"));
        assertEquals("http://cdn.example/eula.html", open(game, "eula"));
        // Any name other than the three above falls back to the privacy page under
        // Constant.URL_AGREEMENT.
        assertEquals(Constant.URL_AGREEMENT + "privacy.html", open(game, "anything else"));
    }

    /**
     * Opens the named page, asserts the started activity is TheLawWebview, and returns its
     * address; getNextStartedActivity also removes the intent, so consecutive calls each read
     * their own.
     */
    private static String open(Activity activity, String name) {
        JkPrivacyAgreementSDK.showPrivacyAgreement(activity, name);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TheLawWebview.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("WebViewUrl");
    }
}
