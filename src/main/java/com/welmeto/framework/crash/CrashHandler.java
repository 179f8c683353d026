/*
 * Process-wide singleton that saves crash reports and then passes the exception on; init has to
 * run once, early, for crashes to be caught.
 */
package com.welmeto.framework.crash;

import android.content.Context;
import android.content.Intent;

import com.welmeto.framework.utils.IyouLog;

/**
 * Catches uncaught exceptions: the device info and stack traces are written to a new file of
 * FileSort.Crash (IyouLog.saveCrashInfo2File), then the exception goes on to the handler that was
 * installed before, which ends the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * @param isExecute true: crash logs are to be uploaded, so the upload service
     *                  ({@link CrashService}) runs now for the logs left by earlier crashes
     */
    public void init(Context context, boolean isExecute) {
        // The application context outlives every activity, so keeping it in this process-long
        // singleton holds on to no screen.
        mContext = context.getApplicationContext();
        // Saved before being replaced so that uncaughtException can chain to it.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        if (isExecute) {
            mContext.startService(new Intent(mContext, CrashService.class));
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        IyouLog.saveCrashInfo2File(mContext, ex);
        // If there was no earlier handler, the crash is only saved and nothing here ends the
        // process.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
