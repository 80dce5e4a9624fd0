/*
 * Runs one command per call on a new thread and posts its completion back to the main looper
 * through one shared handler. The progress dialog opens on the calling thread before the work
 * starts and closes on the main thread after it ends, and then the command's callback runs there.
 * Commands started together may finish in any order.
 */
package com.talnora.core.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;

/**
 * Runs commands off the main thread. While one runs, an activity context shows a progress dialog
 * with the command's message; afterwards the dialog closes and the command's callback runs on the
 * main thread.
 */
public class EfunCommandExecute {

    private static EfunCommandExecute instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EfunCommandExecute() {
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized EfunCommandExecute getInstance() {
        if (instance == null) {
            instance = new EfunCommandExecute();
        }
        return instance;
    }

    @SuppressWarnings("deprecation")
    public void asynExecute(Context context, final EfunCommand command) {
        ProgressDialog progress = null;
        // No dialog for a non-activity context, a finishing activity or an empty message; the
        // dialog shown cannot be cancelled by the user.
        if (context instanceof Activity && !((Activity) context).isFinishing() && !TextUtils.isEmpty(command.getCommandMsg())) {
            progress = ProgressDialog.show(context, null, command.getCommandMsg(), true, false);
        }
        final ProgressDialog dialog = progress;
        new Thread() {
            @Override
            public void run() {
                try {
                    command.execute();
                } catch (Exception e) {
                    EfunLogUtil.logE("command failed: " + e);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (command.getCallback() != null) {
                            command.getCallback().cmdCallBack(command);
                        }
                    }
                });
            }
        }.start();
    }
}
