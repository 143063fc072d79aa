/*
 * Exercises the web-page and photo-album entry points of JKSdk and UserCenterImpl inside the game
 * started by CenterRig. For web pages, it starts the WebViewActivity the SDK asked for and
 * inspects its dialog's WebView and toolbar. It then removes the network through the Robolectric
 * connectivity shadow, and finally passes ratio 0. The album test answers the game activity's
 * permission request by hand and feeds a picked image back as an activity result, collecting what
 * the listener reports.
 */
package com.evlato.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bradedex.track.JKSdk;
import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.engine_common.listener.IPhotoAlbumListener;
import com.evlato.sdk.ui.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private CenterRig center;

    @Before
    public void setUp() throws Exception {
        center = new CenterRig();
    }

    /** A web page opens in the SDK's web dialog and closes with it; without a network neither the page nor the dialog opens; ratio 0 opens the browser. */
    @Test
    public void webPageOpensInTheDialogAndClosesWithIt() throws Exception {
        Activity game = center.rig.game;
        JKSdk.goToWeb("https://static.example/eula.html", 80);
        WebViewActivity page = center.next(WebViewActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        // The dialog's content holds one box; its first child is the toolbar, and that toolbar's
        // second child is the button expected to close both the dialog and the activity.
        ViewGroup box = (ViewGroup) root.getChildAt(0);
        WebView web = (WebView) CenterRig.first(box, WebView.class);
        assertEquals("https://static.example/eula.html", shadowOf(web).getLastLoadedUrl());
        ViewGroup toolbar = (ViewGroup) box.getChildAt(0);
        CenterRig.tap(toolbar.getChildAt(1));
        assertFalse(dialog.isShowing());
        assertTrue(page.isFinishing());

        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the activity is still started but is expected to be finishing as
        // soon as it is created.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        JKSdk.goToWeb("https://static.example/eula.html", 80);
        assertTrue("no page without a network", center.next(WebViewActivity.class).isFinishing());
        UserCenterImpl.getInstance().goToWebDialog("https://static.example/eula.html", 80);
        LoginRig.idle();
        // The latest dialog may still be the one closed above; either way it must not be showing.
        assertFalse("nor a dialog", ShadowDialog.getLatestDialog().isShowing());

        // ratio 0: the browser outside the app, started from the application
        JKSdk.goToWeb("https://static.example/eula.html", 0);
        // Read from the application's shadow, not the game's, because this launch comes from the
        // application. Android requires FLAG_ACTIVITY_NEW_TASK for a launch from a context that is
        // not an activity.
        Intent browser = shadowOf(center.rig.app).getNextStartedActivity();
        assertEquals("https://static.example/eula.html", browser.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, browser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** The photo album opens once storage may be read and hands the game the picked image's path; a refusal is reported. */
    @Test
    public void photoAlbumHandsOverThePickedImage() throws Exception {
        Activity game = center.rig.game;
        List<String> heard = new ArrayList<>();
        UserCenterImpl.getInstance().setPhotoAlbumListener(new IPhotoAlbumListener() {
            @Override
            public void onSuccess(String path) {
                heard.add(path);
            }

            @Override
            public void onFail(String message) {
                heard.add("refused");
            }
        });
        UserCenterImpl.getInstance().jumpPhotoAlbum();
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        // The reply gives one denied result for each of the two permissions granted later; the
        // listener is expected to hear it as a refusal.
        game.onRequestPermissionsResult(100, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        CenterRig.await(() -> !heard.isEmpty());
        assertEquals("refused", heard.get(0));

        // Once these are granted on the application, the second call is expected to skip the
        // request and start the ACTION_GET_CONTENT picker straight away.
        shadowOf(center.rig.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        UserCenterImpl.getInstance().jumpPhotoAlbum();
        ShadowActivity.IntentForResult pick = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The picked image is a file URI, and the listener is expected to receive its path without
        // the scheme.
        shadowOf(game).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/DCIM/shot.png")));
        CenterRig.await(() -> heard.size() > 1);
        assertEquals("/sdcard/DCIM/shot.png", heard.get(1));
    }

    @After
    public void close() throws Exception {
        center.closeAll();
    }
}
