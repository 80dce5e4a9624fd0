/*
 * Exercises the bridge one job at a time through the helpers of BridgeTestBase. call sends one
 * line the way the game does and returns the messages sent back. await returns the payload of the
 * message with a given name, host.call returns a value directly, and host.settle lets pending work
 * run. Each test then checks the endpoint the job reaches: a GameLooper message, a started intent,
 * an alarm, a notification, a tracked event or a stored setting. login, fireAlarmDue and the
 * lookup helpers at the end are shared by several tests.
 */
package com.zenridex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.talnora.ads.AdsTracker;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;
import com.facebook.efun.EfunFacebookProxy;
import com.talnora.interfaces.common.EfunDataCenter;
import com.talnora.os.global.controller.ProxyManager;
import com.talnora.os.global.cs.CsPageContainerActivity;
import com.talnora.os.global.cs.common.config.EfunGlobalCsConfig;
import com.talnora.os.global.faq.FaqPageContainerActivity;
import com.talnora.os.global.faq.config.EfunGlobalFaqConfig;
import com.talnora.os.global.ui.PageContainerActivity;
import com.talnora.pay.google.PlayStoreBilling;
import com.talnora.push.PushService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * One test a job: each goes from Unity's call through MainActivity or MainActivity.sdk to what
 * reaches Unity (or the screen, alarm or service the job ends in).
 */
public class BridgeJobsTest extends BridgeTestBase {

    /**
     * A role line is the command name followed by its JSON. serverCode s1, roleName Hero and
     * serverName Server One are the values later tests expect in the customer service config and
     * in tracked events.
     */
    private static final String ROLE = "sdk.SdkRoleLogin {\"roleID\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"10\","
            + "\"serverCode\":\"s1\",\"serverName\":\"Server One\",\"vipLevel\":\"2\"}";

    @Test
    public void startInitsTheSdkAndHidesTheSystemUi() throws Exception {
        assertTrue(com.unity3d.player.UnityPlayer.currentActivity == main);
        int flags = main.getWindow().getDecorView().getSystemUiVisibility();
        // The flags must equal these three exactly, so any other system UI flag fails the check.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, flags);
        // init read the login server's "usersystem" switch, which is on
        for (int i = 0; i < 40 && !ProxyManager.getInstance().isShowSwitchServer(); i++) {
            // The switch is read in the background, so up to 40 settle rounds are given. The
            // assert after the loop reports the case where it never turned on.
            host.settle();
        }
        assertTrue(ProxyManager.getInstance().isShowSwitchServer());
    }

    @Test
    public void deviceIdStaysUntilRemoved() throws Exception {
        String first = call("GetDeviceId").get(0);
        // A second request returns the same id, so the id is kept between calls.
        assertEquals(first, call("GetDeviceId").get(0));
        call("RemoveDeviceId");
        String next = call("GetDeviceId").get(0);
        // After RemoveDeviceId a new id is produced, still sent to GameLooper, and it differs from
        // the first.
        assertTrue(next.startsWith("UnitySendMessage GameLooper GetDeviceId "));
        assertNotEquals(first, next);
    }

    @Test
    public void deviceInfoReachesGameLooper() throws Exception {
        assertEquals("UnitySendMessage GameLooper GetSystemSoftware " + Build.VERSION.RELEASE, call("GetSystemSoftware").get(0));
        assertEquals("UnitySendMessage GameLooper GetSystemHardware " + Build.MODEL, call("GetSystemHardware").get(0));
        assertEquals("UnitySendMessage GameLooper GetDensity " + main.getResources().getDisplayMetrics().densityDpi, call("GetDensity").get(0));
        assertTrue(call("GetTelecomOper").get(0).startsWith("UnitySendMessage GameLooper GetTelecomOper "));
        assertTrue(call("GetNetwork").get(0).startsWith("UnitySendMessage GameLooper GetNetwork "));
        assertTrue(call("GetMac").get(0).startsWith("UnitySendMessage GameLooper GetMac "));
        // getLocale comes back as a return value, not as a message, and holds only the default
        // locale's country.
        assertEquals(java.util.Locale.getDefault().getCountry(), host.call("getLocale"));
    }

