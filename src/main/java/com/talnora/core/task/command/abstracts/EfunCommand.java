package com.talnora.core.task.command.abstracts;

import com.talnora.core.task.EfunCommandCallBack;

import java.io.Serializable;

/**
 * A unit of work that EfunCommandExecute runs off the main thread. execute() leaves its answer in
 * the response, which the callback reads on the main thread.
 */
public abstract class EfunCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private String commandMsg;
    private transient EfunCommandCallBack callback;
    protected String response;

    public abstract void execute() throws Exception;

    public String getResponse() {
        return response;
    }

    public String getCommandMsg() {
        return commandMsg;
    }

    /**
     * The message of the progress dialog shown while the command runs.
     */
    public void setCommandMsg(String commandMsg) {
        this.commandMsg = commandMsg;
    }

    public EfunCommandCallBack getCallback() {
        return callback;
    }

    public void setCallback(EfunCommandCallBack callback) {
        this.callback = callback;
    }
}
