/*
 * Checks the refusals that the login jobs rest on. Each screen is built directly, a field is left
 * empty or wrong, the action is tapped, and the resulting toast is compared with the app's own
 * string or with the server's message. toast() runs the main looper and reads the message view of
 * a custom toast when needed. serverSaid matches a prefix, so a server refusal can be awaited by
 * polling. The server-side cases also check that nobody is logged in and that the screen stays
 * open.
 */
package com.privoza.tlt.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.privoza.tlt.MyApplication;
import com.privoza.tlt.R;
import com.privoza.tlt.ui.activity.BindWxClientAcitivity;
import com.privoza.tlt.ui.activity.login.OperatePwdActivity;
import com.privoza.tlt.ui.activity.login.PwdLoginActivity;
import com.privoza.tlt.ui.activity.login.QuickLoginActivity;
import com.privoza.tlt.ui.activity.login.VerifyActivity;
import com.privoza.tlt.ui.activity.login.WxAuthLoginActivity;
import com.privoza.tlt.utils.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The checks the login jobs rest on: each harmless mistake gives the code's own message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class LoginRulesTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The password and SMS cases talk to the server, so it must be running before any screen
        // is built.
        Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** The latest toast's text: ToastUtil sets it, blankj's ToastUtils shows it in its own view. */
    private static String toast() {
        // Toasts are shown through main-looper work, so that work runs before the latest toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Toast latest = ShadowToast.getLatestToast();
        // Null when no toast has been shown yet, which lets a polling await keep trying.
        if (latest == null) return null;
        String text = ShadowToast.getTextOfLatestToast();
        // ShadowToast's text is null for a toast with a custom view, so the text is read from that
        // view's android.R.id.message TextView.
        if (text == null && latest.getView() != null) {
            TextView message = latest.getView().findViewById(android.R.id.message);
            text = message == null ? null : message.getText().toString();
        }
        return text;
    }

    /** A server refusal is toasted by CustomerCallback as the server's msg (through Glide's HttpException). */
    private static boolean serverSaid(String msg) {
        String text = toast();
        // A prefix match, so extra text after the server's message still counts; no toast yet
        // counts as no.
        return text != null && text.startsWith(msg);
    }

    @Test
    public void quickLoginNeedsPrivacyAgreementAndAPhoneNumber() {
        QuickLoginActivity quick = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
        // With privacy unticked, the send-code tap is refused before the phone field is checked.
        Backend.click(quick.findViewById(R.id.tv_send_code));
        assertEquals(app.getString(R.string.please_agree_user_privacy), toast());
        ((CheckBox) quick.findViewById(R.id.cb_agree_privacy)).setChecked(true);
        Backend.click(quick.findViewById(R.id.tv_send_code));
        assertEquals(app.getString(R.string.input_phone), toast());
        // WeChat sign-in without the WeChat app
        Backend.click(quick.findViewById(R.id.ib_wechat_sign_in));
        // No WeChat package is installed in this test, so the not-installed message is shown and
        // no screen starts.
        assertEquals(app.getString(R.string.not_have_wx), toast());
        assertNull(shadowOf(quick).getNextStartedActivity());
    }

    @Test
    public void passwordLoginChecksFieldsThenTheServerAnswer() throws Exception {
        Store.User u = Backend.user("right-pw");
        PwdLoginActivity pwd = Robolectric.buildActivity(PwdLoginActivity.class).setup().get();
        Backend.click(pwd.findViewById(R.id.tv_sign_in));
        assertEquals(app.getString(R.string.input_phone), toast());
        LoginJobsTest.type(pwd, R.id.pwd_login_input_view, u.mobile());
        // A password of spaces only counts as missing and gives the same message as an empty
        // field.
        LoginJobsTest.type(pwd, R.id.edit_psw, "   ");
        Backend.click(pwd.findViewById(R.id.tv_sign_in));
        assertEquals(app.getString(R.string.input_password), toast());

        LoginJobsTest.type(pwd, R.id.edit_psw, "wrong-pw");
        Backend.click(pwd.findViewById(R.id.tv_sign_in));
        // The server's refusal arrives later, so the toast is polled until it starts with the
        // server's message.
        Backend.await(() -> serverSaid("手机号或密码错误"));
        assertTrue(serverSaid("手机号或密码错误"));
        assertFalse(CommonUtil.getIsLogin(app));
        assertFalse(pwd.isFinishing());
    }

    @Test
    public void wrongSmsCodeDoesNotLogIn() throws Exception {
        // The screen gets only a mobile, and no code was asked for this number here, so "000000"
        // is refused.
        Intent intent = new Intent(app, VerifyActivity.class).putExtra("mobile", "13711112222");
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, intent).setup().get();
        LoginJobsTest.type(verify, R.id.edt_input_code, "000000");
        // Runs the delayed main-looper work so the typed code is sent, as in the SMS login job.
        Backend.later(1600);
        Backend.await(() -> serverSaid("验证码错误或已过期"));
        assertTrue(serverSaid("验证码错误或已过期"));
        assertFalse(CommonUtil.getIsLogin(app));
        assertFalse(verify.isFinishing());
    }

    @Test
    public void bindScreensCheckPhoneAndCode() {
        Intent wxIntent = new Intent(app, WxAuthLoginActivity.class).putExtra("bindWxId", "wx-1");
        WxAuthLoginActivity wx = Robolectric.buildActivity(WxAuthLoginActivity.class, wxIntent).setup().get();
        // With an empty phone, the bind tap is refused before the code is looked at.
        Backend.click(wx.findViewById(R.id.tv_bind_wx));
        assertEquals(app.getString(R.string.tip_mobile_not_null), toast());
        LoginJobsTest.type(wx, R.id.wx_auth_login_input_view, "13700000000");
        Backend.click(wx.findViewById(R.id.tv_bind_wx));
        // With a phone but no code, the code is asked for.
        assertEquals(app.getString(R.string.input_vc_code), toast());

        Intent legacy = new Intent(app, BindWxClientAcitivity.class).putExtra("wxClientId", "wx-2");
        BindWxClientAcitivity bind = Robolectric.buildActivity(BindWxClientAcitivity.class, legacy).setup().get();
        // Five digits are rejected as a mobile by the older bind screen.
        LoginJobsTest.type(bind, R.id.et_phone, "12345");
        Backend.click(bind.findViewById(R.id.btn_bind_wx));
        assertEquals(app.getString(R.string.tip_incorrect_mobile), toast());

        OperatePwdActivity operate = Robolectric.buildActivity(OperatePwdActivity.class).setup().get();
        LoginJobsTest.type(operate, R.id.operate_psw_input_view, "13700000000");
        // The update-password screen also insists on a code once the phone is filled in.
        Backend.click(operate.findViewById(R.id.tv_update_pwd));
        assertEquals(app.getString(R.string.input_vc_code), toast());
    }
}
