package com.evlato.sdk.ui.activity;

import static com.evlato.sdk.auth.PayTestSupport.pass;
import static com.evlato.sdk.auth.PayTestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradedex.track.JKSdk;
import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.auth.OAuthManager;
import com.evlato.sdk.auth.PayTestSupport;
import com.evlato.sdk.model.order.PayOrder;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.PayApi;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private Activity host;

    @Before
    public void setUp() throws Exception {
        PayTestSupport.start();
        host = PayTestSupport.game;
    }

    /** The cashier for one order, as the game's pay message opens it (toPay: a signed order). */
    private PayActivity openCashier(boolean signed) throws Exception {
        if (signed) {
            // The amount 600 is in hundredths: it shows as ¥6.00 and comes back as realAmount 600.
            JKSdk.toPay("gold_60", "cp-1", "", 600, "CNY", 1, "role-1", "player-1", "Hero", 1001, 1, 0, "60 gold");
        } else {
            // This is the same order as a '='-separated message, with an empty third field, as the
            // game sends it.
            PayTestSupport.rig.send("pay=gold_60=cp-1==600=CNY=1=role-1=player-1=Hero=1001=1=0=60 gold");
        }
        run(() -> shadowOf(host).peekNextStartedActivity() != null);
        // The cashier is built from the intent the game actually started, so it sees the real
        // order extras.
        return Robolectric.buildActivity(PayActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private List<Bundle> pays() {
        return PayTestSupport.pays;
    }

    /** A tap; the cashier drops taps within half a second of the last one. */
    private static void click(Activity activity, int id) throws InterruptedException {
        // Waiting 600 ms keeps each tap outside the half-second window, and idling first lets
        // posted work from the previous tap finish.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        activity.getWindow().getDecorView().findViewById(id).performClick();
    }

    /** The game's pay message passes the charge limit; the cashier's pay types, a QR code for the server's order, polling until the order is paid, success to the game. */
    @Test
    public void qrCodePayIsPolledUntilPaid() throws Exception {
        PayActivity cashier = openCashier(false);
        List<String> texts = texts(cashier.getWindow().getDecorView());
        // texts reads only shown views, so a hidden pay type would fail this check.
        assertTrue(texts.toString(), texts.containsAll(List.of("60 gold", "¥6.00", "微信 APP支付", "支付宝 APP支付",
                "微信 二维码支付", "支付宝 二维码支付")));

        // app pay needs the WeChat app: the cashier says so and no order is made
        click(cashier, 1);
        assertEquals("微信客户端未安装，请安装后支付", ShadowToast.getTextOfLatestToast());

        click(cashier, 3);
        run(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        PayOrder order = OAuthManager.getInstance(host).getCurrentOrder();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(texts(qr.getWindow().getDecorView()).contains("微信扫码支付"));
        // The QR code carries the server's pay URL for this order id.
        assertEquals("https://api.game-platform.example/pay/qr/" + order.getOrderId(), decode(qr));

        // unpaid: the order is queried again and again, nothing reaches the game
        pass(20);
        assertTrue(pays().isEmpty());

        PayApi.markPaid(order.getOrderId());
        run(() -> !pays().isEmpty());
        // pay_type 0 is success; the other tests expect -1 for cancel, -2 for processing and 1 for
        // failure.
        assertEquals(0, pays().get(0).getInt("pay_type"));
        JSONObject result = new JSONObject(pays().get(0).getString("pay_message"));
        assertEquals(order.getOrderId(), result.getString("order_id"));
        assertEquals("gold_60", result.getString("iap_id"));
        assertEquals(600, result.getInt("realAmount"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The cashier finishes a short while after the success toast, not at once.
        pass(3);
        assertTrue(cashier.isFinishing());
    }

    /** App pay opens the order's H5 page and closes the cashier; an order still unpaid after polling is processing (-2). */
    @Test
    public void appPayOpensTheH5PageThenAnUnpaidOrderIsProcessing() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // With the pay app's package installed, app pay goes ahead instead of ending in the toast
        // seen in the first test.
        shadowOf(host.getPackageManager()).installPackage(weChat);
        // toPay: the order goes to v3 with the order sign
        PayActivity cashier = openCashier(true);
        click(cashier, 1);
        run(() -> cashier.isFinishing());
        Intent page = shadowOf(host).getNextStartedActivity();
        String orderId = OAuthManager.getInstance(host).getCurrentOrder().getOrderId();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://api.game-platform.example/pay/h5/" + orderId, page.getStringExtra("webUrl"));
        assertEquals("jk_pay", page.getStringExtra("type"));

        // back from the pay app the order is queried until polling gives up
        TrackSDK.isJumpPaymentApp = true;
        PayTestSupport.rig.leaveAndReturn();
        run(() -> !pays().isEmpty());
        assertEquals(-2, pays().get(0).getInt("pay_type"));
        assertEquals(orderId, new JSONObject(pays().get(0).getString("pay_message")).getString("order_id"));
    }

    /** A QR code whose order stays unpaid through all the queries expires; the cashier stays for another try. */
    @Test
    public void anUnpaidQrCodeExpires() throws Exception {
        PayActivity cashier = openCashier(false);
        click(cashier, 3);
        run(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog qr = ShadowDialog.getLatestDialog();
        // No tap here: the QR dialog closes by itself once the queries run out.
        run(() -> !qr.isShowing());
        assertEquals("二维码已失效，请重新支付", ShadowToast.getTextOfLatestToast());
        assertTrue(pays().isEmpty());
        assertTrue(!cashier.isFinishing());
    }

    /** The cashier's back button and the QR code's close button: a cancel (-1) reaches the game, the closed order is not polled. */
    @Test
    public void closingTheCashierIsACancel() throws Exception {
        PayActivity cashier = openCashier(false);
        click(cashier, 4);
        run(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(texts(qr.getWindow().getDecorView()).contains("支付宝扫码支付"));
        String orderId = OAuthManager.getInstance(host).getCurrentOrder().getOrderId();
        // The close control is found as a clickable ImageView in the QR dialog.
        for (View view : views(qr.getWindow().getDecorView())) {
            if (view instanceof ImageView && view.hasOnClickListeners()) {
                view.performClick();
            }
        }
        assertTrue(!qr.isShowing());
        // Paying after the close shows that the closed order is no longer queried: no success
        // reaches the game.
        PayApi.markPaid(orderId);
        pass(10);
        assertTrue(pays().isEmpty());

        click(cashier, 5);
        run(() -> !pays().isEmpty());
        assertEquals(-1, pays().get(0).getInt("pay_type"));
        assertEquals("gold_60", new JSONObject(pays().get(0).getString("pay_message")).getString("iap_id"));
        assertTrue(cashier.isFinishing());
    }

    /** An order the platform refuses (the player's token is unknown) is a failure (1); the cashier stays. */
    @Test
    public void aRefusedOrderIsAFailure() throws Exception {
        PayActivity cashier = openCashier(false);
        // An empty token makes the platform refuse the order, and the game hears 401.
        OAuthManager.getInstance(host).getUser().setAccessToken("");
        click(cashier, 3);
        run(() -> !pays().isEmpty());
        assertEquals(1, pays().get(0).getInt("pay_type"));
        assertEquals(401, pays().get(0).getInt("pay_code"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(!cashier.isFinishing());
    }

    /**
     * Only a bitmap at least 400 px wide counts as the QR code, which skips smaller images such as
     * icons. With no such image, image stays null and the lookup fails.
     */
    private static String decode(Dialog dialog) throws Exception {
        ImageView image = null;
        for (View view : views(dialog.getWindow().getDecorView())) {
            if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().getWidth() >= 400) {
                image = (ImageView) view;
            }
        }
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // ZXing reads the packed ARGB ints row by row, width by height.
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /**
     * Only shown TextViews count, so hidden views never match.
     */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (View view : views(root)) {
            if (view instanceof TextView && view.isShown()) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /**
     * This is a depth-first walk that includes the root, parents before their children.
     */
    private static List<View> views(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views.addAll(views(((ViewGroup) root).getChildAt(i)));
            }
        }
        return views;
    }
}
