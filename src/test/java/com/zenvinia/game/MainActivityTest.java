package com.zenvinia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradedex.demand.TheLawWebview;
import com.bradedex.track.JKSdk;

import java.io.File;
import java.lang.reflect.Field;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** J8: the game screen waits for the loader, then shows the engine view with letterbox and loading image; the JS bridge works both ways. */
    @Test
    public void gameScreenShowsAfterTheLoaderAndBridgesTheGame() throws Exception {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(new File(game.getFilesDir(), "runtime-dex.jar").exists());
        EgretNativeAndroid engine = (EgretNativeAndroid) field(game, "nativeAndroid");
        assertNull("nothing is shown before the loader reports", engine.getGameUrl());

        Bundle loaded = new Bundle();
        loaded.putInt(JKSdk.LOADER_CODE, 0);
        post(0, loaded);
        assertEquals("https://tool.egret-labs.org/Weiduan/game/index.html", engine.getGameUrl());
        ViewGroup screen = (ViewGroup) engine.getRootFrameLayout().getParent();
        assertEquals(3, screen.getChildCount());
        View bar = (View) field(game, "topView");
        // the default screen is wider than the 640x1136 design: bars left and right
        assertEquals(shadowOf(bar.getBackground()).getCreatedFromResId(), R.drawable.bgl);
        ImageView loading = (ImageView) field(game, "image");
        assertEquals(View.VISIBLE, loading.getVisibility());

        engine.receiveFromGame("getNativeFun", "loadComplete");
        engine.receiveFromGame("getNativeFun", "viewBol=0");
        engine.receiveFromGame("getNativeFun", "ynInput=ROLE-42");
        engine.receiveFromGame("getNativeFun", "toWanjYsiXX=privacy_policy");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(1, screen.getChildCount());
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ROLE-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(TheLawWebview.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        Bundle login = new Bundle();
        login.putInt("login_code", 0);
        login.putString("login_message", "{\"access_token\":\"tok-9\"}");
        post(1, login);
        assertTrue(engine.sentToGame.contains("javaNativeFun:sendTokens_token=tok-9"));
    }

    /** What the SDK implementation posts to the game's handler. */
    private static void post(int what, Bundle bundle) throws Exception {
        Field field = JKSdk.class.getDeclaredField("mainHandle");
        field.setAccessible(true);
        Message message = Message.obtain();
        message.what = what;
        message.obj = bundle;
        ((Handler) field.get(null)).sendMessage(message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
