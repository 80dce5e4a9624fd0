/*
 * Runs the account and login screens against a local LoginServer through the helpers of
 * LoginTestBase. It checks form validation, the server's switch-server flag, repeated logins, a
 * missing server, failed social sign-ins, refused binds, how the saved password is kept, entry
 * checks on the settings call, late bind answers, back navigation and the storage request of a
 * guest login. Each test starts from a new host activity with storage granted and the
 * switch-server flag on. It reads results from toasts, the dialogs Robolectric records, the
 * listener's logins, the setting callback's settingCalls and the simple key store. Typed fields
 * stay on the page between refuses calls, so each step builds on what earlier steps typed.
 */
package com.talnora.os.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.efun.EfunFacebookProxy;
import com.talnora.ads.AdsTracker;
import com.talnora.core.db.EfunDatabase;
import com.talnora.google.GoogleSignIn;
import com.talnora.interfaces.feature.login.impl.EfunLoginGB;
import com.talnora.os.global.controller.ProxyManager;
import com.talnora.os.global.login.entrance.EfunLoginPlatform;
import com.talnora.os.global.ui.PageContainerActivity;
import com.talnora.os.global.utils.EfunHelper;
import com.talnora.sdk.callback.EfunSystemSettingCallback;
import com.talnora.sdk.entrance.entity.EfunMemberCenterEntity;
import com.talnora.sdk.entrance.entity.EfunSettingEntity;
import com.talnora.server.login.LoginServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The rules, branches and error paths the login and account jobs rest on.
 */
public class LoginRulesTest extends LoginTestBase {

    /** Sets the fields (name, value pairs), clicks the button and expects the toast and no request. */
    private static void refuses(PageContainerActivity page, String button, String toast, String... fields) {
        // fields holds name, value pairs, so the loop steps by two; for example ("et_email",
        // "a@b") types one field.
        for (int i = 0; i < fields.length; i += 2) {
            type(page, fields[i], fields[i + 1]);
        }
        // The count is read after typing and before the click, so only a request sent by the click
        // itself could change it.
        int requests = server.requestCount();
        click(page, button);
        // The expected toast is the string resource looked up by name, so the check holds in any
        // locale the resources load.
        assertEquals(string(toast), ShadowToast.getTextOfLatestToast());
        assertEquals(requests, server.requestCount());
    }

    @Test
    public void eachEmptyOrMismatchedFieldShowsItsToastAndSendsNothing() {
        // A guest login comes first so the settings screens have an account to act on.
        login();
        PageContainerActivity page = openSettings();
        click(page, "btn_bind_account");
        click(page, "tv_to_bind_email");
        // The bad email typed here stays in the field, so the bind click on the next line is still
        // refused for the email format before any other check.
        refuses(page, "btn_send_vercode", "toast_email_format_error", "et_email", "not-an-email");
        refuses(page, "btn_bind", "toast_email_format_error");
        // Fixing the email moves the refusal on to the password, and each following line fills
        // just the field the previous toast named: password, then confirm, then match, then code.
        refuses(page, "btn_bind", "toast_empty_pwd", "et_email", "a@mail.test");
        refuses(page, "btn_bind", "toast_empty_confirm_pwd", "et_password", "p1");
        // p2 against p1 gives the mismatch toast; the next line retypes p1 so that only the empty
        // code is left to refuse.
        refuses(page, "btn_bind", "toast_pwd_not_match_confirm_pwd", "et_confirm_password", "p2");
        refuses(page, "btn_bind", "toast_empty_vercode", "et_confirm_password", "p1");

        // A new settings page starts with empty forms for the switch-login email screen.
        page = openSettings();
        toSwitchLogin(page);
        click(page, "btn_email_login");
        // "a@b" contains an @ and is still refused with the format toast.
        refuses(page, "btn_login", "toast_email_format_error", "et_email", "a@b");
        refuses(page, "btn_login", "toast_empty_pwd", "et_email", "a@mail.test");
        click(page, "btn_retrieve_pwd");
        refuses(page, "btn_confirm", "toast_email_format_error");
        refuses(page, "btn_confirm", "toast_empty_vercode", "et_email", "a@mail.test");
        refuses(page, "btn_confirm", "toast_empty_new_pwd", "et_vercode", "123456");
        refuses(page, "btn_confirm", "toast_empty_confirm_new_pwd", "et_new_pwd", "n1");
        refuses(page, "btn_confirm", "toast_new_pwd_not_match_confirm_new_pwd", "et_confirm_new_pwd", "n2");

        // The login type is stored as email before settings opens, and the change-password screen
        // then shows an editable email field, which the next line checks.
        EfunDatabase.saveSimpleInfo(host, "Efun.db", "login_type_key", "email");
        page = openSettings();
        click(page, "btn_change_pwd");
        assertTrue(view(page, "et_email").isEnabled());
        refuses(page, "btn_confirm", "toast_email_format_error");
        refuses(page, "btn_confirm", "toast_empty_old_pwd", "et_email", "a@mail.test");
        refuses(page, "btn_confirm", "toast_empty_new_pwd", "et_old_pwd", "o1");
        refuses(page, "btn_confirm", "toast_empty_confirm_new_pwd", "et_new_pwd", "n1");
        refuses(page, "btn_confirm", "toast_new_pwd_not_match_confirm_new_pwd", "et_confirm_new_pwd", "n2");
    }

