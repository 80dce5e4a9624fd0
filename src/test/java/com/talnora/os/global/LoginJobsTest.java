/*
 * Drives the login, account-setting, binding, account-switching, password and logout flows end to
 * end, and every test starts with login(). Assertions read the stored login values through
 * db(...), the texts on screens and dialogs, and what the flows report into the logins and
 * settingCalls lists. Some results arrive later, so tests wait with await before asserting on
 * those lists. Server accounts and saved credentials are set up before login() so that the
 * saved-login path finds them.
 */
package com.talnora.os.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.facebook.efun.EfunFacebookProxy;
import com.talnora.ads.AdsTracker;
import com.talnora.core.db.EfunDatabase;
import com.talnora.google.GoogleSignIn;
import com.talnora.interfaces.feature.login.impl.EfunLoginGB;
import com.talnora.os.global.login.entrance.EfunLoginPlatform;
import com.talnora.os.global.ui.PageContainerActivity;
import com.talnora.os.global.ui.fragment.SwitchLoginFragment;
import com.talnora.os.global.utils.EfunHelper;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.sdk.entrance.entity.EfunBindEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.talnora.sdk.entrance.entity.EfunMemberCenterEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * One test a job of the login and account screens.
 */
public class LoginJobsTest extends LoginTestBase {

    /**
     * With nothing saved, the first login is a guest login: code "1000", a positive user id, login
     * type "mac" and the same user id in the database, a finished page, and a last ads event of
     * "register" carrying that uid.
     */
    @Test
    public void firstLoginIsAGuestLoginWithTheDeviceUuid() {
        PageContainerActivity page = login();
        await(() -> logins.size() == 1);
        LoginParameters p = logins.get(0);
        assertEquals("1000", p.getCode());
        assertTrue(p.getUserId() > 0);
        assertEquals("mac", db("login_type_key"));
        assertEquals("" + p.getUserId(), db("efun_user_id"));
        assertTrue(page.isFinishing());
        AdsTracker.Event last = AdsTracker.events().get(AdsTracker.events().size() - 1);
        assertEquals("register", last.name);
        assertEquals("" + p.getUserId(), last.values.get("uid"));
    }

    @Test
    public void savedEmailTypeLogsInWithTheSavedEmailAndPassword() {
        // A saved email login type plus saved credentials makes login() use them; the uid reported
        // must be the one the server gave that account.
        String email = unique("saved") + "@mail.test";
        long uid = server.addEmailAccount(email, "secret1");
        EfunHelper.saveAccountPwdByEfunDES(host, new String[]{email, "secret1"});
        EfunDatabase.saveSimpleInfo(host, "Efun.db", "login_type_key", "email");
        login();
        await(() -> logins.size() == 1);
        assertEquals(uid, logins.get(0).getUserId());
        assertEquals("email", db("login_type_key"));
    }

