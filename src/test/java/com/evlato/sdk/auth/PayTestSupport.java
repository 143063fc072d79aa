package com.evlato.sdk.auth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evlato.sdk.SdkTestSupport;
import com.evlato.sdk.event.EventDispatcher;
import com.evlato.sdk.event.EventReporter;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.eventbus.Subscribe2;
import com.evlato.sdk.eventbus.ThreadMode;
import com.evlato.sdk.model.BaseResponse;
import com.evlato.sdk.model.account.UserInfo2;
import com.evlato.sdk.model.order.PayTypeInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** The SDK started afresh with a signed-in player, and the results the SDK posts to the game's side. */
public class PayTestSupport {
    /** Stands where TrackSDK subscribes: what would reach the game's handler. */
    public static class Game {
        public final List<PayTypeInfo> pays = new ArrayList<>();
        public final List<BaseResponse> thirdPays = new ArrayList<>();
        public final List<BaseResponse> signs = new ArrayList<>();
        public final List<BaseResponse> tomPays = new ArrayList<>();
        public final List<String> payRecords = new ArrayList<>();

        @Subscribe2(threadMode = ThreadMode.MAIN)
        public void payListener(PayTypeInfo info) {
            pays.add(info);
        }

        @Subscribe2(threadMode = ThreadMode.MAIN)
        public void selectThirdPay(BaseResponse response) {
            thirdPays.add(copy(response));
        }

        @Subscribe2(threadMode = ThreadMode.MAIN)
        public void signCallback(BaseResponse response) {
            signs.add(copy(response));
        }

        @Subscribe2(threadMode = ThreadMode.MAIN)
        public void tomPayCallBack(BaseResponse response) {
            tomPays.add(copy(response));
        }

        @Subscribe2(threadMode = ThreadMode.MAIN)
        public void onGetPayRecord(String result) {
            payRecords.add(result);
        }

        private static BaseResponse copy(BaseResponse response) {
            BaseResponse copy = new BaseResponse();
            copy.setCode(response.getCode());
            copy.setMessage(response.getMessage());
            return copy;
        }
    }

    public static Application app;
    public static Game game;

    /** A fresh SDK (no subscribers or singletons of an earlier test) and a player signed in with token. */
    public static Game start(String token, String openId) throws Exception {
        Field subscribers = EventBus2.class.getDeclaredField("subscribers");
        subscribers.setAccessible(true);
        ((Map<?, ?>) subscribers.get(EventBus2.getDefault())).clear();
        for (Class<?> type : new Class<?>[]{OAuthManager.class, OrderHandler.class, ThirdOAuthHandler.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        app = SdkTestSupport.start();
        EventReporter.getInstance(EventDispatcher.getInstance(app));
        UserInfo2 user = OAuthManager.getInstance(app).getUser();
        user.setAccessToken(token);
        user.setOpenId(openId);
        game = new Game();
        EventBus2.getDefault().register(game);
        return game;
    }

    /** Runs the main looper for seconds of its clock, letting answers of the server come in. */
    public static void pass(int seconds) throws InterruptedException {
        for (int step = 0; step < seconds * 4; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(10);
        }
    }

    /** Runs the main looper, its clock a quarter second a step, until done holds (at most 2000 steps). */
    public static void run(BooleanSupplier done) throws InterruptedException {
        for (int step = 0; step < 2000 && !done.getAsBoolean(); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
