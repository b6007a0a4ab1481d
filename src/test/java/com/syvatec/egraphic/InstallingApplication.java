package com.syvatec.egraphic;

import android.app.Application;

/**
 * The test application: it installs the symbol data before each test, as a host installs it before
 * it makes the overlay, since the symbol libraries, colour tables and renderers read it once.
 */
public class InstallingApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		TestData.install();
	}
}
