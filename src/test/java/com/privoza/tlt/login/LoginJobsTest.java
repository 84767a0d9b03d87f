/*
 * Drives whole login journeys through the real activities, starting from CommonUtil.checkLogin's
 * redirect to QuickLoginActivity and talking to the server that Backend.start brings up. Each
 * screen is built from the intent its predecessor started. Fields are filled through type, taps go
 * through Backend.click, and Backend.await waits for server replies. The test then checks the
 * login flag, the stored user and the server's Store. WeChat sign-in is set up with a system
 * property, an installed package and a share-agreement preference, and tearDown clears the
 * properties.
 */
package com.privoza.tlt.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.SPUtils;
import com.privoza.tlt.AppManager.AppFlag;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.R;
import com.privoza.tlt.Service.user.UserInfoService;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.ui.activity.login.PwdLoginActivity;
import com.privoza.tlt.ui.activity.login.QuickLoginActivity;
import com.privoza.tlt.ui.activity.login.VerifyActivity;
import com.privoza.tlt.ui.activity.login.WxAuthLoginActivity;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.storge.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/**
 * The login jobs from the login gate on, through the app's screens against the backend stand-in:
 * password, SMS code, WeChat (known account, unknown -> bind a phone, account clash).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class LoginJobsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Starts the server only on the first call in the JVM; later calls return the same Store.
        Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // The WeChat properties set by allowWeChat and by the known-account test would otherwise
        // carry into the next test in the same JVM.
        System.clearProperty("umeng.weixin.uid");
        System.clearProperty("umeng.weixin.name");
    }

    /**
     * An input id may point at an EditText or at a compound view whose first child is the
     * EditText; any other view fails with a ClassCastException.
     */
    static void type(Activity a, int id, String text) {
        View v = a.findViewById(id);
        EditText edit = v instanceof EditText ? (EditText) v : (EditText) ((ViewGroup) v).getChildAt(0);
        edit.setText(text);
    }

    static boolean loggedIn() {
        return PreferenceUtil.getAppFlag(AppFlag.LOGIN_FLAG.name());
    }

    /** The login gate opens quick login; privacy ticked, it leads to the password screen. */
    static QuickLoginActivity quickLoginFromGate(Application app) {
        // Precondition: nobody is logged in. checkLogin then refuses and starts the quick login
        // screen, and getNextStartedActivity takes that intent off the queue.
        assertFalse(CommonUtil.checkLogin(app));
        Intent gate = shadowOf(app).getNextStartedActivity();
        assertEquals(QuickLoginActivity.class.getName(), gate.getComponent().getClassName());
        QuickLoginActivity quick = Robolectric.buildActivity(QuickLoginActivity.class, gate).setup().get();
        ((CheckBox) quick.findViewById(R.id.cb_agree_privacy)).setChecked(true);
        return quick;
    }

    /** The gate, quick login, password login (used by other tests too). */
    static void passwordLogin(Application app, String mobile, String pwd) throws Exception {
        QuickLoginActivity quick = quickLoginFromGate(app);
        Backend.click(quick.findViewById(R.id.tv_use_psw_for_login));
        Intent next = shadowOf(quick).getNextStartedActivity();
        PwdLoginActivity pwdLogin = Robolectric.buildActivity(PwdLoginActivity.class, next).setup().get();
        type(pwdLogin, R.id.pwd_login_input_view, mobile);
        type(pwdLogin, R.id.edit_psw, pwd);
        Backend.click(pwdLogin.findViewById(R.id.tv_sign_in));
        // The login reply comes back from the server, so the test waits for the screen to close
        // instead of checking at once.
        Backend.await(() -> pwdLogin.isFinishing());
        assertTrue("the password screen closes after login", pwdLogin.isFinishing());
        // A password login also closes the quick login screen it was opened from.
        assertTrue(quick.isFinishing());
    }

    @Test
    public void passwordLoginThenGateLetsThrough() throws Exception {
        // Backend.user makes a new mobile on each call, so this account does not clash with others
        // made in the same run.
        Store.User u = Backend.user("secret123");
        passwordLogin(app, u.mobile(), "secret123");

        assertTrue(loggedIn());
        assertEquals(u.mobile(), UserHandler.getUser().getMobile());
        assertEquals(String.valueOf(u.id), UserHandler.getUserId());
        // logged in, the gate goes on and opens nothing
        assertTrue(CommonUtil.checkLogin(app));
        // Earlier starts were already taken off the queue, so null means the second checkLogin
        // started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void smsLoginWithTheCodeTheServerSent() throws Exception {
        String mobile = "13712345678";
        QuickLoginActivity quick = quickLoginFromGate(app);
        type(quick, R.id.quick_login_input_phone, mobile);
        Backend.click(quick.findViewById(R.id.tv_send_code));
        // The wait uses peek, not get, so the intent stays queued for the getNextStartedActivity
        // call that follows.
        Backend.await(() -> shadowOf(quick).peekNextStartedActivity() != null);
        Intent next = shadowOf(quick).getNextStartedActivity();
        assertEquals(mobile, next.getStringExtra("mobile"));

        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, next).setup().get();
        // The server prints every code it sends, and smsCode picks the last six-digit code printed
        // for this number.
        String first = Backend.smsCode(mobile);
        assertNotNull("the stand-in printed the code", first);
        // the 60 s countdown runs out (ticks driven here), then a new code is asked for
        TextView resend = verify.findViewById(R.id.tv_resend_code);
        // Up to 62 hand-driven ticks: 60 for the countdown and two spare, stopping as soon as the
        // resend view becomes clickable.
        for (int i = 0; i < 62 && !resend.isClickable(); i++) {
            verify.onTick();
            // The condition is already true, so each pass goes through await without waiting on
            // any outcome.
            Backend.await(() -> true);
        }
        assertEquals(verify.getString(R.string.resend_code), resend.getText().toString());
        Backend.click(resend);
        // smsCode returns the last code printed, so a value different from the first shows that
        // the resend produced a new code.
        Backend.await(() -> !first.equals(Backend.smsCode(mobile)));
        String code = Backend.smsCode(mobile);
        type(verify, R.id.edt_input_code, code);
        // Moves the main looper's clock on by 1.6 s so work posted with a delay after the code is
        // typed can run; the screen closing is awaited next.
        Backend.later(1600);
        Backend.await(verify::isFinishing);

        assertTrue(verify.isFinishing());
        assertTrue(loggedIn());
        assertEquals(mobile, UserHandler.getUser().getMobile());
        // No account had this number before, so finding it in the Store shows the SMS login
        // registered it.
        assertNotNull("a new number is registered", Backend.store().userByMobile(mobile));
    }

    /** WeChat installed, the share terms agreed, and the account WeChat answers with. */
    static void allowWeChat(Application app, String uid) {
        // The uid that WeChat answers with is passed through this system property; tearDown clears
        // it.
        System.setProperty("umeng.weixin.uid", uid);
        PackageInfo wx = new PackageInfo();
        // WeChat's package name, installed in the shadow package manager so the app finds WeChat
        // installed.
        wx.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wx);
        SPUtils.getInstance().put("key_is_agree_share", true);
    }

    private QuickLoginActivity weChatSignIn(String uid) {
        allowWeChat(app, uid);
        QuickLoginActivity quick = quickLoginFromGate(app);
        Backend.click(quick.findViewById(R.id.ib_wechat_sign_in));
        return quick;
    }

    @Test
    public void weChatKnownAccountLogsIn() throws Exception {
        Store.User u = Backend.user("x123456");
        // Both WeChat ids are set to the uid, so the server finds this account for that uid.
        u.profile.put("wxClientOpenid", "wx-known");
        u.profile.put("wxUnionid", "wx-known");

        // The name WeChat reports; the test expects it to end up on the server account.
        System.setProperty("umeng.weixin.name", "微信小王");
        QuickLoginActivity quick = weChatSignIn("wx-known");
        Backend.await(quick::isFinishing);

        assertTrue(quick.isFinishing());
        assertTrue(loggedIn());
        assertEquals(u.mobile(), UserHandler.getUser().getMobile());
        // the WeChat profile is pushed to the account by UserInfoService
        Intent push = shadowOf(app).getNextStartedService();
        assertEquals(UserInfoService.class.getName(), push.getComponent().getClassName());
        Robolectric.buildService(UserInfoService.class, push).create().startCommand(0, 1);
        Backend.await(() -> "微信小王".equals(UserHandler.getUser().getName()));
        // Checks the server's profile as well as the local user, so the push is shown to have
        // reached the backend.
        assertEquals("微信小王", u.profile.getString("name"));
    }

    @Test
    public void weChatUnknownAccountBindsAPhone() throws Exception {
        String mobile = "13612340000";
        QuickLoginActivity quick = weChatSignIn("wx-new-1");
        // A uid that no account holds leads to WxAuthLoginActivity, which carries the uid as
        // "bindWxId".
        Backend.await(() -> shadowOf(quick).peekNextStartedActivity() != null);
        Intent next = shadowOf(quick).getNextStartedActivity();
        assertEquals(WxAuthLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wx-new-1", next.getStringExtra("bindWxId"));

        WxAuthLoginActivity bind = Robolectric.buildActivity(WxAuthLoginActivity.class, next).setup().get();
        type(bind, R.id.wx_auth_login_input_view, mobile);
        Backend.click(bind.findViewById(R.id.tv_send_code));
        // The code is read only after the server has printed one for this number.
        Backend.await(() -> Backend.smsCode(mobile) != null);
        type(bind, R.id.edit_vc_code, Backend.smsCode(mobile));
        Backend.click(bind.findViewById(R.id.tv_bind_wx));
        Backend.await(bind::isFinishing);

        assertTrue(bind.isFinishing());
        assertTrue(loggedIn());
        assertEquals(mobile, UserHandler.getUser().getMobile());
        // Binding stores the WeChat uid as the new account's wxUnionid.
        assertEquals("wx-new-1", Backend.store().userByMobile(mobile).profile.getString("wxUnionid"));
    }

    @Test
    public void weChatAccountClashLetsTheUserChoose() throws Exception {
        Store.User a = Backend.user("a123456");
        Store.User b = Backend.user("b123456");
        // Two accounts share one WeChat uid, so the server matches both and the app shows a choice
        // dialog.
        for (Store.User u : new Store.User[]{a, b}) {
            u.profile.put("wxClientOpenid", "wx-clash");
            u.profile.put("wxUnionid", "wx-clash");
        }
        QuickLoginActivity quick = weChatSignIn("wx-clash");
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog choose = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, choose.getItems().size());
        // The dialog's items are the accounts' mobiles; choosing the index of b's mobile and
        // pressing the positive button logs in as b.
        choose.setSelectedIndex(choose.getItems().indexOf(b.mobile()));
        choose.getActionButton(DialogAction.POSITIVE).performClick();
        Backend.await(quick::isFinishing);

        assertTrue(loggedIn());
        assertEquals(b.mobile(), UserHandler.getUser().getMobile());
        // Once b is chosen, a's WeChat binding is cleared and its wxUnionid is left empty.
        assertEquals("", a.profile.getString("wxUnionid"));
    }
}
