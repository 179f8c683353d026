package com.welmeto.xsq;

import android.content.Context;

import com.facebook.soloader.SoLoader;

/**
 * The app under Robolectric, which picks this class by its name: the JVM has no native libraries,
 * so Fresco's SoLoader runs in its test mode, and the VM is named as a phone's, so Retrofit answers on the
 * main thread; everything else is the app's own start.
 */
public class TestXsqApplication extends XsqApplication {

	@Override
	protected void attachBaseContext(Context base) {
		SoLoader.setInTestMode();
		// Retrofit answers on the main thread only on a VM that names itself Dalvik, as a phone's does.
		System.setProperty("java.vm.name", "Dalvik");
		super.attachBaseContext(base);
	}
}