    @Test
    public void wrongPasswordShowsTheFailDialogWhoseButtonOpensSwitchLogin() {
        String email = unique("wrong") + "@mail.test";
        server.addEmailAccount(email, "right");
        // The saved password differs from the server's, so login fails with a dialog; its confirm
        // button must lead to the switch-login fragment, and no login may be reported.
        EfunHelper.saveAccountPwdByEfunDES(host, new String[]{email, "wrong"});
        EfunDatabase.saveSimpleInfo(host, "Efun.db", "login_type_key", "email");
        PageContainerActivity page = login();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Wrong password", text(dialog, "tv_msg"));
        click(view(dialog, "btn_confirm"));
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("login_fragment") instanceof SwitchLoginFragment);
        assertTrue(logins.isEmpty());
    }

    @Test
    public void accountSettingsShowTheRoleUserAndBindState() {
        login();
        await(() -> logins.size() == 1);
        // The expected server, role and level texts must match what openSettings passes in; a
        // fresh guest shows the unbound text, and the photo must be the same bitmap object that
        // was given.
        PageContainerActivity settings = openSettings();
        assertEquals(string("account_setting"), text(settings, "tv_title"));
        assertEquals("Server: S1", text(settings, "tv_server_name"));
        assertEquals("Role: Hero", text(settings, "tv_role_name"));
        assertEquals("Level: 12", text(settings, "tv_role_level"));
        assertEquals("User ID: " + logins.get(0).getUserId(), text(settings, "tv_user_id"));
        assertEquals(string("unbind"), text(settings, "tv_bind_result"));
        assertEquals(photo, ((BitmapDrawable) ((ImageView) view(settings, "iv_photo")).getDrawable()).getBitmap());
    }

    @Test
    public void bindEmailWithTheMailedCodeShowsItBound() {
        login();
        PageContainerActivity settings = openSettings();
        String email = unique("bind") + "@mail.test";
        // fillBindEmail leaves the send-code button reading "Resend…"; binding then marks the
        // email bound, shows the change-password button and reports exactly one "bind".
        fillBindEmail(settings, email);
        assertTrue(text(settings, "btn_send_vercode").startsWith("Resend"));
        click(settings, "btn_bind");
        assertEquals("Email:" + email + " (bound)", text(settings, "tv_bind_result"));
        assertEquals(View.VISIBLE, view(settings, "btn_change_pwd").getVisibility());
        assertEquals("[bind]", settingCalls.toString());
    }

    @Test
    public void bindGoogleBindsTheSignedInAccount() {
        GoogleSignIn.setAccount(unique("g"), "Gina", "gina@mail.test");
        login();
        PageContainerActivity settings = openSettings();
        // Two clicks: open the bind choices, then pick Google; the stored bind method becomes
        // "google".
        click(settings, "btn_bind_account");
        click(settings, "btn_google_login");
        assertEquals("Google:Gina (bound)", text(settings, "tv_bind_result"));
        assertEquals("google", db("bind_method"));
        assertEquals("[bind]", settingCalls.toString());
    }

    @Test
    public void bindFacebookBindsTheSignedInAccount() {
        EfunFacebookProxy.setAccount(unique("f"), "Fred", "biz-1");
        login();
        PageContainerActivity settings = openSettings();
        click(settings, "btn_bind_account");
        click(settings, "btn_facebook_login");
        assertEquals("Facebook:Fred (bound)", text(settings, "tv_bind_result"));
        assertEquals("fb", db("bind_method"));
        assertEquals("[bind]", settingCalls.toString());
    }

    @Test
    public void switchAccountWarnsThenLogsInWithFacebook() {
        EfunFacebookProxy.setAccount(unique("f"), "Fay", "biz-2");
        login();
        await(() -> logins.size() == 1);
        List<Object[]> results = new ArrayList<>();
        // The member center here reports to its own callback, which must get code 1 and the new
        // LoginParameters, whose uid must differ from the first login's.
        new EfunLoginGB().efunMemberCenter(host, new EfunMemberCenterEntity("u", "s1", "S1", "r1", "Hero", "12", "0", photo,
                (code, obj) -> results.add(new Object[]{code, obj})));
        PageContainerActivity settings = nextPage();
        click(settings, "btn_switch_account");
        // The switch warning must be confirmed before the switch-account page appears.
        click(view(ShadowDialog.getLatestDialog(), "btn_continue_switch"));
        assertEquals(string("switch_account"), text(settings, "tv_title"));
        assertEquals(string("unbind"), text(settings, "tv_bind_result"));
        click(settings, "btn_continue");
        click(settings, "btn_facebook_login");
        await(() -> results.size() == 1);
        assertEquals(1, results.get(0)[0]);
        long uid = ((LoginParameters) results.get(0)[1]).getUserId();
        assertTrue(uid != logins.get(0).getUserId());
        assertEquals("fb", db("login_type_key"));
        assertEquals("biz-2", db("facebook_bussiness_ids"));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void switchLoginWithGoogleReachesTheSettingCallback() {
        GoogleSignIn.setAccount(unique("g"), "Gus", "gus@mail.test");
        login();
        PageContainerActivity settings = openSettings();
        // Logging in with Google from switch-login reports "login " plus the newly stored
        // efun_user_id, and stores the Google nickname.
        toSwitchLogin(settings);
        click(settings, "btn_google_login");
        await(() -> settingCalls.size() == 1);
        assertEquals("login " + db("efun_user_id"), settingCalls.get(0));
        assertEquals("google", db("login_type_key"));
        assertEquals("Gus", db("google_nickname"));
    }

    @Test
    public void switchLoginRetrievesThePasswordThenLogsInByEmail() {
        String email = unique("forgot") + "@mail.test";
        long uid = server.addEmailAccount(email, "lost");
        login();
        PageContainerActivity settings = openSettings();
        toSwitchLogin(settings);
        click(settings, "btn_email_login");
        click(settings, "btn_retrieve_pwd");
        // After the reset, the email field is already filled, so only the new password is typed;
        // the saved info's first entry then holds that email.
        retrievePassword(settings, email, "found1");
        assertEquals("Password reset", ShadowToast.getTextOfLatestToast());
        assertEquals(email, text(settings, "et_email"));
        type(settings, "et_pwd", "found1");
        click(settings, "btn_login");
        assertEquals("[login " + uid + "]", settingCalls.toString());
        assertEquals(email, EfunHelper.getSavedEfunInfo(host)[0]);
        assertEquals("email", db("login_type_key"));
    }

    @Test
    public void switchServerReportsWhenTheSwitchIsOn() {
        login();
        PageContainerActivity settings = openSettings();
        // The switch-server button must be visible; clicking it reports "switchServer" once and
        // closes the settings page.
        assertEquals(View.VISIBLE, view(settings, "btn_switch_server").getVisibility());
        click(settings, "btn_switch_server");
        assertEquals("[switchServer]", settingCalls.toString());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void changePasswordWorksAndUpdatesTheSavedOne() {
        String email = unique("change") + "@mail.test";
        long uid = server.addEmailAccount(email, "old1");
        EfunHelper.saveAccountPwdByEfunDES(host, new String[]{email, "old1"});
        EfunDatabase.saveSimpleInfo(host, "Efun.db", "login_type_key", "email");
        login();
        PageContainerActivity settings = openSettings();
        click(settings, "btn_change_pwd");
        assertEquals(email, text(settings, "et_email"));
        type(settings, "et_old_pwd", "old1");
        type(settings, "et_new_pwd", "new2");
        type(settings, "et_confirm_new_pwd", "new2");
        click(settings, "btn_confirm");
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        // The saved password becomes "new2"; clearing logins and logging in again with it must
        // return the same uid.
        assertEquals("new2", EfunHelper.getSavedEfunInfo(host)[1]);
        assertEquals(string("account_setting"), text(settings, "tv_title"));
        logins.clear();
        login();
        await(() -> logins.size() == 1);
        assertEquals(uid, logins.get(0).getUserId());
    }

    @Test
    public void checkPhoneBindingStateAnswersFromTheServersRecord() {
        login();
        await(() -> logins.size() == 1);
        List<Integer> states = new ArrayList<>();
        EfunBindEntity check = new EfunBindEntity(EfunBindEntity.EfunBindingType.CHECK_PHONE_BINDING_STATE,
                (code, message) -> states.add(code));
        new EfunLoginGB().bindPhone(host, check);
        await(() -> states.size() == 1);
        // The phone is marked bound only after the first state has arrived, so the codes come out
        // as 2 and then 1.
        server.setPhoneBound(logins.get(0).getUserId(), true);
        new EfunLoginGB().bindPhone(host, check);
        await(() -> states.size() == 2);
        assertEquals("[2, 1]", states.toString());
    }

    @Test
    public void bindPhoneOpensTheBindPage() {
        login();
        await(() -> logins.size() == 1);
        LoginParameters p = logins.get(0);
        new EfunLoginGB().bindPhone(host, new EfunBindEntity(EfunBindEntity.EfunBindingType.BIND_PHONE, null));
        // The bind page address must carry this login's uid, sign and timestamp, the language
        // en_US and the game code, read from the data of the next activity started.
        assertEquals("http://127.0.0.1:18081/web/bindPhone.html?uid=" + p.getUserId() + "&sign=" + p.getSign()
                        + "&timestamp=" + p.getTimestamp() + "&language=en_US&gameCode=zenridex",
                shadowOf(host).getNextStartedActivity().getDataString());
    }

    @Test
    public void logoutClearsTheSavedLoginAndCallsBack() {
        login();
        await(() -> logins.size() == 1);
        boolean[] called = new boolean[1];
        // The callback must already have run when logout returns, since it is checked without
        // await; the login info and login type are cleared to "", plat_uid is null, and the last
        // ads event is "logoutRole".
        new EfunLoginGB().logout(host, new EfunLogoutEntity(() -> called[0] = true));
        assertTrue(called[0]);
        assertEquals("", db("efun_login_info"));
        assertEquals("", db("login_type_key"));
        assertNull(EfunLoginPlatform.plat_uid);
        assertEquals("logoutRole", AdsTracker.events().get(AdsTracker.events().size() - 1).name);
    }
}
