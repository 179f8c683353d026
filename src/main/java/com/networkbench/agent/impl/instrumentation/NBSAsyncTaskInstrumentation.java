/*
 * Passes the task and its parameters to AsyncTask.execute unchanged and returns what that call
 * returns; nothing is timed or traced.
 */
package com.networkbench.agent.impl.instrumentation;

import android.os.AsyncTask;

/**
 * Injected in place of AsyncTask.execute. Calls straight through.
 */
public class NBSAsyncTaskInstrumentation {

    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> execute(
            AsyncTask<Params, Progress, Result> task, Params... params) {
        return task.execute(params);
    }
}
