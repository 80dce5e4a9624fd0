package com.talnora.os.global.cs;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.http.HttpRequest;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.interfaces.feature.platform.impl.EfunPlatformGB;
import com.talnora.os.global.cs.ui.activity.EEETakePhotoActivity;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.talnora.server.platform.PlatformServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the customer service tests: the saved login, opening the screen the way the
 * game does, views by name, picking an image through the picker and waiting for the server.
 */
public class CsTestSupport {

    public static final String UID = "123";
    public static final String GAME = "zenridex";

    /** Saves the login the way EfunLoginPlatform.setLoginParams does (uid_sign_timestamp). */
    public static void saveLogin() {
        EfunDatabase.saveSimpleInfo(RuntimeEnvironment.getApplication(), "Efun.db", "efun_login_info",
                UID + "_sign0_1700000000");
    }

    /** Opens customer service from a game activity through EfunPlatformGB. */
    public static CsPageContainerActivity openCustomerService() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        new EfunPlatformGB().customerService(game,
                new EfunCustomerServiceEntity(UID, "s1", "Server 1", "r1", "Hero", "10", "0", ""));
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(CsPageContainerActivity.class.getName(), intent.getComponent().getClassName());
        CsPageContainerActivity cs = Robolectric.buildActivity(CsPageContainerActivity.class, intent).setup().get();
        idle();
        return cs;
    }

    /** A question asked straight on the server, as another session of the player would. */
    public static void askOnServer(String content, String images) {
        HashMap<String, String> p = new HashMap<String, String>();
        p.put("uid", UID);
        p.put("sign", "sign0");
        p.put("timestamp", "1700000000");
        p.put("gameCode", GAME);
        p.put("questionType", "4");
        p.put("content", content);
        p.put("filePath", images);
        assertTrue(HttpRequest.get(PlatformServer.BASE_URL + "cs_create.shtml", p, true).contains("1000"));
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Activity activity, String name) {
        return (T) activity.findViewById(EfunResourceUtil.findViewIdByName(activity, name));
    }

    public static String text(Activity activity, String name) {
        return ((TextView) view(activity, name)).getText().toString();
    }

    public static void click(Activity activity, String name) {
        view(activity, name).performClick();
        idle();
    }

    /** Clicks a control that ignores a click too soon after the last one (CommonUtil.isFastClick). */
    public static void clickAfterPause(Activity activity, String name) throws InterruptedException {
        Thread.sleep(600);
        click(activity, name);
    }

    /** Chooses the entry at this position of the popup the control opens. */
    public static void choose(Activity activity, String control, int position) {
        click(activity, control);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((LinearLayout) ((LinearLayout) popup.getContentView()).getChildAt(0)).getChildAt(position).performClick();
        idle();
    }

    /** Answers the picker that a click opened with one image, through EEETakePhotoActivity. */
    public static void pickImage(Activity activity) throws Exception {
        Intent take = shadowOf(activity).getNextStartedActivityForResult().intent;
        EEETakePhotoActivity picker = pickImages(take, 1);
        shadowOf(activity).receiveResult(take, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** Runs the picker that the intent starts and chooses this many new images in it at once. */
    public static EEETakePhotoActivity pickImages(Intent take, int count) throws Exception {
        EEETakePhotoActivity picker = Robolectric.buildActivity(EEETakePhotoActivity.class, take).setup().get();
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        ClipData images = null;
        for (int i = 0; i < count; i++) {
            File png = File.createTempFile("shot", ".png", RuntimeEnvironment.getApplication().getCacheDir());
            ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "png", png);
            ClipData.Item image = new ClipData.Item(Uri.fromFile(png));
            if (images == null) {
                images = new ClipData("images", new String[]{"image/png"}, image);
            } else {
                images.addItem(image);
            }
        }
        Intent chosen = new Intent();
        chosen.setClipData(images);
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, chosen);
        return picker;
    }

    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the page's loading dialog (the latest dialog) is closed. */
    public static void waitForLoading() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    /** Runs the main looper until the condition holds (the answers come from other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
