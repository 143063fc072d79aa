package com.zenvinia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradedex.demand.TheLawWebview;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.CoreApi;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Behind the signature check the game activity waits for the plug-in load, then shows the
     * engine view with letterbox and loading image; the first run of the device reaches the game; the JS
     * bridge works both ways (the clipboard, a legal page, an outside page).
     */
    @Test
    public void gameScreenShowsAfterThePluginLoadAndBridgesTheGame() throws Exception {
        // Starts with no known devices, so this run is the device's first.
        CoreApi.forgetDevices();
        GameRig rig = GameRig.start();
        MainActivity game = rig.game;
        assertTrue(new File(game.getFilesDir(), "runtime-dex.jar").exists());
        assertEquals("https://tool.egret-labs.org/Weiduan/game/index.html", rig.engine.getGameUrl());
        ViewGroup screen = (ViewGroup) rig.engine.getRootFrameLayout().getParent();
        // Three children until the page reports it is loaded; the messages below leave one.
        assertEquals(3, screen.getChildCount());
        View bar = (View) GameRig.field(MainActivity.class, "topView").get(game);
        // the default screen is wider than the 640x1136 design: bars left and right
        assertEquals(shadowOf(bar.getBackground()).getCreatedFromResId(), R.drawable.bgl);
        ImageView loading = (ImageView) GameRig.field(MainActivity.class, "image").get(game);
        assertEquals(View.VISIBLE, loading.getVisibility());
        View content = (View) loading.getParent();
        assertEquals("the loading image covers the screen", content.getWidth() + "x" + content.getHeight(),
                loading.getWidth() + "x" + loading.getHeight());
        // Page messages go in only after the first-run message has reached the game.
        rig.await(() -> rig.sent("isNewZhh_1"));

        // Together these hide the loading image, leave one view on the screen, copy ROLE-42 and
        // open the legal page; the asserts below check each.
        rig.send("loadComplete");
        rig.send("viewBol=0");
        rig.send("ynInput=ROLE-42");
        rig.send("toWanjYsiXX=privacy_policy");
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(1, screen.getChildCount());
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ROLE-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(TheLawWebview.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // the open-URL message opens the page outside the app
        rig.send("toGameICPXT=https://icp.example/record");
        // getNextStartedActivity removes what it returns, so this is the start after the legal
        // page.
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://icp.example/record", page.getDataString());
    }
}
