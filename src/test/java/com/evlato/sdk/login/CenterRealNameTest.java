/*
 * Drives the user center's real-name pages and the SDK's VerificationActivity through CenterRig,
 * which finds fields by their hint and buttons by their text. Each test signs in its own account
 * and opens the center from the floating menu. closeFinished destroys a finished center before it
 * is opened again, and closeAll runs after every test. Results are read from toasts, dialogs, the
 * "verify_state" value in PreferenceUtils and the "verify" flag in the LimitUtils preferences.
 */
package com.evlato.sdk.login;

import static com.evlato.sdk.login.CenterRig.find;
import static com.evlato.sdk.login.CenterRig.tap;
import static com.evlato.sdk.login.CenterRig.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.limit.LimitUtils;
import com.evlato.sdk.ui.activity.VerificationActivity;
import com.evlato.sdk.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CenterRealNameTest {
    private CenterRig center;

    @Before
    public void setUp() throws Exception {
        center = new CenterRig();
    }

    /** A name not in Chinese is refused; a first-generation ID goes to review, and the real-name dialog says so. */
    @Test
    public void pendingReviewShowsTheRealNameDialog() throws Exception {
        center.signIn("center06", "secret6");
        center.openCenter("center06");
        tap("实名认证");
        type("请输入姓名", "Zhang San");
        type("请输入身份证号码", "110101900307451");
        tap("确认");
        // The name is refused with a toast while the form stays open, so only the name is retyped
        // next; the ID typed before is kept in its field.
        CenterRig.awaitToast("姓名需为中文，特殊符号‘·’必须在字与字中间");
        type("请输入姓名", "张三");
        tap("确认");
        CenterRig.await(() -> find("实名验证中，最迟48小时有结果") != null);
        // The test expects 1 stored for this pending result; the other test expects 18 and 17
        // after its two successes.
        assertEquals(1, PreferenceUtils.getInt2(center.rig.app, "verify_state"));
        tap("返回首页");
        center.closeFinished();

        center.openCenter("center06");
        tap("实名认证");
        // Taken before the tap so the test can later check that this very dialog is the one
        // dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(find("实名认证中"));
        tap("知道了");
        assertFalse(dialog.isShowing());
    }

    /**
     * The SDK's real-name screen (the user center's startVerifyActivity; nothing in the game calls it) sends
     * the ID card to the platform; anti-addiction hears of the pass.
     */
    @Test
    public void verificationScreenReportsToAntiAddiction() throws Exception {
        center.signIn("center09", "secret9");
        UserCenterImpl.getInstance().startVerifyActivity();
        VerificationActivity screen = center.next(VerificationActivity.class);
        type("请输入真实姓名", "张三");
        // The two IDs differ only in their last digit. The first is expected to bring a toast with
        // the screen left open; the second is expected to finish the screen.
        type("请输入身份证号码", "110101199003074510");
        tap("确认");
        CenterRig.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(screen.isFinishing());

        type("请输入身份证号码", "110101199003074514");
        tap("确认");
        CenterRig.await(screen::isFinishing);
        // A separate wait, because the anti-addiction flag may be written after the screen has
        // already finished.
        CenterRig.await(() -> LimitUtils.getInstance().getSP().getBoolean("verify", false));
    }

    /** The real name on record is changed after the current one is checked; the same ID number again is refused. */
    @Test
    public void realNameIsChangedAfterTheOldOneIsChecked() throws Exception {
        center.signIn("center07", "secret7");
        center.openCenter("center07");
        tap("实名认证");
        type("请输入姓名", "张三");
        type("请输入身份证号码", "110101199003074514");
        tap("确认");
        CenterRig.await(() -> find("实名认证成功") != null);
        assertEquals(18, PreferenceUtils.getInt2(center.rig.app, "verify_state"));
        tap("返回首页");
        center.closeFinished();

        center.openCenter("center07");
        tap("实名认证");
        tap("修改实名");
        type("请输入姓名", "张三");
        type("请输入身份证号码", "110101199003074514");
        // Submitting the name and ID already on record is the check; only after it does a form
        // with a 确认 button appear.
        tap("提交");
        CenterRig.await(() -> find("确认") != null);
        type("请输入姓名", "李四");
        type("请输入身份证号码", "110101199003074514");
        tap("确认");
        // The new name with the same ID number is refused; the next step keeps the name and
        // changes only the ID.
        CenterRig.awaitToast("修改失败，因为修改前后身份证相同");
        type("请输入身份证号码", "110105201001010010");
        tap("确认");
        CenterRig.await(() -> find("实名认证成功") != null);
        assertEquals(17, PreferenceUtils.getInt2(center.rig.app, "verify_state"));
    }

    @After
    public void close() throws Exception {
        center.closeAll();
    }
}
