package com.welmeto.xsq;

import android.content.Context;

import com.facebook.soloader.SoLoader;

/**
 * The app under Robolectric, which picks this class by its name: the JVM has no native libraries,
 * so Fresco's SoLoader runs in its test mode; everything else is the app's own start.
 */
public class TestXsqApplication extends XsqApplication {

	@Override
	protected void attachBaseContext(Context base) {
		SoLoader.setInTestMode();
		super.attachBaseContext(base);
	}
}
