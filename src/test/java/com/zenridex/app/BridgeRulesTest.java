/*
 * These tests drive MainActivity.sdk directly or through call(), which passes a line to the host
 * as Unity would, and read the outcome from AdsTracker's events, the next OnSdkLogin message from
 * await(), the shadow AlarmManager, or the UnityPlayer message count.
 */
package com.zenridex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.talnora.ads.AdsTracker;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.sdk.entrance.constant.EfunLanguageEnum;
import com.talnora.sdk.entrance.constant.EfunPayType;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

/**
 * The rules Unity's calls rest on: language codes, event renames, login error codes, and the
 * branches of local push, pay type and photo picking.
 */
public class BridgeRulesTest extends BridgeTestBase {

    @Test
    public void languageCodesMapToSdkLanguages() {
        CommonSdk sdk = MainActivity.sdk;
        assertEquals(EfunLanguageEnum.zh_CH, sdk.GetLanage("CN"));
        assertEquals(EfunLanguageEnum.es_ES, sdk.GetLanage("ES"));
        assertEquals(EfunLanguageEnum.en_US, sdk.GetLanage("EN"));
        assertEquals(EfunLanguageEnum.de_DE, sdk.GetLanage("DE"));
        assertEquals(EfunLanguageEnum.fr_FR, sdk.GetLanage("FR"));
        // The code checked for Russian is RE, not RU.
        assertEquals(EfunLanguageEnum.ru_RU, sdk.GetLanage("RE"));
        // JP expects English, the only case here for a code with no language of its own.
        assertEquals(EfunLanguageEnum.en_US, sdk.GetLanage("JP"));
    }

    @Test
    public void roleEventsAreRenamedForTracking() throws Exception {
        // Each pair is the event name Unity sends and the name tracking should record; BossKilled
        // checks a name that is kept as sent.
        String[][] renames = {{"RoleGuideFinish", "finishguide"}, {"RoleUpGrade", "upgradeRole"}, {"CreateRole", "createdRole"},
                {"RoleLogin", "loginRole"}, {"RoleLogout", "logoutRole"}, {"BossKilled", "BossKilled"}};
        for (String[] rename : renames) {
            call("sdk.TrackRoleEvent {\"eventName\":\"" + rename[0] + "\"}");
            // The list keeps earlier events, so only its last entry belongs to this call.
            List<AdsTracker.Event> events = AdsTracker.events();
            assertEquals(rename[1], events.get(events.size() - 1).name);
        }
    }

    @Test
    public void loginCodesGiveUnitysErrorCodes() throws Exception {
        CommonSdk sdk = MainActivity.sdk;
        LoginParameters known = new LoginParameters();
        known.setCode("1006");
        known.setUserId(42);
        sdk.OnSdkLogin(known);
        // await() moves past messages already read, so each call takes the next OnSdkLogin answer
        // in order.
        JSONObject answer = new JSONObject(await("OnSdkLogin"));
        assertEquals("-1", answer.getString("error"));
        // The user id was set as the int 42 but must arrive as the string "42".
        assertEquals("42", answer.getString("userid"));

        LoginParameters banned = new LoginParameters();
        banned.setCode("1101");
        sdk.OnSdkLogin(banned);
        // The whole text is compared, so the order of error then code is part of the rule.
        assertEquals("{\"error\":\"1\",\"code\":\"1101\"}", await("OnSdkLogin"));

        LoginParameters closed = new LoginParameters();
        closed.setCode("10001");
        sdk.OnSdkLogin(closed);
        assertEquals("{\"error\":\"0\",\"code\":\"10001\"}", await("OnSdkLogin"));

        // A null login must still answer, with error 2 and code 0.
        sdk.OnSdkLogin(null);
        assertEquals("{\"error\":\"2\",\"code\":\"0\"}", await("OnSdkLogin"));
    }

    @Test
    public void localPushWithoutKeyOrTimeIsDueNow() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        long before = System.currentTimeMillis();
        // The local id is empty and the time is 0, so neither sets the time of the alarm.
        call("sdk.LocalPushNotify {\"title\":\"Gift\",\"body\":\"Daily gift\",\"localID\":\"\",\"time\":\"0\"}");
        // A trigger time under 5000 ms after the start means the push is due now, not later.
        assertTrue(alarms.getNextScheduledAlarm().getTriggerAtMs() < before + 5000);
    }

    @Test
    public void unknownPayTypeKeepsThePreviousOne() throws Exception {
        call("sdk.SdkPayType PAY_APPLE");
        // PAY_GOOGLE is the value a freshly started game already holds, so it must stay unchanged.
        assertEquals(EfunPayType.PAY_GOOGLE, MainActivity.sdk.payType);
    }

    @Test
    public void photoIgnoresOtherRequestsAndCancelledPicks() throws Exception {
        call("GetPhoto gallery");
        List<Intent> intents = host.requestedIntents();
        // The last intent requested is the gallery picker that GetPhoto opened.
        Intent gallery = intents.get(intents.size() - 1);
        int before = com.unity3d.player.UnityPlayer.messages().size();
        // 4501 is not the request code the picker used, so this result must be ignored.
        main.onActivityResult(4501, Activity.RESULT_OK, new Intent());
        // The cancel goes back under the gallery intent's own request code.
        shadowOf(main).receiveResult(gallery, Activity.RESULT_CANCELED, null);
        // settle() lets posted work run before the messages are counted.
        host.settle();
        assertEquals(before, com.unity3d.player.UnityPlayer.messages().size());
    }
}