    @Test
    public void theUsersystemSwitchOffHidesSwitchServer() {
        // The flag is turned off on the server before the platform is initialised again, and the
        // await waits until the proxy reports it. setUpHost had left it on.
        server.setShowSwitchServer(false);
        EfunLoginPlatform.getInstance().init(host);
        await(() -> !ProxyManager.getInstance().isShowSwitchServer());
        login();
        // The button is expected to stay in the layout as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, view(openSettings(), "btn_switch_server").getVisibility());
    }

    @Test
    public void aSecondLoginOnTheDeviceLogsTheSameUserIn() {
        login();
        // Each await waits for the listener to record that login, so the two results can be
        // compared by index.
        await(() -> logins.size() == 1);
        login();
        await(() -> logins.size() == 2);
        // Both logins run with the same stored device state and are expected to give the same user
        // id.
        assertEquals(logins.get(0).getUserId(), logins.get(1).getUserId());
        List<AdsTracker.Event> events = AdsTracker.events();
        // The last two tracked events are expected to be register and then login, in that order.
        assertEquals("register", events.get(events.size() - 2).name);
        assertEquals("login", events.get(events.size() - 1).name);
    }

    @Test
    public void withoutTheLoginServerALoginShowsTheNetworkToastAndReportsNothing() {
        // With the server stopped, the guest login's request cannot be answered. The finally block
        // starts a new server into the shared static field so the rest of the class still has one.
        LoginServer.stop();
        try {
            PageContainerActivity page = login();
            assertEquals(string("notify_internet_time_out"), ShadowToast.getTextOfLatestToast());
            assertTrue(logins.isEmpty());
            // The login page is expected to stay open after the failure.
            assertFalse(page.isFinishing());
        } finally {
            server = LoginServer.start();
        }
    }

