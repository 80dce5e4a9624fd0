package com.zenridex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.talnora.server.login.LoginServer;
import com.talnora.server.platform.PlatformServer;
import com.unity3d.player.UnityPlayer;
import com.zenridex.app.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Example: Unity's part for the plug-in, run under Robolectric, which is Android's host here. It
 * starts the stand-in servers, builds MainActivity, then reads Unity calls from standard input,
 * one a line:
 * <pre>
 *   Method arg1 | arg2 ...       a public method of MainActivity
 *   sdk.Method arg1 | arg2 ...   a public method of MainActivity.sdk
 * </pre>
 * A method with one parameter takes the rest of the line as it is (JSON, say). It calls each method
 * by name as Unity does, lets the main looper and the background work run, starts each activity
 * the code asked for, and prints what comes back: every UnitySendMessage (the Unity stand-in prints
 * them), return values, and the activities started.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    /** How long nothing new must happen before a call counts as settled. */
    public long quietMillis = 1500;

    private MainActivity mainActivity;
    private final List<Intent> requested = new ArrayList<Intent>();
    private final List<Activity> started = new ArrayList<Activity>();

    public static void main(String[] args) {
        Result result = new JUnitCore().run(UnityHost.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void host() throws Exception {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                call(line);
            }
        }
    }

    /**
     * Starts the servers and the game, with the permissions the app asks for granted, as a player
     * who answered yes would have them.
     */
    public MainActivity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        LoginServer.start();
        PlatformServer.start();
        mainActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return mainActivity;
    }

    /**
     * Every activity intent the code has sent so far, oldest first, whether or not it could start.
     */
    public List<Intent> requestedIntents() {
        return requested;
    }

    /**
     * The activities started for the code so far, oldest first.
     */
    public List<Activity> startedActivities() {
        return started;
    }

    /**
     * Calls one line's method, prints and returns its return value (null for void), then settles.
     */
    public Object call(String line) throws Exception {
        String name = line.trim();
        String args = "";
        int space = name.indexOf(' ');
        if (space > 0) {
            args = name.substring(space + 1).trim();
            name = name.substring(0, space);
        }
        Object receiver = mainActivity;
        if (name.startsWith("sdk.")) {
            receiver = MainActivity.sdk;
            name = name.substring(4);
        }
        Method method = null;
        for (Method candidate : receiver.getClass().getMethods()) {
            if (candidate.getName().equals(name)) {
                method = candidate;
            }
        }
        if (method == null) {
            System.out.println("host: no method " + line);
            return null;
        }
        Class<?>[] types = method.getParameterTypes();
        String[] values = types.length == 1 ? new String[]{args} : args.isEmpty() ? new String[0] : args.split(" \\| ");
        if (values.length != types.length) {
            System.out.println("host: " + name + " takes " + types.length + " arguments");
            return null;
        }
        Object[] arguments = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            arguments[i] = convert(values[i].trim(), types[i]);
        }
        Object result = null;
        try {
            result = method.invoke(receiver, arguments);
        } catch (InvocationTargetException e) {
            System.out.println("host: " + name + " threw " + e.getCause());
        }
        if (result != null) {
            System.out.println("host: " + name + " returned " + result);
        }
        settle();
        return result;
    }

    private static Object convert(String value, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return Integer.valueOf(value);
        } else if (type == long.class || type == Long.class) {
            return Long.valueOf(value);
        } else if (type == float.class || type == Float.class) {
            return Float.valueOf(value);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(value);
        }
        return value;
    }

    /**
     * Runs the main looper and starts requested activities until nothing new has happened for a
     * while (background requests reach the looper when they finish).
     */
    public void settle() throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 20000;
        int messages = UnityPlayer.messages().size();
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < quietMillis) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                startActivity(intent);
                quietSince = System.currentTimeMillis();
            } else if (UnityPlayer.messages().size() != messages) {
                messages = UnityPlayer.messages().size();
                quietSince = System.currentTimeMillis();
            } else {
                Thread.sleep(50);
            }
        }
    }

    private void startActivity(Intent intent) {
        requested.add(intent);
        ComponentName component = intent.getComponent();
        if (component == null) {
            System.out.println("host: no activity here for " + intent);
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            started.add(Robolectric.buildActivity(type, intent).setup().get());
            System.out.println("host: started " + component.getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("host: no activity class " + component.getClassName());
        }
    }
}
