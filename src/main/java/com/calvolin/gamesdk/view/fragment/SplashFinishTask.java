/*
 * Ends the splash screen. It saves whichever portrait and landscape splash images were given,
 * waits out the rest of the splash time counted from the fragment's startTime, reports success
 * with code 1 through QMYXActivity.initCallback, and then finishes the activity.
 */
package com.calvolin.gamesdk.view.fragment;

import android.os.SystemClock;

import com.calvolin.gamesdk.view.activity.QMYXActivity;

final class SplashFinishTask implements Runnable {
	final String imagePathV;
	final String imageNameV;
	final String imagePathH;
	final String imageNameH;
	final SplashFragment fragment;

	SplashFinishTask(final SplashFragment fragment, final String imagePathV, final String imageNameV,
			final String imagePathH, final String imageNameH) {
		this.fragment = fragment;
		this.imagePathV = imagePathV;
		this.imageNameV = imageNameV;
		this.imagePathH = imagePathH;
		this.imageNameH = imageNameH;
	}

	@Override
	public final void run() {
		if (imagePathV != null) {
			this.fragment.saveSplashImage(this.imagePathV, this.imageNameV, "splash_image_v");
		}
		if (imagePathH != null) {
			this.fragment.saveSplashImage(this.imagePathH, this.imageNameH, "splash_image_h");
		}
		// Keep the splash on screen for at least two seconds
		final long duration = System.currentTimeMillis() - this.fragment.startTime;
		if (duration< 2000L) {
			// SystemClock.sleep blocks the thread running this task. For example, after 500 ms it
			// sleeps another 1500 ms.
			SystemClock.sleep(2000L - duration);
		}
		QMYXActivity.initCallback.callback(1, "初始化成功");
		this.fragment.getBaseActivity().finish();
	}
}