    @Test
    public void signInWithoutAnAccountFails() {
        // Null accounts make both the Google and the Facebook sign-in fail.
        GoogleSignIn.setAccount(null, null, null);
        EfunFacebookProxy.setAccount(null, null, null);
        login();
        PageContainerActivity page = openSettings();
        toSwitchLogin(page);
        click(page, "btn_google_login");
        assertEquals(string("toast_google_login_Error"), ShadowToast.getTextOfLatestToast());
        click(page, "btn_facebook_login");
        assertEquals(string("toast_facebook_login_Error"), ShadowToast.getTextOfLatestToast());
        // Failed sign-ins must not call any method of the game's setting callback.
        assertTrue(settingCalls.isEmpty());

        // Clearing logins makes index 0 below refer to the next login only. With google saved as
        // the login type, the next login shows the Google error in a dialog, not a toast.
        logins.clear();
        EfunDatabase.saveSimpleInfo(host, "Efun.db", "login_type_key", "google");
        page = login();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(string("toast_google_login_Error"), text(dialog, "tv_msg"));
        click(view(dialog, "iv_close"));
        // Closing the dialog reports the code to the listener and finishes the page.
        assertEquals("10001", logins.get(0).getCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void refusedBindsShowTheServersMessageAndLeaveTheAccountUnbound() {
        login();
        PageContainerActivity page = openSettings();
        click(page, "btn_bind_account");
        click(page, "tv_to_bind_email");
        // A unique address keeps the server from already knowing this email.
        type(page, "et_email", unique("code") + "@mail.test");
        click(page, "btn_send_vercode");
        type(page, "et_password", "p1");
        type(page, "et_confirm_password", "p1");
        // "x" is not the code the server mailed, so the server's own message is shown as the toast
        // and bind_method stays the empty string.
        type(page, "et_vercode", "x");
        click(page, "btn_bind");
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        assertEquals("", db("bind_method"));

        // A working Google account lets the first bind succeed and store google as the bind
        // method.
        GoogleSignIn.setAccount(unique("g"), "Gil", "gil@mail.test");
        page = openSettings();
        click(page, "btn_bind_account");
        click(page, "btn_google_login");
        assertEquals("google", db("bind_method"));
        // Clearing the shared preferences drops the saved login, so the next login is a new guest
        // who tries to bind the Google account already bound above.
        host.getSharedPreferences("Efun.db", 0).edit().clear().commit();
        login();
        page = openSettings();
        click(page, "btn_bind_account");
        click(page, "btn_google_login");
        assertEquals("This account is bound to another user", ShadowToast.getTextOfLatestToast());
        // On refusal the page stays on the bind screen.
        assertEquals(string("bind_account"), text(page, "tv_title"));
        assertEquals("", db("bind_method"));
        // Only the first, successful bind called onBind.
        assertEquals("[bind]", settingCalls.toString());
    }

    @Test
    public void theSavedPasswordChangesOnlyOnSuccessAndForTheSavedEmail() {
        String email = unique("keep") + "@mail.test";
        String other = unique("other") + "@mail.test";
        // Two accounts exist so one can be logged in and saved while the other's password is
        // reset.
        server.addEmailAccount(email, "pw1");
        server.addEmailAccount(other, "pw2");
        // The saved credentials are email and pw1, and index 1 of the saved info is read back as
        // the password.
        EfunHelper.saveAccountPwdByEfunDES(host, new String[]{email, "pw1"});
        EfunDatabase.saveSimpleInfo(host, "Efun.db", "login_type_key", "email");
        login();
        PageContainerActivity page = openSettings();
        click(page, "btn_change_pwd");
        // A wrong old password makes the server refuse the change.
        type(page, "et_old_pwd", "bad");
        type(page, "et_new_pwd", "pw9");
        type(page, "et_confirm_new_pwd", "pw9");
        click(page, "btn_confirm");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        // A refused change must leave the saved password as it was.
        assertEquals("pw1", EfunHelper.getSavedEfunInfo(host)[1]);

        // The switch-account path used here does not click a warning dialog, unlike toSwitchLogin.
        page = openSettings();
        click(page, "btn_switch_account");
        click(page, "btn_continue");
        click(page, "btn_email_login");
        click(page, "btn_retrieve_pwd");
        retrievePassword(page, other, "pw8");
        assertEquals("Password reset", ShadowToast.getTextOfLatestToast());
        // The reset for the other email succeeds and must not touch the password saved for the
        // first email.
        assertEquals("pw1", EfunHelper.getSavedEfunInfo(host)[1]);
    }

    @Test
    public void settingsRefuseMissingRoleFieldsAndOtherCallbackKinds() {
        // Three calls that must not start a screen: an empty role name, a callback made directly
        // from the base setting callback type, and a member-center call with nulls in its last
        // fields. Then a null callback is expected to start one.
        EfunLoginGB gb = new EfunLoginGB();
        gb.systemSetting(host, new EfunSettingEntity(photo, "S1", "", "12", settingCallback));
        gb.systemSetting(host, new EfunSettingEntity(photo, "S1", "Hero", "12", new EfunSystemSettingCallback() {
        }));
        gb.efunMemberCenter(host, new EfunMemberCenterEntity("u", "s1", "S1", "r1", "Hero", "12", "0", null, null));
        // getNextStartedActivity removes each intent it returns, so null here means none of the
        // three calls started an activity.
        assertNull(shadowOf(host).getNextStartedActivity());
        gb.systemSetting(host, new EfunSettingEntity(photo, "S1", "Hero", "12", null));
        assertTrue(shadowOf(host).getNextStartedActivity() != null);
    }

    @Test
    public void aBindAnsweredAfterItsScreenWasLeftIsStillReported() {
        login();
        PageContainerActivity settings = openSettings();
        fillBindEmail(settings, unique("late") + "@mail.test");
        // performClick without settle leaves the bind request waiting for its answer.
        assertTrue(view(settings, "btn_bind").performClick());
        // Back leaves the bind screen while the request is still running, and settle then waits
        // for the answer, which must still reach onBind.
        settings.onBackPressed();
        settle();
        assertEquals("[bind]", settingCalls.toString());
    }

    @Test
    public void backLeavesSubPagesFirstThenCancelsTheSettings() {
        login();
        PageContainerActivity page = openSettings();
        click(page, "btn_bind_account");
        // The first child of the title's parent is clicked as the title bar's back control, which
        // returns to the account-setting home.
        click(((ViewGroup) view(page, "tv_title").getParent()).getChildAt(0));
        assertEquals(string("account_setting"), text(page, "tv_title"));
        // Going back from a sub-page calls no callback.
        assertTrue(settingCalls.isEmpty());
        page.onBackPressed();
        // Back on the home page cancels and finishes the settings.
        assertEquals("[cancel]", settingCalls.toString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void guestLoginAsksForStorageAndQuitsOrLogsInOnTheAnswer() {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Storage is denied here so the guest login has to ask for it; setUpHost had granted it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        PageContainerActivity page = login();
        // The permission request is expected with request code 30, and the answers below reuse
        // that code.
        assertEquals(30, shadowOf(page).getLastRequestedPermission().requestCode);
        page.onRequestPermissionsResult(30, storage, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button of the denial dialog quits the login, reports a code and finishes
        // the page.
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("10002", logins.get(0).getCode());
        assertTrue(page.isFinishing());

        page = login();
        // A granted answer lets the guest login go on. The login type is then stored as mac.
        page.onRequestPermissionsResult(30, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        await(() -> logins.size() == 2);
        assertEquals("1000", logins.get(1).getCode());
        assertEquals("mac", db("login_type_key"));
    }
}
