/*
 * Guards the upload with a running flag so that only one upload runs at a time, and decides when
 * the service stops.
 */
package com.welmeto.framework.crash;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Uploads the collected crash data: started by the midnight alarm (CrashBroadcastReceiver) and by
 * CrashHandler.init. The application's {@link Controller} does the work: onPreExecute on the main
 * thread, doInbackground(getDataFile()) on a worker thread, then onPostExecute on the main thread;
 * the service then stops. Nothing runs unless the application asks for upload (isExecute).
 */
public class CrashService extends Service {

    /**
     * Read and written only on the main thread, in onStartCommand and in the posted Runnable, so
     * it needs no synchronization.
     */
    private boolean running = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CrashApplication application = CrashApplication.instance();
        if (running || application == null || !application.isExecute()) {
            // While an upload runs, a later start must not call stopSelf(startId): that id is the
            // newest one, so the call would stop the service in the middle of the upload.
            if (!running) {
                stopSelf(startId);
            }
            return START_NOT_STICKY;
        }
        final Controller controller = application.controller();
        if (controller == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Set before the worker starts, so any start that arrives in the meantime is ignored.
        running = true;
        final Handler handler = new Handler(Looper.getMainLooper());
        controller.onPreExecute();
        new Thread(new Runnable() {
            @Override
            public void run() {
                controller.doInbackground(controller.getDataFile());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        controller.onPostExecute();
                        running = false;
                        // stopSelf without an id stops the service regardless of the starts
                        // ignored during the run.
                        stopSelf();
                    }
                });
            }
        }, "CrashService").start();
        // Not sticky: if the process is killed, the service is not restarted with a null intent.
        return START_NOT_STICKY;
    }
}
