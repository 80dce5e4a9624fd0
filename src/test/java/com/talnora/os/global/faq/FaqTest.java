/*
 * Opens the FAQ page the way a game does, through EfunPlatformGB with SDK language zh_HK and a
 * callback that counts closes. The test then follows the page's three exits: the address loaded
 * into its WebView, a link in the custom efunsdkglcs scheme that starts customer service and fills
 * its config, and the close button that calls the game back and finishes the page.
 */
package com.talnora.os.global.faq;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.interfaces.feature.platform.impl.EfunPlatformGB;
import com.talnora.os.global.cs.CsPageContainerActivity;
import com.talnora.os.global.cs.common.config.EfunGlobalCsConfig;
import com.talnora.sdk.callback.EfunFaqCallback;
import com.talnora.sdk.entrance.entity.EfunFaqEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.talnora.os.global.cs.CsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The FAQ page: its address, its link to customer service and its close.
 */
@RunWith(RobolectricTestRunner.class)
public class FaqTest {

    /**
     * Counts onFinish calls. Exactly one close must call the game once.
     */
    private int closed;

    @Test
    public void theFaqPageLoadsItsLinkOpensCustomerServiceAndCallsTheGameOnClose() throws Exception {
        // The page reads the user id and sign from the saved login, and both appear in the checks
        // below.
        saveLogin();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK language zh_HK must reach the page address as language=zh-TW.
        EfunResConfiguration.setSDKLanguage(game, "zh_HK");
        new EfunPlatformGB().customerServiceFaq(game, new EfunFaqEntity(new EfunFaqCallback() {
            @Override
            public void onFinish() {
                closed++;
            }
        }));
        // customerServiceFaq only asks for FaqPageContainerActivity to start, so the test builds
        // that activity itself from the recorded intent.
        Intent intent = shadowOf(game).getNextStartedActivity();
        FaqPageContainerActivity faq = Robolectric.buildActivity(FaqPageContainerActivity.class, intent).setup().get();
        WebView web = view(faq, "wb_container");
        assertEquals("https://m.app4gamer.com/SDKFAQ/index.html?gameCode=" + GAME
                + "&language=zh-TW&userId=" + UID + "&source=sdk", shadowOf(web).getLastLoadedUrl());

        // Calling the WebView client directly stands for the page following a link in the
        // efunsdkglcs scheme. That link must start customer service and fill its config with the
        // saved uid and sign and the SDK language.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "efunsdkglcs://glcsSystem?from=faq");
        assertEquals(CsPageContainerActivity.class.getName(),
                shadowOf(faq).getNextStartedActivity().getComponent().getClassName());
        assertEquals(UID, EfunGlobalCsConfig.getInstance().getUid());
        assertEquals("sign0", EfunGlobalCsConfig.getInstance().getSign());
        assertEquals("zh_HK", EfunGlobalCsConfig.getInstance().getLanguage());

        // click idles the main looper, so the callback has run before closed is checked.
        click(faq, "rl_close");
        assertEquals(1, closed);
        assertTrue(faq.isFinishing());
    }
}
