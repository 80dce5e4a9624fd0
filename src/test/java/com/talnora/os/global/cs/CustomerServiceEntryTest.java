/*
 * Checks how customer service opens: whether the index page's new-reply mark follows the server's
 * count, that no screen starts when the language or the saved login is missing, and that a dead
 * server gives the network error toast. Like CsRepliesTest, each test starts a PlatformServer and
 * saves a login, and stops the server afterwards.
 */
package com.talnora.os.global.cs;

import android.app.Activity;
import android.view.View;

import com.talnora.core.db.EfunDatabase;
import com.talnora.interfaces.feature.platform.impl.EfunPlatformGB;
import com.talnora.os.global.cs.entrance.EfunGlobalCsManager;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.talnora.server.platform.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.Callable;

import static com.talnora.os.global.cs.CsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opening customer service: the index page and its new-reply mark, and when nothing opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceEntryTest {

    /**
     * Used only to add an agent answer, which is what turns the new-reply mark on.
     */
    private PlatformServer server;

    @Before
    public void setUp() {
        server = PlatformServer.start();
        saveLogin();
    }

    @After
    public void tearDown() {
        PlatformServer.stop();
    }

    @Test
    public void indexShowsTheNewReplyMarkOnlyWhenTheServerCountsNewReplies() throws Exception {
        // An unanswered question gives the server nothing to count as new, so the mark must stay
        // hidden.
        askOnServer("Where is my mail?", "");
        CsPageContainerActivity cs = openCustomerService();
        // The view is taken before the load finishes. The same view object is then checked once
        // the loading dialog closes.
        final View mark = view(cs, "tv_index_new_reply");
        waitForLoading();
        assertEquals(View.GONE, mark.getVisibility());
        assertEquals("Customer Service", text(cs, "tv_title"));

        // The answer is added between two openings, so the second index page asks the server again
        // and must show the mark.
        server.answer(server.questions(GAME, UID).get(0).tgppid, "It is on its way");
        cs = openCustomerService();
        final View newMark = view(cs, "tv_index_new_reply");
        // The count arrives in the background, so visibility is polled instead of asserted at
        // once.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return newMark.getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void nothingOpensWithoutALanguageOrALogin() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", UID);
        params.put("sign", "sign0");
        params.put("timestamp", "1700000000");
        params.put("gameCode", GAME);
        // The parameters carry uid, sign, timestamp and gameCode but no language, and
        // startCustomerServiceSystem must start no activity.
        EfunGlobalCsManager.startCustomerServiceSystem(game, params);
        assertNull(shadowOf(game).getNextStartedActivity());

        // An empty saved login replaces the one from setUp, so the entry through EfunPlatformGB
        // must also start nothing.
        EfunDatabase.saveSimpleInfo(RuntimeEnvironment.getApplication(), "Efun.db", "efun_login_info", "");
        new EfunPlatformGB().customerService(game,
                new EfunCustomerServiceEntity(UID, "s1", "Server 1", "r1", "Hero", "10", "0", ""));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void aServerThatDoesNotAnswerShowsTheNetworkError() throws Exception {
        // With the server stopped before the screen opens, the index request fails, and the test
        // polls until the latest toast carries the network error text.
        PlatformServer.stop();
        openCustomerService();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Network error, please try again".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
