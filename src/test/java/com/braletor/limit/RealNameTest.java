/*
 * Drives RealNameActivity, the real-name and guardian form, against the platform's real-name
 * answers set through LimitRig and RealNameApi. Tests either take the activity the game started
 * after an answer or build one directly with a showType extra. They fill the name and card fields,
 * click submit, and read the latest toast, the progress bar and the shared preferences (verify,
 * age, childAgreenPrivacy). showType 2 is the guardian form, which first shows a child privacy
 * statement. Other cases cover a refused card, a card under review and an age reported by a
 * channel.
 */
package com.braletor.limit;

import static com.braletor.limit.LimitRig.dialog;
import static com.braletor.limit.LimitRig.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.braletor.limit.real.RealNameActivity;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import stub.RealNameApi;

/** The real-name form, the guardian form, the child privacy statement, the review wait, channel verification. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    /**
     * Builds and fully sets up the form with the given showType, as the game would start it,
     * without waiting for a platform answer.
     */
    private static RealNameActivity form(Activity game, int showType) {
        Intent intent = new Intent(game, RealNameActivity.class).putExtra("showType", showType);
        return Robolectric.buildActivity(RealNameActivity.class, intent).setup().get();
    }

    /**
     * Toasts are reset first, so a null return means submit raised no toast, which the tests read
     * as the input passing the form's own checks.
     */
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
        // Age 0 leaves the player unverified, so anti-addiction starts the real-name form from the
        // game; that intent is taken next.
        answer(0, true, 20, 30);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(RealNameActivity.class.getName(), started.getComponent().getClassName());
        RealNameActivity form = Robolectric.buildActivity(RealNameActivity.class, started).setup().get();

        // Submit stays disabled until both fields hold text; the name alone is not enough.
        assertFalse("submit waits for both fields", form.submitButton.isEnabled());
        form.nameInput.setText("张三");
        assertFalse(form.submitButton.isEnabled());
        // The name must be Chinese, and a card must be 15 or 18 characters and well formed; each
        // failure has its own toast.
        assertEquals("姓名需为中文，特殊符号‘·’必须在字与字中间", submit(form, "zhang", "110101199003070011"));
        assertEquals("身份证号码长度必须为15位或者18位，请重新填写", submit(form, "张三", "1101011990030700"));
        assertEquals("身份证号码格式不正确，请重新填写", submit(form, "张三", "110101199013070011"));
        // None of the rejected submits showed the progress bar.
        assertEquals(View.GONE, form.progressBar.getVisibility());

        assertEquals(null, submit(form, "张三", "110101199003070011"));
        assertEquals(View.VISIBLE, form.progressBar.getVisibility());
        LimitRig.rig.await(form::isFinishing);
        assertTrue(LimitUtils.getInstance().getSP().getBoolean("verify", false));
        // The stored age is counted in whole years up to the date of the platform's clock, not the
        // device's.
        assertEquals(Period.between(LocalDate.of(1990, 3, 7), LocalDate.now(RealNameApi.clock)).getYears(),
                LimitUtils.getInstance().getSP().getInt("age", 0));
    }

    @Test
    public void aCardThePlatformRefusesKeepsTheForm() throws Exception {
        RealNameActivity form = form(LimitRig.start(), 1);
        // The card passes the form's checks (no toast at once), but the platform refuses it, and
        // its reason arrives as a later toast.
        assertEquals(null, submit(form, "张三", "110101199003074510"));
        LimitRig.rig.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("the platform's reason", "非法身份证号（长度、校验位等不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // After the refusal the form stays open and the progress bar is hidden again.
        assertEquals(View.GONE, form.progressBar.getVisibility());
    }

    @Test
    public void aChildsGuardianAgreesToThePrivacyStatementAndMustBeAnAdult() throws Exception {
        Activity game = LimitRig.start();
        // Age 9 makes anti-addiction open the guardian form (showType 2), whose content stays
        // hidden until the privacy statement is accepted.
        answer(9, true, 20, 30);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(2, started.getIntExtra("showType", 0));
        RealNameActivity form = Robolectric.buildActivity(RealNameActivity.class, started).setup().get();
        assertEquals(View.GONE, form.contentLayout.getVisibility());
        assertTrue(LimitRig.text(dialog()).contains("儿童隐私保护声明"));

        // Agreeing reveals the form and records the agreement in the preferences.
        dialog().findViewById(R.id.tv_yes_agreen).performClick();
        assertEquals(View.VISIBLE, form.contentLayout.getVisibility());
        assertTrue(LimitUtils.getInstance().getSP().getBoolean("childAgreenPrivacy", false));
        // A minor's card is refused by the form itself with the guardian-age message; an adult's
        // card passes and submission starts.
        assertEquals("其他法定监护人不得低于18岁", submit(form, "李四", "110101201506010029"));
        assertEquals(null, submit(form, "李四", "110101198501010033"));
        assertEquals(View.VISIBLE, form.progressBar.getVisibility());
    }

    @Test
    public void refusingThePrivacyStatementEndsTheGame() throws Exception {
        Activity game = LimitRig.start();
        RealNameActivity form = form(game, 2);
        dialog().findViewById(R.id.tv_not_agreen).performClick();
        // The main looper's clock is advanced 600 ms before the form, the game and the process are
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertTrue(form.isFinishing());
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void aCardInReviewHoldsThePlayerUntilTheReviewPasses() throws Exception {
        Activity game = LimitRig.start();
        answer(0, true, 20, 30);
        RealNameActivity form = Robolectric.buildActivity(RealNameActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // This 15-character card leaves the form for the review dialog, RealNameDialog2.
        submit(form, "张三", "110101900307451");
        LimitRig.rig.await(() -> dialog() instanceof RealNameDialog2);
        RealNameDialog2 review = (RealNameDialog2) dialog();
        // a pay in the review goes through; the state it asks for on the side leaves the next answers to the dialog
        int asked = RealNameApi.ANSWERS.get();
        LimitRig.rig.send("pay=order-1=gems=p30=3000=CNY=1=url=sign=role-1=10=0=1=hero");
        LimitRig.rig.await(() -> RealNameApi.ANSWERS.get() > asked);
        LimitRig.settle();
        review.findViewById(R.id.tv_wait).performClick();
        // The wait starts a 10 s countdown and hides the agree button.
        assertEquals("请稍等（10s）。", ((TextView) review.findViewById(R.id.tv_waitTime)).getText().toString());
        assertEquals(View.INVISIBLE, review.findViewById(R.id.tv_agreen).getVisibility());

        // when the wait is over the dialog asks again, and the review has passed by then
        RealNameApi.clock = Clock.offset(RealNameApi.clock, Duration.ofSeconds(11));
        LimitRig.rig.await(() -> !review.isShowing());
    }

    @Test
    public void aChannelsAgeIsReportedAndAChildGoesToTheGuardianForm() throws Exception {
        // With third_guardian_realname set to 1, an age of 12 saved from the channel starts the
        // guardian form, showType 2.
        Activity game = LimitRig.start("third_guardian_realname", "1");
        LimitUtils.getInstance().saveVeriftStateAndAge(12);
        LimitRig.rig.await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(RealNameActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("showType", 0));

        // An adult age of 20 is stored, and no further activity is started.
        LimitUtils.getInstance().saveVeriftStateAndAge(20);
        LimitRig.rig.await(() -> LimitUtils.getInstance().getSP().getInt("age", 0) == 20);
        assertEquals(null, shadowOf(game).getNextStartedActivity());
    }
}