    @Test
    public void keyboardHeightIsZeroWithoutKeyboard() throws Exception {
        assertEquals("UnitySendMessage GameLooper GetKeyboardHeight 0", call("GetKeyboardHeight").get(0));
    }

    @Test
    public void photoFromCameraAndGalleryIsSavedAndSent() throws Exception {
        call("GetPhoto camera");
        Intent camera = lastRequested();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri target = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Three bytes are registered at the URI the camera intent asked to be written. Because the
        // result carries no data, a saved file of length 3 shows the photo was read from that URI.
        shadowOf(main.getContentResolver()).registerInputStream(target, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        // await("GetPhoto") returns the saved file's path.
        File photo = new File(await("GetPhoto"));
        assertEquals(3, photo.length());

        call("GetPhoto gallery");
        Intent gallery = lastRequested();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{4, 5}));
        // The gallery result names the picked URI in its data. Its two registered bytes must give
        // a file of length 2.
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(2, new File(await("GetPhoto")).length());
    }

    @Test
    public void settingsMarketAndLikeOpenTheirPages() throws Exception {
        call("OpenSetting ManageApplications");
        assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, lastRequested().getAction());
        call("GotoMarket");
        assertEquals("market://details?id=" + main.getPackageName(), lastRequested().getDataString());
        call("GotoLike https://example.com/page");
        assertEquals(Intent.ACTION_VIEW, lastRequested().getAction());
        assertEquals("https://example.com/page", lastRequested().getDataString());
    }

    @Test
    public void textIsCopiedToTheClipboard() throws Exception {
        // Everything after the command name is the text, spaces included.
        call("CopyTextToClipboard invite-code 42");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void localNotificationIsScheduledShownRemovedAndCleared() throws Exception {
        call("AddNotification Zenridex | Energy low | Wait | 30 | 3");
        // Both lines use id 3 and split their fields on " | ". fireAlarmDue's check needs the next
        // alarm due at least 60 seconds out, which holds only if the second line replaced the
        // 30-second alarm.
        Notification shown = fireAlarmDue(60, "AddNotification Zenridex | Energy full | Come back! | 60 | 3");
        assertEquals("Energy full", shown.extras.getString("android.title"));
        assertNotEquals(0, shown.icon);

        call("RemoveNotification 3");
        // Removing id 3 must leave no alarm scheduled at all.
        assertNull(alarms().getNextScheduledAlarm());
        call("ClearNotification");
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void sdkLanguageIsSet() throws Exception {
        // The two-letter code DE becomes the locale string de_DE.
        call("sdk.SetSdkLanauge DE");
        assertEquals("de_DE", EfunResConfiguration.getSDKLanguage(main));
    }

    @Test
    public void loginReachesUnityWithTheServersUser() throws Exception {
        call("sdk.SdkLogin {\"isShowNotice\":\"1\"}");
        JSONObject login = new JSONObject(await("OnSdkLogin"));
        // Success comes as error "-1" with code "1000", and userid must equal the user id the
        // login stored.
        assertEquals("-1", login.getString("error"));
        assertEquals("1000", login.getString("code"));
        assertEquals(EfunDatabase.getSimpleString(main, "Efun.db", "efun_user_id"), login.getString("userid"));
    }

    @Test
    public void roleLoginIsStoredAndTracked() throws Exception {
        login();
        // The role line answers with just error "-1". It also stores the role name and sends a
        // loginRole event carrying the role id.
        assertEquals("{\"error\":\"-1\"}", await("OnSdkRoleLogin"));
        assertEquals("Hero", EfunDataCenter.getInstance().getRoleName());
        AdsTracker.Event event = lastEvent();
        assertEquals("loginRole", event.name);
        assertEquals("r1", event.values.get("roleId"));
    }

    @Test
    public void payIsUnpaidUnlessTheStoreSoldIt() throws Exception {
        login();
        // After reset the store sells nothing, so the first pay answers error "1" with payReslut
        // "0". The same line after setPurchase answers "-1" and "1".
        PlayStoreBilling.reset();
        call("sdk.SdkPayType PAY_GOOGLE");
        String pay = "sdk.SdkPay {\"productID\":\"gem100\",\"roleLevel\":\"10\",\"remark\":\"r\",\"payStone\":\"100\",\"price\":\"4.99\"}";
        call(pay);
        assertEquals("{\"error\":\"1\",\"payReslut\":\"0\"}", await("OnSdkPay"));
        PlayStoreBilling.setPurchase("gem100");
        call(pay);
        assertEquals("{\"error\":\"-1\",\"payReslut\":\"1\"}", await("OnSdkPay"));
    }

    @Test
    public void storePricesComeInRequestOrder() throws Exception {
        PlayStoreBilling.reset();
        call("sdk.QueryStorePrice {\"productIds\":[\"gem100\"]}");
        // With no products known, the query fails as a whole with error "1".
        assertEquals("{\"error\":\"1\"}", await("OnQueryStorePrice"));

        PlayStoreBilling.setProduct("{\"productId\":\"gem100\",\"type\":\"inapp\",\"price\":\"US$4.99\",\"title\":\"Gems\","
                + "\"description\":\"100 gems\",\"price_amount_micros\":\"4990000\",\"price_currency_code\":\"USD\"}");
        PlayStoreBilling.setProduct("{\"productId\":\"gem10\",\"price_amount_micros\":\"1000000\",\"price_currency_code\":\"USD\"}");
        // gem10, unknown and gem100 are asked in that order. The unknown id is left out, so two
        // products come back in request order. realPrice is derived from price_amount_micros:
        // 1000000 gives "1" and 4990000 gives "4.99".
        call("sdk.QueryStorePrice {\"productIds\":[\"gem10\",\"unknown\",\"gem100\"]}");
        JSONObject answer = new JSONObject(await("OnQueryStorePrice"));
        assertEquals("-1", answer.getString("error"));
        JSONArray products = answer.getJSONArray("products");
        assertEquals(2, products.length());
        assertEquals("gem10", products.getJSONObject(0).getString("productId"));
        assertEquals("1", products.getJSONObject(0).getString("realPrice"));
        assertEquals("4.99", products.getJSONObject(1).getString("realPrice"));
        assertEquals("USD", products.getJSONObject(1).getString("priceCurCode"));
    }

    @Test
    public void webPagesShowAtTheirRatioAndReportClosing() throws Exception {
        call("sdk.OpenAdsWall true | 0.5 | 0.8");
        Dialog announce = ShadowDialog.getLatestDialog();
        // The width ratio 0.5 gives a dialog half the screen width. true loads the announcement
        // address, while false loads the ads wall address.
        assertEquals(main.getResources().getDisplayMetrics().widthPixels / 2, announce.getWindow().getAttributes().width);
        assertEquals(EfunResourceUtil.findStringByName(main, "efunAnnounceUrl"), shadowOf(webView(announce)).getLastLoadedUrl());
        closeButton(announce).performClick();
        // Closing reports OnAdsWallClosed with an empty payload.
        assertEquals("", await("OnAdsWallClosed"));

        call("sdk.OpenAdsWall false | 1 | 1");
        Dialog adsWall = ShadowDialog.getLatestDialog();
        assertEquals(EfunResourceUtil.findStringByName(main, "efunAdsWallUrl"), shadowOf(webView(adsWall)).getLastLoadedUrl());
        closeButton(adsWall).performClick();
        await("OnAdsWallClosed");

        call("sdk.OpenInternalWebView http://127.0.0.1:18081/event.html");
        Dialog page = ShadowDialog.getLatestDialog();
        // The internal web view loads the given address unchanged and reports its own closed
        // message.
        assertEquals("http://127.0.0.1:18081/event.html", shadowOf(webView(page)).getLastLoadedUrl());
        closeButton(page).performClick();
        assertEquals("", await("OnInternalWebViewClosed"));
    }

    @Test
    public void pushSwitchesAreKeptAndReadBack() throws Exception {
        call("sdk.ChangeGlobalPushNotifyState false");
        // The global push switch is read back through host.call as a boolean.
        assertEquals(false, host.call("sdk.GlobalPushNotifyState"));
        call("sdk.ChangeGlobalPushNotifyState true");
        assertEquals(true, host.call("sdk.GlobalPushNotifyState"));

        // The role is set before the group push calls.
        call(ROLE);
        call("sdk.PushActiveGroupWithName weekend-raid");
        assertTrue(PushService.getTopics().contains("weekend-raid"));
        call("sdk.ChangeIndentifierGlobalPushState false | guild7");
        assertEquals(false, host.call("sdk.GlobalPushNotifyStateWithIndentifier guild7"));
        call("sdk.ChangeIndentifierGlobalPushState true | guild7");
        assertEquals(true, host.call("sdk.GlobalPushNotifyStateWithIndentifier guild7"));
        // Quitting an identifier reads back as false, the same as switching it off.
        call("sdk.QuitIndentifierGlobalPushState guild7");
        assertEquals(false, host.call("sdk.GlobalPushNotifyStateWithIndentifier guild7"));
    }

    @Test
    public void localPushIsAnAlarmPerKeyUntilCancelled() throws Exception {
        // The local push is scheduled at least its time of 120 seconds ahead, and the notification
        // it posts carries the body as its text.
        Notification shown = fireAlarmDue(120, "sdk.LocalPushNotify {\"title\":\"Raid\",\"body\":\"Starts soon\",\"localID\":\"raid\",\"time\":\"120\"}");
        assertEquals("Starts soon", shown.extras.getString("android.text"));

        // Cancelling by the localID raid removes the only alarm.
        call("sdk.CancelLocalPushNotify raid");
        assertNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void customEventIsTrackedWithTheRole() throws Exception {
        login();
        call("sdk.TrackCoustomEvent {\"eventName\":\"shop_open\"}");
        AdsTracker.Event event = lastEvent();
        assertEquals("shop_open", event.name);
        // The custom event carries the server name from the role set in login.
        assertEquals("Server One", event.values.get("serverName"));
    }

    @Test
    public void userCenterRelogsInAsLoginThenLogout8() throws Exception {
        login();
        File image = new File(main.getFilesDir(), "role.png");
        // An 8 by 8 PNG is written to the app files, so the user center gets a real image path.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(image));
        call("sdk.SdkUserCenter {\"imageUrl\":\"" + image.getPath() + "\",\"imageType\":\"1\",\"roleLevel\":\"11\"}");
        PageContainerActivity settings = lastStarted(PageContainerActivity.class);
        // The user center opens PageContainerActivity in its account_setting mode.
        assertEquals("account_setting", settings.getIntent().getStringExtra("login_type"));

        // The proxy account is set before its login button is pressed, so the relogin has an
        // account to use.
        EfunFacebookProxy.setAccount("fb-777", "Fay", "biz-777");
        view(settings, "btn_switch_account").performClick();
        // The switch dialog's continue button is looked up through main's resources, because the
        // dialog belongs to the settings page.
        ShadowDialog.getLatestDialog().findViewById(EfunResourceUtil.findViewIdByName(main, "btn_continue_switch")).performClick();
        host.settle();
        view(settings, "btn_continue").performClick();
        host.settle();
        view(settings, "btn_facebook_login").performClick();
        JSONObject relogin = new JSONObject(await("OnSdkLogin"));
        assertEquals("-1", relogin.getString("error"));
        // The relogin first answers OnSdkLogin with error "-1", then OnSdkLogout with logoutType
        // "8".
        assertEquals("{\"error\":\"-1\",\"logoutType\":\"8\"}", await("OnSdkLogout"));
    }

    @Test
    public void customerServiceOpensWithTheRole() throws Exception {
        login();
        call("sdk.OpenAssit");
        lastStarted(CsPageContainerActivity.class);
        // Customer service must start with the role name and server code from ROLE in its config.
        assertEquals("Hero", EfunGlobalCsConfig.getInstance().getRoleName());
        assertEquals("s1", EfunGlobalCsConfig.getInstance().getServerId());
    }

    @Test
    public void faqOpensWithTheRoleLinksToCustomerServiceAndCloses() throws Exception {
        login();
        call("sdk.SdkFaq");
        FaqPageContainerActivity faq = lastStarted(FaqPageContainerActivity.class);
        assertEquals("Hero", EfunGlobalFaqConfig.getInstance().getDataMap().get("roleName"));
        WebView web = (WebView) view(faq, "wb_container");
        // The FAQ address carries the user id that the login stored.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("userId=" + EfunDatabase.getSimpleString(main, "Efun.db", "efun_user_id")));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "efunsdkglcs://glcsSystem");
        host.settle();
        // The link in the efunsdkglcs scheme must start customer service, and the settle lets that
        // start be recorded first.
        lastStarted(CsPageContainerActivity.class);
        view(faq, "rl_close").performClick();
        assertTrue(faq.isFinishing());
    }

    @Test
    public void performanceTraceStartsAndStops() throws Exception {
        call("sdk.PerfStartTrace level_load");
        // A started trace is kept in prefTraceMap under its name, and stopping removes it.
        assertEquals("level_load", MainActivity.sdk.prefTraceMap.get("level_load").getName());
        call("sdk.PerfStopTrace level_load");
        assertFalse(MainActivity.sdk.prefTraceMap.containsKey("level_load"));
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Trace")) {
            // Stopping must also log, under tag Trace, a line starting with "level_load took".
            logged |= item.msg.startsWith("level_load took");
        }
        assertTrue(logged);
    }

    /** A guest login, then the role of ROLE. */
    private void login() throws Exception {
        // Empty JSON gives the guest login, and its result is awaited before the role line is
        // sent.
        call("sdk.SdkLogin {}");
        await("OnSdkLogin");
        call(ROLE);
    }

    /**
     * Makes the call, checks that it set an alarm due at least the seconds later, fires the alarm
     * and returns the notification it posted.
     */
    private Notification fireAlarmDue(int seconds, String line) throws Exception {
        // The time is taken before the call, so a trigger time of at least before plus seconds
        // times 1000 proves the delay. For 60 seconds that is before plus 60000 ms.
        long before = System.currentTimeMillis();
        call(line);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() >= before + seconds * 1000L);
        // Sending the alarm's pending intent stands for the alarm going off, and settle lets the
        // notification be posted.
        alarm.operation.send();
        host.settle();
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        // The last notification posted is returned. It throws if none was posted.
        return shown.get(shown.size() - 1);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
    }

    private Intent lastRequested() {
        // The most recent intent requested through host. get throws if none were requested.
        List<Intent> intents = host.requestedIntents();
        return intents.get(intents.size() - 1);
    }

    private static AdsTracker.Event lastEvent() {
        // The most recent tracked event, which throws if nothing was tracked.
        List<AdsTracker.Event> events = AdsTracker.events();
        return events.get(events.size() - 1);
    }

    private static WebView webView(Dialog dialog) {
        // The first WebView found, searching the dialog's decor view depth-first.
        return find(dialog.getWindow().getDecorView(), WebView.class);
    }

    private static Button closeButton(Dialog dialog) {
        // The first Button in depth-first order is taken as the close button.
        return find(dialog.getWindow().getDecorView(), Button.class);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Pre-order search: the view itself is checked before its children, and the first match in
        // child order wins.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        // No view of that type anywhere in the tree gives null.
        return null;
    }
}
