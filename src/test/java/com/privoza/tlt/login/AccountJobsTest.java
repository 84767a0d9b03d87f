/*
 * Runs the account screens against Backend. The jobs are a password reset by SMS code, binding a
 * WeChat client id by phone, editing the profile, and binding and unbinding WeChat. The settings
 * cases cover language, cache, the about and privacy pages, log-out, deletion of personal info,
 * account cancellation and inviting a contact. Each test makes a user in the backend store, drives
 * the screens with clicks and typed text, and then checks both the store and the app's local state
 * in CommonUtil, UserHandler and OtherProfileHandler. Activities a screen starts are taken from
 * its queue and built by hand, and results are handed back with receiveResult, because Robolectric
 * does not pass results between activities it builds separately.
 */
package com.privoza.tlt.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.R;
import com.privoza.tlt.database.other.OtherProfileHandler;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.ui.activity.AboutUsActivity;
import com.privoza.tlt.ui.activity.BindWxClientAcitivity;
import com.privoza.tlt.ui.activity.EditActivity;
import com.privoza.tlt.ui.activity.InviteActivity;
import com.privoza.tlt.ui.activity.MoreSettingActivity;
import com.privoza.tlt.ui.activity.login.OperatePwdActivity;
import com.privoza.tlt.ui.activity.login.PwdLoginActivity;
import com.privoza.tlt.ui.activity.login.QuickLoginActivity;
import com.privoza.tlt.ui.activity.login.WxAuthLoginActivity;
import com.privoza.tlt.ui.activity.nativeContact.ActivityNativtContact;
import com.privoza.tlt.ui.activity.user.UserInfoActivity;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;

import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Store;

