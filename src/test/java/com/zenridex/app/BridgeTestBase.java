package com.zenridex.app;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.talnora.core.tools.EfunResourceUtil;
import com.unity3d.player.UnityPlayer;
import com.zenridex.example.UnityHost;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the game as the example's Unity host does: MainActivity built, the stand-in servers up,
 * Unity's calls made by name; the messages that reach Unity are read from the Unity stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTestBase {

    protected UnityHost host;
    protected MainActivity main;
    private int seen;

    @Before
    public void startGame() throws Exception {
        host = new UnityHost();
        host.quietMillis = 300;
        main = host.start();
        seen = UnityPlayer.messages().size();
    }

    /** Makes one Unity call and returns what reached Unity meanwhile. */
    protected List<String> call(String line) throws Exception {
        int before = UnityPlayer.messages().size();
        host.call(line);
        List<String> all = UnityPlayer.messages();
        return new ArrayList<String>(all.subList(before, all.size()));
    }

    /**
     * Waits for the next message to Unity's method and returns its text after the method name;
     * the messages before it are passed over.
     */
    protected String await(String method) throws Exception {
        for (int i = 0; i < 100; i++) {
            List<String> all = UnityPlayer.messages();
            for (; seen < all.size(); seen++) {
                String[] parts = all.get(seen).split(" ", 4);
                if (parts[2].equals(method)) {
                    seen++;
                    return parts.length > 3 ? parts[3] : "";
                }
            }
            host.settle();
        }
        throw new AssertionError("no " + method + " reached Unity");
    }

    /** The last activity the code started, as the host built it. */
    @SuppressWarnings("unchecked")
    protected <T> T lastStarted(Class<T> type) {
        List<android.app.Activity> started = host.startedActivities();
        assertTrue("nothing started", !started.isEmpty());
        return (T) started.get(started.size() - 1);
    }

    protected static View view(android.app.Activity activity, String name) {
        return activity.findViewById(EfunResourceUtil.findViewIdByName(RuntimeEnvironment.getApplication(), name));
    }
}
