package com.braletor.limit;

import static com.braletor.limit.LimitRig.dialog;
import static com.braletor.limit.LimitRig.reply;
import static com.braletor.limit.LimitRig.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.braletor.limit.real.RealNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** J18: the real-name form, the guardian form, the child privacy statement, the review wait, channel verification. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    private static RealNameActivity form(Activity game, int showType) {
        Intent intent = new Intent(game, RealNameActivity.class).putExtra("showType", showType);
        return Robolectric.buildActivity(RealNameActivity.class, intent).setup().get();
    }

    private static String submit(RealNameActivity form, String name, String card) {
        ShadowToast.reset();
        form.nameInput.setText(name);
        form.cardInput.setText(card);
        form.submitButton.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void anUnverifiedPlayerFillsInTheFormAndIsLetIn() throws Exception {
        Activity game = LimitRig.start();
        reply(LimitRig.IS_VERIFICATION, "is_verification", user(0, true, 20, 30));
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(RealNameActivity.class.getName(), started.getComponent().getClassName());
        RealNameActivity form = Robolectric.buildActivity(RealNameActivity.class, started).setup().get();

        assertFalse("submit waits for both fields", form.submitButton.isEnabled());
        form.nameInput.setText("张三");
        assertFalse(form.submitButton.isEnabled());
        assertEquals("姓名需为中文，特殊符号‘·’必须在字与字中间", submit(form, "zhang", "110101199003070011"));
        assertEquals("身份证号码长度必须为15位或者18位，请重新填写", submit(form, "张三", "1101011990030700"));
        assertEquals("身份证号码格式不正确，请重新填写", submit(form, "张三", "110101199013070011"));
        assertEquals(View.GONE, form.progressBar.getVisibility());

        assertEquals(null, submit(form, "张三", "110101199003070011"));
        assertEquals(View.VISIBLE, form.progressBar.getVisibility());
        reply(LimitRig.IDCARD_VERIFICATION, "idcard_verification", user(34, true, 20, 30).put("not_user_center", true));
        assertTrue(form.isFinishing());
        assertTrue(LimitUtils.getInstance().getSP().getBoolean("verify", false));
        assertEquals(34, LimitUtils.getInstance().getSP().getInt("age", 0));
    }

    @Test
    public void aCardThePlatformRefusesKeepsTheForm() throws Exception {
        RealNameActivity form = form(LimitRig.start(), 1);
        submit(form, "张三", "110101199003070011");
        LimitRig.refuse(LimitRig.IDCARD_VERIFICATION, "idcard_verification", -2, "illegal ID number");
        assertFalse(form.isFinishing());
        assertEquals(View.GONE, form.progressBar.getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void aChildsGuardianAgreesToThePrivacyStatementAndMustBeAnAdult() throws Exception {
        Activity game = LimitRig.start();
        reply(LimitRig.IS_VERIFICATION, "is_verification", user(9, true, 20, 30));
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(2, started.getIntExtra("showType", 0));
        RealNameActivity form = Robolectric.buildActivity(RealNameActivity.class, started).setup().get();
        assertEquals(View.GONE, form.contentLayout.getVisibility());
        assertTrue(LimitRig.text(dialog()).contains("儿童隐私保护声明"));

        dialog().findViewById(R.id.tv_yes_agreen).performClick();
        assertEquals(View.VISIBLE, form.contentLayout.getVisibility());
        assertTrue(LimitUtils.getInstance().getSP().getBoolean("childAgreenPrivacy", false));
        assertEquals("其他法定监护人不得低于18岁", submit(form, "李四", "110101201506010029"));
        assertEquals(null, submit(form, "李四", "110101198501010033"));
        assertEquals(View.VISIBLE, form.progressBar.getVisibility());
    }

    @Test
    public void refusingThePrivacyStatementEndsTheGame() throws Exception {
        Activity game = LimitRig.start();
        RealNameActivity form = form(game, 2);
        dialog().findViewById(R.id.tv_not_agreen).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertTrue(form.isFinishing());
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void aCardInReviewHoldsThePlayerUntilTheReviewPasses() throws Exception {
        LimitRig.start();
        reply(LimitRig.IS_VERIFICATION, "is_verification", user(30, true, 20, 30).put("verify_state", 1));
        assertTrue(dialog() instanceof RealNameDialog2);
        RealNameDialog2 review = (RealNameDialog2) dialog();
        review.findViewById(R.id.tv_wait).performClick();
        assertEquals("请稍等（10s）。", ((TextView) review.findViewById(R.id.tv_waitTime)).getText().toString());
        assertEquals(View.INVISIBLE, review.findViewById(R.id.tv_agreen).getVisibility());

        reply(LimitRig.IS_VERIFICATION, "is_verification", user(30, true, 20, 30));
        assertFalse(review.isShowing());
    }

    @Test
    public void aChannelsAgeIsReportedAndAChildGoesToTheGuardianForm() throws Exception {
        Activity game = LimitRig.start("third_guardian_realname", "1");
        LimitUtils.getInstance().saveVeriftStateAndAge(12);
        reply(LimitRig.THIRD_VERIFICATION, "third_verification", user(12, true, 20, 30));
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(RealNameActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("showType", 0));

        LimitUtils.getInstance().saveVeriftStateAndAge(20);
        reply(LimitRig.THIRD_VERIFICATION, "third_verification", user(20, true, 20, 30));
        assertEquals(null, shadowOf(game).getNextStartedActivity());
        assertEquals(20, LimitUtils.getInstance().getSP().getInt("age", 0));
    }
}
