/*
 * Tests the anti-addiction play-time rules for minors through LimitRig. Each test starts the game,
 * sets the platform's answer for an age at a chosen day and hour, then checks the newest dialog,
 * its text and LimitTipsDialog.content. Accepting a tip at a forbidden time finishes the game and
 * kills the process. The periodic check and the five-minute warning are driven by calling
 * LimitUtils directly.
 */
package com.braletor.limit;

import static com.braletor.limit.LimitRig.dialog;
import static com.braletor.limit.LimitRig.answer;
import static com.braletor.limit.LimitRig.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

/** Minors play on play days from 20:00 to 21:00 within the day's budget; the checks, the warning, the exit. */
@RunWith(RobolectricTestRunner.class)
public class PlayTimeTest {

    @Test
    public void aMinorLoggingInOutsideTheEveningWindowIsSentAway() throws Exception {
        Activity game = LimitRig.start();
        // Age 15 on the Saturday at 19:30, half an hour before the 20:00 window opens.
        answer(15, true, 19, 30);
        Dialog tips = dialog();
        assertTrue(tips instanceof LimitTipsDialog);
        assertTrue(text(tips).contains("每日 20:00 时至 21:00 时进入游戏"));
        // start reset content to "", so this value comes only from the tip raised by this answer.
        assertEquals("防沉迷提示", LimitTipsDialog.content);

        // The tip's agree button is the only exit here: it finishes the game activity and marks
        // the process killed.
        tips.findViewById(R.id.tv_yes_agreen).performClick();
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void theWindowIsOpenOnPlayDaysOnlyAndToAdultsAlways() throws Exception {
        LimitRig.start();
        // 20:00 is the first minute inside the window, so no tip shows and no ID-card view is
        // asked for.
        answer(15, true, 20, 0);
        assertNull("20:00 is inside", dialog());
        assertFalse(LimitUtils.getInstance().isShowIDCardView());

        answer(15, true, 21, 1);
        assertTrue("21:01 is past the end", dialog() instanceof LimitTipsDialog);

        // A Tuesday at 20:30 is inside the hours but not a play day.
        answer(15, false, 20, 30);
        assertTrue("not a play day", dialog() instanceof LimitTipsDialog);

        // An adult at 03:00 on a non-play day still plays freely.
        answer(18, false, 3, 0);
        assertNull(dialog());
        assertFalse(LimitUtils.getInstance().isShowIDCardView());
    }

    @Test
    public void theThirtySecondCheckStopsAMinorWhoseBudgetIsUsed() throws Exception {
        LimitRig.start();
        // the window's last minute is all the budget left
        answer(15, true, 20, 59);
        assertNull(dialog());
        // The loop polls up to 150 times at 100 ms, about 15 s, idling the main looper each time
        // so the check's dialog can show.
        LimitUtils.getInstance().scheduleTimeStart();
        for (int i = 0; i < 150 && dialog() == null; i++) {
            Thread.sleep(100);
            LimitRig.idle();
        }
        assertTrue(text(dialog()).contains("20:00 时至 21:00 时"));
        // Besides the tip, the check leaves childHasGameTime set in the shared preferences.
        assertTrue(LimitUtils.getInstance().getSP().getBoolean("childHasGameTime", false));
    }

    @Test
    public void aMinorIsWarnedOnceFiveMinutesBeforeTheEnd() throws Exception {
        // The config pair is put into LimitConfig.configMap before the guest logs in.
        LimitRig.start("is_open_plate_version", "1");
        // 20:55 leaves five minutes to 21:00, the remaining time the warning text names.
        answer(15, true, 20, 55);
        LimitUtils.getInstance().isShowIDCardView();
        assertEquals("账号提示", LimitTipsDialog.content);
        assertTrue(text(dialog()).contains("剩余时间5分钟"));

        dialog().findViewById(R.id.tv_yes_agreen).performClick();
        // A second call after the warning is dismissed shows nothing, so the warning comes once.
        LimitUtils.getInstance().isShowIDCardView();
        assertNull(dialog());
    }
}
