/*
 * Routes the application's start-up through a delegate object and sets up crash reporting.
 * attachBaseContext records start times and builds applicationLike. onCreate relies on that order,
 * since the field is null until attachBaseContext has run. The Controller returned by controller()
 * sends crash events and the data file to LogTools, while its upload steps do nothing.
 */
package com.welmeto.xsq;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.SystemClock;

import com.welmeto.framework.crash.Controller;
import com.welmeto.framework.crash.CrashApplication;
import com.welmeto.framework.crash.EnumType;
import com.welmeto.xsq.utils.event.log.LogTools;

import java.io.File;

/**
 * The application named in the manifest. It is the framework's CrashApplication (crash handler and
 * the crash-log alarm) and creates the Tinker delegate XsqApplicationLike, which does the app's own
 * start-up; attachBaseContext and onCreate are handed on to it.
 */
public class XsqApplication extends CrashApplication {

	/**
	 * No patch loader runs, so Tinker is off for the delegate.
	 */
	private static final int TINKER_FLAGS = 0;

	private XsqApplicationLike applicationLike;

	@Override
	protected void attachBaseContext(Context base) {
		// Both clocks are read before super.attachBaseContext, so the times the delegate receives
		// include that step.
		long startElapsedTime = SystemClock.elapsedRealtime();
		long startMillisTime = System.currentTimeMillis();
		super.attachBaseContext(base);
		// The arrays hold what a loaded patch would replace; without a patch they keep the
		// application's own resources, class loader and assets.
		applicationLike = new XsqApplicationLike(this,
				TINKER_FLAGS,
				false,
				startElapsedTime,
				startMillisTime,
				null,
				new Resources[] { super.getResources() },
				new ClassLoader[] { super.getClassLoader() },
				new AssetManager[] { super.getAssets() });
		// Called after super.attachBaseContext, so the base context is already attached when the
		// delegate starts.
		applicationLike.onBaseContextAttached(base);
	}

	@Override
	public void onCreate() {
		// CrashApplication installs the crash handler first, so failures during the delegate's
		// start-up are caught too.
		super.onCreate();
		applicationLike.onCreate();
	}

	/**
	 * The app's API has no address to upload crash logs to, so no nightly upload is scheduled;
	 * logs stay in the local log store.
	 */
	@Override
	protected boolean isExecute() {
		return false;
	}

	@Override
	protected Controller controller() {
		// Always returns the same Controller instance.
		return controller;
	}

	/**
	 * Crash and event data go to the log store of LogTools; its exported file is the data file.
	 */
	private final Controller controller = new Controller() {

		@Override
		public void onPreExecute() {
		}

		@Override
		public void doInbackground(File file) {
			// No upload address exists (see isExecute); the file stays where LogTools wrote it.
		}

		@Override
		public void onPostExecute() {
		}

		@Override
		public File getDataFile() {
			// Delegates to LogTools, so the data file is wherever LogTools keeps its log.
			return LogTools.getLogFile();
		}

		@Override
		public void onEvent(EnumType type, Throwable throwable) {
			// Both onEvent overloads pass the event straight to LogTools without filtering.
			LogTools.onEvent(type, throwable);
		}

		@Override
		public void onEvent(EnumType type, String message) {
			LogTools.onEvent(type, message);
		}
	};
}
