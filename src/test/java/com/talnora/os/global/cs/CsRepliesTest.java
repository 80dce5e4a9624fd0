/*
 * Drives the customer service question list and reply threads against a local PlatformServer. Each
 * test first puts questions or answers straight on the server, then opens the screen through
 * CsTestSupport and checks both what the lists show and what the server recorded. setUp starts the
 * server and saves the login before each test, and tearDown stops it. openList must run before
 * status or any use of list, because it sets cs and list. Server answers arrive on other threads,
 * so every check on the screen polls through waitFor instead of asserting at once.
 */
package com.talnora.os.global.cs;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.global.cs.common.constant.HttpConstant;
import com.talnora.os.global.cs.common.widget.ImageDialog;
import com.talnora.os.global.cs.utils.CommonUtil;
import com.talnora.server.platform.PlatformServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static com.talnora.os.global.cs.CsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * My questions: the paged list, a thread with its replies, replying, marking and an agent's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class CsRepliesTest {

    /**
     * Handle from PlatformServer.start, used to read the stored questions and to add agent answers
     * behind the app's back.
     */
    private PlatformServer server;
    /**
     * Set only by openList; status and detailRow look up view ids through it, so they fail until a
     * list has been opened.
     */
    private CsPageContainerActivity cs;
    private RecyclerView list;

    @Before
    public void setUp() {
        server = PlatformServer.start();
        saveLogin();
    }

    @After
    public void tearDown() {
        // stop is static, so it works even when a test stopped the server itself.
        PlatformServer.stop();
    }

    /** Opens customer service and its list; waits for the first page (rows plus the footer). */
    private void openList(final int rows) throws Exception {
        // The index page shows a loading dialog while its first request runs, so the reply entry
        // is clicked only after that dialog closes.
        cs = openCustomerService();
        waitForLoading();
        click(cs, "ll_index_reply");
        list = view(cs, "recycler_view");
        // The expected count includes the footer row, so one question gives 2 rows and twelve
        // questions give 11 (a page of ten plus the footer).
        waitForRows(list, rows);
    }

    private void waitForRows(final RecyclerView recyclerView, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The count must match exactly, so a list that grows past the target never
                // satisfies the wait and waitFor fails on its timeout.
                return rows(recyclerView) == rows;
            }
        });
    }

    private String status(int position) {
        // row scrolls to the position and idles first, so the holder exists before its status text
        // is read.
        return ((TextView) row(list, position).findViewById(EfunResourceUtil.findViewIdByName(cs, "tv_reply_status")))
                .getText().toString();
    }

    private View detailRow(RecyclerView replies, int position, String name) {
        return row(replies, position).findViewById(EfunResourceUtil.findViewIdByName(cs, name));
    }

    private long onlyQuestion() {
        // Assumes the player has at least one question and takes the tgppid of the first one the
        // server lists. It throws IndexOutOfBoundsException if there are none.
        return server.questions(GAME, UID).get(0).tgppid;
    }

    /** Uploads a small PNG the way the app does (hexadecimal) and answers its URL. */
    private String uploadOnServer() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 60 by 40 image is enough, because the server only has to store the bytes and
        // hand back a URL.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        HashMap<String, String> p = new HashMap<String, String>();
        p.put("userid", UID);
        // The bytes go as the hexadecimal text from CommonUtil.byte2hex, the same encoding the app
        // sends.
        p.put("imgStr", CommonUtil.byte2hex(png.toByteArray()));
        p.put("suffix", "png");
        // getString throws JSONException if the upload answer has no imgUrl, which fails the test
        // at this point.
        return new JSONObject(HttpRequest.post(PlatformServer.BASE_URL + HttpConstant.Html.IMAGE_UPLOAD_BY_CHAR, p))
                .getString("imgUrl");
    }

    @Test
    public void myQuestionsComeTenToAPageAndLoadMoreWhilePagesRemain() throws Exception {
        // Twelve questions are more than one page of ten, so a second page must be fetched.
        for (int i = 1; i <= 12; i++) {
            askOnServer("question " + i, "");
        }
        openList(11);
        // The newest question comes first: row 0 holds question 12.
        assertEquals("question 12", ((TextView) row(list, 0).findViewById(
                EfunResourceUtil.findViewIdByName(cs, "tv_reply_title"))).getText().toString());
        // Scrolling to row 10, the footer, makes the list fetch page two. Its two questions plus
        // the footer give 13 rows.
        row(list, 10);
        waitForRows(list, 13);
        row(list, 12);
        // The last page is already loaded, so reaching the footer again must fetch nothing. The
        // pause and the idle give any such request time to land before the count is checked again.
        Thread.sleep(300);
        idle();
        assertEquals(13, rows(list));
        assertEquals(View.VISIBLE, row(list, 12).findViewById(
                EfunResourceUtil.findViewIdByName(cs, "tv_no_more_data")).getVisibility());
    }

    @Test
    public void aThreadShowsItsQuestionPicturesAndRepliesAndTakesTextAndPictures() throws Exception {
        // The two uploaded URLs are joined with a comma into one filePath, which is how a question
        // carries several pictures.
        askOnServer("Lost my sword", uploadOnServer() + "," + uploadOnServer());
        // The agent answers before the list opens, so the thread starts with exactly one reply
        // row.
        server.answer(onlyQuestion(), "Which server?");
        // One question plus the footer makes 2 rows.
        openList(2);
        row(list, 0).performClick();
        idle();
        final RecyclerView replies = view(cs, "rlv_reply_detail");
        waitForRows(replies, 1);
        assertEquals("Lost my sword", text(cs, "tv_reply_detail_question"));
        GridView pictures = view(cs, "gv_reply_pics");
        assertEquals(2, pictures.getCount());
        // Clicking the second grid picture must open an ImageDialog showing that picture.
        pictures.getChildAt(1).findViewById(EfunResourceUtil.findViewIdByName(cs, "img_question_pic")).performClick();
        final Dialog picture = ShadowDialog.getLatestDialog();
        assertTrue(picture instanceof ImageDialog && picture.isShowing());
        // The picture is the first child of the dialog's content view.
        final ImageView image = (ImageView) ((ViewGroup) picture.findViewById(android.R.id.content)).getChildAt(0);
        // The image loads asynchronously. Both the drawable and a nonzero laid-out size are
        // awaited before the click, so the click hits a shown image.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return image.getDrawable() != null && image.getWidth() > 0 && image.getHeight() > 0;
            }
        });
        image.performClick();
        // A click on the image itself dismisses the dialog.
        assertFalse(picture.isShowing());
        assertEquals("Which server?", ((TextView) detailRow(replies, 0, "tv_reply_detail_item_cs_content")).getText().toString());

        ((EditText) view(cs, "et_reply_detail_content")).setText("Server 1");
        // The send button ignores a click too soon after the previous one, so clickAfterPause
        // waits before pressing it.
        clickAfterPause(cs, "btn_reply_detail_send");
        // The player's text becomes the second row, after the agent's answer.
        waitForRows(replies, 2);
        assertEquals("Server 1", ((TextView) detailRow(replies, 1, "tv_reply_detail_item_player_content")).getText().toString());

        clickAfterPause(cs, "btn_add_pic");
        // pickImage answers the picker that the add-picture click started, with one image.
        pickImage(cs);
        waitForRows(replies, 3);
        assertEquals(View.VISIBLE, detailRow(replies, 2, "rl_image_player_background").getVisibility());
        // On the server the thread reads agent answer, player text, then the picture. The picture
        // reply has content "Image" and a filePath under the server's images/ path.
        List<PlatformServer.Reply> thread = server.questions(GAME, UID).get(0).replies;
        assertEquals("player", thread.get(1).role);
        assertEquals("Server 1", thread.get(1).content);
        assertEquals("Image", thread.get(2).content);
        assertTrue(thread.get(2).filePath.startsWith(PlatformServer.BASE_URL + "images/"));
    }

    @Test
    public void markingWithStarsMarksTheQuestionAndTheReloadedListShowsIt() throws Exception {
        askOnServer("Game is slow", "");
        openList(2);
        // The question has no answer, and its row shows "Not rated".
        assertEquals("Not rated", status(0));
        row(list, 0).performClick();
        // Opening the thread shows a loading dialog, so the mark button is pressed only after it
        // closes.
        waitForLoading();
        click(cs, "btn_reply_detail_mark");
        Dialog mark = ShadowDialog.getLatestDialog();
        // Confirm is pressed without touching the stars, and the server then records an eva of
        // "5".
        mark.findViewById(EfunResourceUtil.findViewIdByName(cs, "btn_mark_confirm")).performClick();
        // Marking is sent in the background, so the server is polled until the question's
        // replyStatus turns to 9.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.questions(GAME, UID).get(0).replyStatus == 9;
            }
        });
        assertEquals("5", server.questions(GAME, UID).get(0).eva);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // After marking, the detail page is popped back to the list, leaving one
                // back-stack entry. The reloaded list must again hold the question and footer,
                // with status "Rated".
                return cs.getSupportFragmentManager().getBackStackEntryCount() == 1 && rows(list) == 2
                        && "Rated".equals(status(0));
            }
        });
    }

    @Test
    public void anAgentsAnswerShowsAsNewUntilTheThreadIsOpened() throws Exception {
        askOnServer("Game is slow", "");
        server.answer(onlyQuestion(), "Try the low graphics setting");
        openList(2);
        // An answer the player has not yet opened shows the row as "New reply".
        assertEquals("New reply", status(0));
        row(list, 0).performClick();
        idle();
        // The reply row is awaited first, so the thread's detail has been fetched before the
        // server's flag is checked.
        waitForRows((RecyclerView) view(cs, "rlv_reply_detail"), 1);
        // Fetching the thread must clear the question's hasNew flag on the server.
        assertFalse(server.questions(GAME, UID).get(0).hasNew);
    }
}
