/*
 * Shared Robolectric setup and helpers that drive the login and account screens as a user would,
 * against a LoginServer started once per test class. Before each test it grants storage, builds a
 * plain host activity, turns the switch-server flag on and initialises the login platform, then
 * waits until the proxy reports the flag. Screens are reached by a login or settings call on the
 * host, then building the PageContainerActivity from the intent that call started. Every click and
 * every page build settles, so a request's progress dialog is gone before the next step runs.
 * Results collect in logins and settingCalls, which tests read directly.
 */
package com.talnora.os.global;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talnora.core.db.EfunDatabase;
import com.talnora.interfaces.feature.login.impl.EfunLoginGB;
import com.talnora.os.global.controller.ProxyManager;
import com.talnora.sdk.callback.EfunAccountSettingCallback;
import com.talnora.sdk.entrance.entity.EfunSettingEntity;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.global.login.entrance.EfunLoginPlatform;
import com.talnora.os.global.ui.PageContainerActivity;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.server.login.LoginServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the login screens as a user would, against the login server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LoginTestBase {

    /**
     * Static and shared by every test in a class; a test that stops the server must store the new
     * one here.
     */
    protected static LoginServer server;
    protected Activity host;
    /**
     * Every result the platform reports to listener, in order of arrival; JUnit makes a new
     * instance per test, so each test starts with an empty list.
     */
    protected final List<LoginParameters> logins = new ArrayList<>();
    protected final OnEfunLoginListener listener = logins::add;

    @BeforeClass
    public static void startServer() {
        server = LoginServer.start();
    }

    @AfterClass
    public static void stopServer() {
        LoginServer.stop();
    }

    @Before
    public void setUpHost() {
        // Storage is granted by default so a guest login does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        server.setShowSwitchServer(true);
        EfunLoginPlatform.getInstance().init(host);
        // init sets the proxy flag only later, so the test waits for it before logging in.
        await(() -> ProxyManager.getInstance().isShowSwitchServer());
    }

    /** The game's account-setting callback, noting each call in settingCalls. */
    protected final List<String> settingCalls = new ArrayList<>();
    /**
     * Each method records a short word, so tests can compare the whole sequence at once, for
     * example "[bind]" from settingCalls.toString().
     */
    protected final EfunAccountSettingCallback settingCallback = new EfunAccountSettingCallback() {
        @Override
        public void onLogin(LoginParameters p) {
            settingCalls.add("login " + p.getUserId());
        }

        @Override
        public void onSwitchServer() {
            settingCalls.add("switchServer");
        }

        @Override
        public void onBind() {
            settingCalls.add("bind");
        }

        @Override
        public void onCancel() {
            settingCalls.add("cancel");
        }
    };

    /** The account screens, opened through EfunLoginGB.systemSetting. */
    protected PageContainerActivity openSettings() {
        // The role fields are filled ("S1", "Hero", "12") because an empty role name keeps the
        // settings from opening.
        new EfunLoginGB().systemSetting(host, new EfunSettingEntity(photo, "S1", "Hero", "12", settingCallback));
        return nextPage();
    }

    /**
     * A 4 by 4 bitmap is enough as the photo passed in the setting entity.
     */
    protected final Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

    /** Goes from the settings home of an unbound guest through the warning to the switch-login screen. */
    protected static void toSwitchLogin(PageContainerActivity settings) {
        click(settings, "btn_switch_account");
        // The warning dialog shown on switching is answered with its continue button.
        click(view(ShadowDialog.getLatestDialog(), "btn_continue_switch"));
        click(settings, "btn_continue");
    }

    /**
     * From the settings home: opens the email bind screen and fills it in with the email, the code
     * mailed to it and a password.
     */
    protected static void fillBindEmail(PageContainerActivity settings, String email) {
        click(settings, "btn_bind_account");
        click(settings, "tv_to_bind_email");
        type(settings, "et_email", email);
        click(settings, "btn_send_vercode");
        // The code is read from the server for this email, so the bind can succeed.
        type(settings, "et_vercode", server.verificationCode(email));
        type(settings, "et_password", "pass1");
        type(settings, "et_confirm_password", "pass1");
    }

    /** On the retrieve-password screen: asks a code for the email and sets the new password with it. */
    protected static void retrievePassword(PageContainerActivity page, String email, String newPassword) {
        type(page, "et_email", email);
        click(page, "btn_send_vercode");
        type(page, "et_vercode", server.verificationCode(email));
        type(page, "et_new_pwd", newPassword);
        type(page, "et_confirm_new_pwd", newPassword);
        click(page, "btn_confirm");
    }

    protected static String unique(String prefix) {
        // A nanoTime suffix keeps accounts created in different tests or runs apart.
        return prefix + System.nanoTime();
    }

    protected static void await(BooleanSupplier done) {
        // Polls up to 500 times, sleeping 20 ms each time (about 10 seconds in all), and runs the
        // main looper each round so answers posted to it can finish.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the test as a failure instead of being swallowed.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so a timeout fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Waits until no request's progress dialog is showing. */
    protected static void settle() {
        // The looper runs first so any dialog posted by the last step is showing before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // It is done when the latest dialog is not a ProgressDialog or is no longer showing, so
        // any other kind of dialog ends the wait at once.
        await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The account screens or the login page that the last call started. */
    protected PageContainerActivity nextPage() {
        // Takes and removes the host's last started intent, so each page is built only once.
        Intent intent = shadowOf(host).getNextStartedActivity();
        // setup runs create, start and resume, and settle then waits out the page's first request.
        PageContainerActivity page = Robolectric.buildActivity(PageContainerActivity.class, intent).setup().get();
        settle();
        return page;
    }

    /** A login as the game starts it (a guest login on a new device); returns the page. */
    protected PageContainerActivity login() {
        EfunLoginPlatform.getInstance().login(host, listener);
        return nextPage();
    }

    protected String db(String key) {
        return EfunDatabase.getSimpleString(host, "Efun.db", key);
    }

    protected static View view(Activity page, String name) {
        // View ids are looked up by resource name at run time, so tests refer to views by their
        // layout names.
        return page.findViewById(EfunResourceUtil.findViewIdByName(page, name));
    }

    protected static View view(Dialog dialog, String name) {
        return dialog.findViewById(EfunResourceUtil.findViewIdByName(dialog.getContext(), name));
    }

    protected static String text(Activity page, String name) {
        return ((TextView) view(page, name)).getText().toString();
    }

    protected static String text(Dialog dialog, String name) {
        return ((TextView) view(dialog, name)).getText().toString();
    }

    protected static void type(Activity page, String name, String text) {
        ((TextView) view(page, name)).setText(text);
    }

    /** Clicks the view and waits for the request it sends, if any. */
    protected static void click(View v) {
        // performClick returns false when the view has no click listener, and the assertion then
        // fails.
        assertTrue(v.performClick());
        settle();
    }

    protected static void click(Activity page, String name) {
        click(view(page, name));
    }

    protected static String string(String name) {
        // Strings are read from the application's resources by name.
        return EfunResourceUtil.findStringByName(RuntimeEnvironment.getApplication(), name);
    }
}
