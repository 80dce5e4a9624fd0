/*
 * Tests the customer-service ask form against a PlatformServer that is started before each test
 * and stopped after it. Setup saves a login, opens customer service, waits for it to load and goes
 * to the ask page, so every test begins on an empty form. Fields are typed directly, lists are
 * chosen with choose, the date comes from the date picker dialog and images come from the photo
 * picker activity, whose result is passed back to the page. The checks read toasts, thumbnail
 * counts, the fragment back stack and the questions the server holds for GAME and UID.
 */
package com.talnora.os.global.cs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jph.takephoto.model.TImage;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.global.cs.ui.activity.EEETakePhotoActivity;
import com.talnora.os.global.cs.utils.PictureUtil;
import com.talnora.server.platform.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static com.talnora.os.global.cs.CsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Asking a question: the form check of each question type, images and the question on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CsAskTest {

    /**
     * The toast the form shows for every refusal.
     */
    private static final String FORM_CHECK = "Please fill in every required field";

    private PlatformServer server;
    private CsPageContainerActivity cs;

    @Before
    public void setUp() throws Exception {
        // A new server per test, so the question list starts empty.
        server = PlatformServer.start();
        saveLogin();
        cs = openCustomerService();
        waitForLoading();
        // The tests start on the ask page.
        click(cs, "ll_index_ask");
    }

    @After
    public void tearDown() {
        PlatformServer.stop();
    }

    private void type(String field, String value) {
        ((EditText) view(cs, field)).setText(value);
    }

    private void chooseDate() {
        click(cs, "img_choose_date");
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are counted from zero, so month 0 appears as 1 in the question
        // content.
        date.updateDate(2024, 0, 5);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // idle runs the work the positive button posted, so the chosen date is on the form before
        // the next step.
        idle();
    }

    private void assertRefused() {
        // The reset keeps a toast from an earlier step from passing the check.
        ShadowToast.reset();
        click(cs, "btn_ask_commit_question");
        assertEquals(FORM_CHECK, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRechargeQuestionWithItsReceiptReachesTheServerAndThePageGoesBack() throws Exception {
        // The role name comes filled in from the saved login.
        assertEquals("Hero", text(cs, "et_ask_role"));
        // Choice 2 of the question type list is later expected to reach the server as questionType
        // "3".
        choose(cs, "rl_ask_select_question_type", 2);
        choose(cs, "rl_ask_select_system_type", 0);
        chooseDate();
        type("et_recharge_money", "4.99");
        type("et_ask_content_input", "My gems did not arrive");
        clickAfterPause(cs, "btn_ask_take_photo");
        pickImage(cs);
        final LinearLayout thumbnails = view(cs, "ll_ask_take_photo");
        // One picked image gives one thumbnail.
        assertEquals(1, thumbnails.getChildCount());
        // The commit waits until the upload's loading dialog has closed.
        waitForLoading();
        click(cs, "btn_ask_commit_question");
        // The ask page leaves the back stack once the question is sent, which marks that the send
        // finished.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return cs.getSupportFragmentManager().getBackStackEntryCount() == 0;
            }
        });

        assertEquals(1, server.questions(GAME, UID).size());
        PlatformServer.Question question = server.questions(GAME, UID).get(0);
        assertEquals("3", question.questionType);
        assertEquals("Hero", question.roleName);
        assertEquals("r1", question.roleId);
        assertEquals("s1", question.serverCode);
        // The typed text comes first and ends with a newline, and the date, system and amount
        // follow as extra lines of the content.
        assertTrue(question.content.startsWith("My gems did not arrive\n"));
        assertTrue(question.content.contains("Happened on: 2024/1/5"));
        assertTrue(question.content.contains("System: Android"));
        assertTrue(question.content.contains("Amount: 4.99"));
        // The uploaded image is stored as a path under the server's images address.
        assertTrue(question.filePath.startsWith(PlatformServer.BASE_URL + "images/"));
        assertEquals("Customer Service", text(cs, "tv_title"));
    }

    @Test
    public void theFormCheckRefusesWhatEachTypeNeeds() throws Exception {
        // Content alone, with no question type chosen, is refused.
        type("et_ask_content_input", "Help");
        assertRefused();

        // Choice 3 is refused without a date; after choosing one, the next type is tried.
        choose(cs, "rl_ask_select_question_type", 3);
        assertRefused();
        chooseDate();

        choose(cs, "rl_ask_select_question_type", 1);
        assertRefused();

        // Choice 6 with a server typed is still refused.
        choose(cs, "rl_ask_select_question_type", 6);
        type("et_violate_server", "s2");
        assertRefused();

        // Choice 2 is refused with only an amount, and still refused after system choice 1.
        choose(cs, "rl_ask_select_question_type", 2);
        type("et_recharge_money", "4.99");
        assertRefused();
        choose(cs, "rl_ask_select_system_type", 1);
        assertRefused();

        choose(cs, "rl_ask_select_question_type", 0);
        // After choosing no, choice 0 is refused until a role and a server are typed.
        click(cs, "rb_no");
        assertRefused();
        type("et_ask_role", "Hero");
        assertRefused();
        type("et_ask_server", "Server 1");
        type("et_ask_content_input", "");
        // With every other field filled, the empty content alone is refused.
        assertRefused();
        // None of the refused attempts reached the server.
        assertTrue(server.questions(GAME, UID).isEmpty());

        type("et_ask_content_input", "I can't log in");
        // Filled content lets choice 0 through, and it arrives as questionType "1".
        click(cs, "btn_ask_commit_question");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.questions(GAME, UID).size() == 1;
            }
        });
        assertEquals("1", server.questions(GAME, UID).get(0).questionType);
    }

    @Test
    public void aCancelledOrFailedPickAttachesNothing() throws Exception {
        // Two answers: null stands for a cancelled pick, and an OK answer points at a file that
        // does not exist.
        for (Intent answer : new Intent[]{null, new Intent().setData(Uri.fromFile(new File("/no/such/image.png")))}) {
            clickAfterPause(cs, "btn_ask_take_photo");
            Intent take = shadowOf(cs).getNextStartedActivityForResult().intent;
            EEETakePhotoActivity picker = Robolectric.buildActivity(EEETakePhotoActivity.class, take).setup().get();
            Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
            // The answer's result code is chosen from the case, cancelled for null and OK for the
            // missing file.
            shadowOf(picker).receiveResult(pick, answer == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
            assertTrue(picker.isFinishing());
            // In both cases the picker is expected to finish with RESULT_CANCELED.
            assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
            // The picker's result is passed to the ask page as the answer to its own request.
            shadowOf(cs).receiveResult(take, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            idle();
            // Neither case may add a thumbnail.
            assertEquals(0, ((LinearLayout) view(cs, "ll_ask_take_photo")).getChildCount());
        }
    }

    @Test
    public void imagesPickedTogetherAreAllInTheQuestionSentOnceTheLoadingCloses() throws Exception {
        choose(cs, "rl_ask_select_question_type", 0);
        type("et_ask_content_input", "Two screenshots");
        clickAfterPause(cs, "btn_ask_take_photo");
        Intent take = shadowOf(cs).getNextStartedActivityForResult().intent;
        // pickImages returns the picker with two images chosen.
        EEETakePhotoActivity picker = pickImages(take, 2);
        shadowOf(cs).receiveResult(take, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The uploads' answers are run one at a time, and the player sends as soon as the loading
        // closes.
        Dialog loading = ShadowDialog.getLatestDialog();
        // Up to 1000 rounds: runs one main-looper task when one is waiting, or sleeps 10 ms when
        // none is, until the loading closes.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 1000 && loading.isShowing(); i++) {
            if (main.isIdle()) {
                Thread.sleep(10);
            } else {
                main.runOneTask();
            }
        }
        // The commit is sent only after the loading has closed.
        click(cs, "btn_ask_commit_question");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.questions(GAME, UID).size() == 1;
            }
        });
        // Both images are in the one question, as two comma-separated paths.
        assertEquals(2, server.questions(GAME, UID).get(0).filePath.split(",").length);
    }

    @Test
    public void aPickedImageGoneBeforeItsUploadClosesTheLoadingWithTheNetworkError() throws Exception {
        // As on a device, a file that is not there decodes to no image.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        clickAfterPause(cs, "btn_ask_take_photo");
        Intent take = shadowOf(cs).getNextStartedActivityForResult().intent;
        EEETakePhotoActivity picker = pickImages(take, 1);
        Intent result = shadowOf(picker).getResultIntent();
        // Reads the compressed path of the first picked image from the picker's result.
        String path = EEETakePhotoActivity.checkActivityResult(EEETakePhotoActivity.EEE_SELECT_UPLOAD_IMAGE_QUEST_CODE,
                shadowOf(picker).getResultCode(), result).get(0).getCompressPath();
        // The file is deleted before the page receives the result, so its upload cannot read it.
        assertTrue(new File(path).delete());
        ShadowToast.reset();
        shadowOf(cs).receiveResult(take, shadowOf(picker).getResultCode(), result);
        waitForLoading();
        // The loading closes with the network error toast.
        assertEquals(EfunResourceUtil.findStringByName(cs, "e_gbcs1_toast_net_error"), ShadowToast.getTextOfLatestToast());
        // Encoding the missing file gives null.
        assertNull(PictureUtil.encodeBase64FileCompression(path, 1920, 400 * 1024));
    }

    @Test
    public void aPickForTheCallersOwnRequestCodeGivesItsImages() throws Exception {
        // The first fragment starts the picker with its own request code 77.
        EEETakePhotoActivity.startCropPicByTakePhoto(cs.getSupportFragmentManager().getFragments().get(0), 77);
        EEETakePhotoActivity picker = pickImages(shadowOf(cs).getNextStartedActivityForResult().intent, 2);
        // Checking with the same code 77 gives back both picked images.
        ArrayList<TImage> images = EEETakePhotoActivity.checkCSActivityResult(77,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent(), 77);
        assertEquals(2, images.size());
    }
}