/**
 * The account jobs against the backend stand-in: forgotten password, legacy WeChat-client bind,
 * edit profile and WeChat bind from it, settings log-out, invite a friend.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = MyApplication.class)
public class AccountJobsTest {

    /**
     * Application context, set again in setUp for each test.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Backend is started before each test, ahead of any screen that calls it.
        Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Takes the next intent from the from activity's queue, fails unless it targets type, and
     * builds that activity with setup so its views exist. The intent is consumed, so a second call
     * looks at the next one in the queue.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Searches the tree depth first for a TextView whose text equals text and returns that view's
     * performClick result. contentEquals compares any CharSequence, so styled text also matches.
     * If a matching view's click returns false, the search goes on to later siblings. If nothing
     * matches, the method returns false.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void forgottenPasswordIsChangedWithTheSmsCaptcha() throws Exception {
        Store.User u = Backend.user("old-pass1");
        // Goes from the quick-login screen to the password login, and from there the more link
        // opens the reset screen.
        QuickLoginActivity quick = LoginJobsTest.quickLoginFromGate(app);
        Backend.click(quick.findViewById(R.id.tv_use_psw_for_login));
        PwdLoginActivity pwdLogin = next(quick, PwdLoginActivity.class);
        Backend.click(pwdLogin.findViewById(R.id.txt_more));
        OperatePwdActivity operate = next(pwdLogin, OperatePwdActivity.class);

        LoginJobsTest.type(operate, R.id.operate_psw_input_view, u.mobile());
        Backend.click(operate.findViewById(R.id.tv_send_code));
        // The backend records the SMS code it would send. The test waits for that code and types
        // it back.
        Backend.await(() -> Backend.smsCode(u.mobile()) != null);
        LoginJobsTest.type(operate, R.id.edit_vc_code, Backend.smsCode(u.mobile()));
        LoginJobsTest.type(operate, R.id.edit_new_psw, "new-pass2");
        Backend.click(operate.findViewById(R.id.tv_update_pwd));
        // The reset screen finishes on success. The store must then accept the new password and
        // reject the old one.
        Backend.await(operate::isFinishing);

        assertTrue(operate.isFinishing());
        assertTrue(Backend.store().checkPassword(u, "new-pass2"));
        assertFalse(Backend.store().checkPassword(u, "old-pass1"));
    }

    @Test
    public void legacyWeChatClientBindByPhone() throws Exception {
        Store.User u = Backend.user("x123456");
        // The client id arrives as the wxClientId extra. After the bind it must be stored in the
        // profile as wxClientOpenid.
        Intent intent = new Intent(app, BindWxClientAcitivity.class).putExtra("wxClientId", "wx-client-7");
        BindWxClientAcitivity bind = Robolectric.buildActivity(BindWxClientAcitivity.class, intent).setup().get();
        LoginJobsTest.type(bind, R.id.et_phone, u.mobile());
        Backend.click(bind.findViewById(R.id.tv_send_vc_code));
        Backend.await(() -> Backend.smsCode(u.mobile()) != null);
        LoginJobsTest.type(bind, R.id.et_vc_code, Backend.smsCode(u.mobile()));
        Backend.click(bind.findViewById(R.id.btn_bind_wx));
        Backend.await(bind::isFinishing);

        assertTrue(bind.isFinishing());
        assertEquals("wx-client-7", u.profile.getString("wxClientOpenid"));
        assertEquals(u.mobile(), CommonUtil.getUserMobile(app));
        // A successful bind also stores the mobile locally and marks the app as logged in.
        assertTrue("the bind logs in", CommonUtil.getIsLogin(app));
    }

    @Test
    public void profileIsEditedStoredAndShownAgain() throws Exception {
        Store.User u = Backend.user("x123456");
        LoginJobsTest.passwordLogin(app, u.mobile(), "x123456");
        MoreSettingActivity settings = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        Backend.click(settings.findViewById(R.id.tv_user_info));
        UserInfoActivity info = next(settings, UserInfoActivity.class);
        assertEquals(u.profile.getString("name"), ((TextView) info.findViewById(R.id.tv_user_name)).getText().toString());

        Backend.click(info.findViewById(R.id.tv_user_name));
        // The edit intent is taken from info's own queue, and its result is passed back by hand
        // afterwards.
        Intent editIntent = shadowOf(info).getNextStartedActivity();
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, editIntent).setup().get();
        LoginJobsTest.type(edit, R.id.edit, "小明");
        // The edit screen's more button saves the typed name and finishes at once.
        Backend.click(edit.findViewById(R.id.txt_more));
        assertTrue(edit.isFinishing());
        shadowOf(info).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // Waits until the new name reaches the local user, then checks that the server profile
        // holds it too.
        Backend.await(() -> "小明".equals(UserHandler.getUser().getName()));

        assertEquals("小明", u.profile.getString("name"));
        assertEquals("小明", UserHandler.getUser().getName());
        // sex from the sheet
        Backend.click(info.findViewById(R.id.tv_user_sex));
        // The sex picker is a dialog, so its female row is found by label text and clicked.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.female)));
        // Choosing female is expected to store the string 0, both locally and in the profile.
        Backend.await(() -> "0".equals(UserHandler.getUser().getSex()));
        assertEquals("0", u.profile.getString("sex"));

        // A new UserInfoActivity must show the stored name and sex, not only the screen that
        // changed them.
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("小明", ((TextView) again.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(app.getString(R.string.female), ((TextView) again.findViewById(R.id.tv_user_sex)).getText().toString());

        // avatar: the taken picture is uploaded, the stand-in serves it and the profile keeps its URL
        File picture = new File(app.getCacheDir(), "picked.jpg");
        // An 8 by 8 bitmap saved as JPEG at quality 90 gives the picker a real image file to
        // upload.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Calls takeSuccess directly with that picture, as the photo picker would after a pick.
        again.takeSuccess(TResult.of(TImage.of(picture.getPath(), TImage.FromType.OTHER)));
        Backend.await(() -> !TextUtils.isEmpty(UserHandler.getUser().getAvatar()));
        // The uploaded avatar's URL contains the user's id and must also be written to the
        // profile.
        assertTrue(UserHandler.getUser().getAvatar().contains("/files/avatar-" + u.id));
        assertEquals(UserHandler.getUser().getAvatar(), u.profile.getString("avatar"));
    }

    @Test
    public void weChatIsBoundAndUnboundFromTheProfile() throws Exception {
        Store.User u = Backend.user("x123456");
        LoginJobsTest.passwordLogin(app, u.mobile(), "x123456");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView bindRow = info.findViewById(R.id.tv_bind_wx);

        // allowWeChat is given wx-profile, the value that the profile's wxUnionid must carry after
        // the bind.
        LoginJobsTest.allowWeChat(app, "wx-profile");
        Backend.click(bindRow);
        // The bind screen starts only after some asynchronous work, so the test waits until an
        // intent is queued.
        Backend.await(() -> shadowOf(info).peekNextStartedActivity() != null);
        Intent bindIntent = shadowOf(info).getNextStartedActivity();
        WxAuthLoginActivity bind = Robolectric.buildActivity(WxAuthLoginActivity.class, bindIntent).setup().get();
        LoginJobsTest.type(bind, R.id.wx_auth_login_input_view, u.mobile());
        Backend.click(bind.findViewById(R.id.tv_send_code));
        Backend.await(() -> Backend.smsCode(u.mobile()) != null);
        LoginJobsTest.type(bind, R.id.edit_vc_code, Backend.smsCode(u.mobile()));
        Backend.click(bind.findViewById(R.id.tv_bind_wx));
        Backend.await(bind::isFinishing);
        // Passing the bind result back lets the profile row update its text.
        shadowOf(info).receiveResult(bindIntent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());

        assertEquals("wx-profile", u.profile.getString("wxUnionid"));
        assertEquals(app.getString(R.string.already_bind), bindRow.getText().toString());

        // bound: the row offers unbinding, confirmed in a dialog
        Backend.click(bindRow);
        // Clicking the row while WeChat is bound shows a confirmation dialog, and its positive
        // button confirms the unbind.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        Backend.click(confirm.getActionButton(DialogAction.POSITIVE));
        Backend.await(() -> "".equals(u.profile.getString("wxUnionid")));
        assertEquals("", u.profile.getString("wxUnionid"));
        assertEquals(app.getString(R.string.go_bind), bindRow.getText().toString());
        // Clears the JVM-wide system property, which would otherwise stay set for any later test
        // in the same JVM.
        System.clearProperty("umeng.weixin.uid");
    }

    @Test
    public void settingsLogOutEndsTheSession() throws Exception {
        Store.User u = Backend.user("x123456");
        LoginJobsTest.passwordLogin(app, u.mobile(), "x123456");
        String token = OtherProfileHandler.getInfo().getAccessToken();
        // Before logging out, the store knows the session's access token.
        assertTrue(Backend.store().byAccessToken(token) != null);

        MoreSettingActivity settings = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        // language: the sheet's choice is kept and shown
        Backend.click(settings.findViewById(R.id.liner_setting_language));
        // Choosing the traditional Chinese entry must store TW and show that entry's name on the
        // row.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "繁體中文"));
        assertEquals("TW", CommonUtil.getSysLanguage(app));
        assertEquals("繁體中文", ((TextView) settings.findViewById(R.id.tv_set_system_language)).getText().toString());
        // clear cache, then the pages
        new File(app.getCacheDir(), "junk").createNewFile();
        // A file placed in the cache directory must be deleted by the clear-cache row.
        Backend.click(settings.findViewById(R.id.liner_clear_cache));
        assertFalse(new File(app.getCacheDir(), "junk").exists());
        Backend.click(settings.findViewById(R.id.tv_about_tlt));
        assertEquals(AboutUsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        Backend.click(settings.findViewById(R.id.tv_privacy));
        // The privacy row opens a page with Config.URL_TLT_PRIVACY as its url extra.
        assertEquals(Config.URL_TLT_PRIVACY, shadowOf(settings).getNextStartedActivity().getStringExtra("url"));

        Backend.click(settings.findViewById(R.id.tv_exit));
        Backend.await(settings::isFinishing);

        assertTrue(settings.isFinishing());
        assertFalse(CommonUtil.getIsLogin(app));
        // After logging out, the store no longer knows the token, the local profile info is null
        // and the local user's id is 0.
        assertNull("the stand-in's token is gone", Backend.store().byAccessToken(token));
        assertNull(OtherProfileHandler.getInfo());
        assertEquals(0L, UserHandler.getUser().getId());
    }

    @Test
    public void settingsDeletePersonalInfoAndCancelAccount() throws Exception {
        // delete personal info: confirmed, the cache goes and the session ends
        Store.User u = Backend.user("x123456");
        LoginJobsTest.passwordLogin(app, u.mobile(), "x123456");
        String token = OtherProfileHandler.getInfo().getAccessToken();
        MoreSettingActivity settings = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        new File(app.getCacheDir(), "junk").createNewFile();
        // Deleting personal info asks for confirmation first, and the positive button of the
        // latest dialog confirms.
        Backend.click(settings.findViewById(R.id.tv_delete_personal_info));
        Backend.click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        Backend.await(settings::isFinishing);
        assertFalse(new File(app.getCacheDir(), "junk").exists());
        assertFalse(CommonUtil.getIsLogin(app));
        assertNull(Backend.store().byAccessToken(token));
        // The deletion ends the session and clears the cache, but the user must remain in the
        // store.
        assertTrue("the account stays", Backend.store().user(u.id) != null);

        // cancel the account: confirmed, the stand-in drops the user, the app logs out
        Store.User v = Backend.user("y123456");
        // A second user is made and logged in to test account cancellation.
        LoginJobsTest.passwordLogin(app, v.mobile(), "y123456");
        MoreSettingActivity again = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        Backend.click(again.findViewById(R.id.tv_cancel_account));
        Backend.click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        Backend.await(again::isFinishing);
        assertTrue(again.isFinishing());
        assertNull(Backend.store().user(v.id));
        // After cancellation, the user must be gone from the store by id and by mobile.
        assertNull(Backend.store().userByMobile(v.mobile()));
        assertFalse(CommonUtil.getIsLogin(app));
        assertEquals(0L, UserHandler.getUser().getId());
    }

    @Test
    public void inviteAFriendPickedFromTheContacts() throws Exception {
        Store.User u = Backend.user("x123456");
        LoginJobsTest.passwordLogin(app, u.mobile(), "x123456");
        // READ_CONTACTS is granted before the screen starts, so the contact picker can read
        // without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        Backend.click(invite.findViewById(R.id.ibtn_contact));
        Backend.await(() -> shadowOf(invite).peekNextStartedActivity() != null);
        Intent pick = shadowOf(invite).getNextStartedActivity();
        assertEquals(ActivityNativtContact.class.getName(), pick.getComponent().getClassName());

        // the phone's contacts: one with a number
        MatrixCursor rows = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER});
        // The contact list holds one entry whose number contains a space and a dash.
        rows.addRow(new Object[]{"Ann", "138 0000-1111"});
        // This provider returns the same one-row cursor for every query and ignores the
        // projection, selection and sort order. Its write methods do nothing.
        ContentProvider contacts = new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return rows; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        };
        // The provider is registered under ContactsContract.AUTHORITY, so the picker's contact
        // queries reach it.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, contacts);
        ActivityNativtContact picker = Robolectric.buildActivity(ActivityNativtContact.class, pick).setup().get();
        ListView list = picker.findViewById(R.id.list_native_contact);
        // Clicking the first row must finish the picker and return the contact's name in the
        // disPlayName extra.
        shadowOf(list).performItemClick(0);
        assertTrue(picker.isFinishing());
        assertEquals("Ann", shadowOf(picker).getResultIntent().getStringExtra("disPlayName"));
        shadowOf(invite).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The picked number is shown in the invite field as the contact gave it, separators
        // included.
        assertEquals("138 0000-1111", ((TextView) invite.findViewById(R.id.edit_invite_person)).getText().toString());

        Backend.click(invite.findViewById(R.id.btn_invite_submit));
        Backend.await(() -> !Backend.store().table("invite").isEmpty());

        // The stored mobile has the separators removed: 138 0000-1111 becomes 13800001111.
        assertEquals("13800001111", Backend.store().table("invite").get(0).getString("mobile"));
        // One submitted invitation raises the inviting user's inviteNum to 1.
        assertEquals(1, u.profile.getIntValue("inviteNum"));
    }
}
