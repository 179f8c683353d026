/*
 * Prepares the JVM before the app's own start: SoLoader goes into test mode, and
 * retrofit2.Platform is loaded while java.vm.name reads Dalvik.
 */
package com.welmeto.xsq;

import android.content.Context;

import com.facebook.soloader.SoLoader;

/**
 * The app under Robolectric, which picks this class by its name: the JVM has no native libraries,
 * so Fresco's SoLoader runs in its test mode; Retrofit, which picks its platform by the VM's name, is made
 * to take Android's (answers delivered on the main thread, as on a phone); everything else is the app's own
 * start.
 */
public class TestXsqApplication extends XsqApplication {

	@Override
	protected void attachBaseContext(Context base) {
		SoLoader.setInTestMode();
		String vm = System.getProperty("java.vm.name");
		System.setProperty("java.vm.name", "Dalvik");
		try {
			// Class.forName with initialize true runs Platform's static setup now, while the
			// property is changed; the finally block puts the old value back even if loading
			// fails.
			Class.forName("retrofit2.Platform", true, getClass().getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		} finally {
			System.setProperty("java.vm.name", vm);
		}
		super.attachBaseContext(base);
	}
}
