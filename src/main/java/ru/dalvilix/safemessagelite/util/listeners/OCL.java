/*
 * Click debouncer: subclasses put their handling in onC, and onClick forwards a click only when at
 * least 500 ms of elapsedRealtime have passed since the last forwarded one; dropped clicks don't
 * move the timer.
 */
package ru.dalvilix.safemessagelite.util.listeners;

import android.os.SystemClock;
import android.view.View;

import ru.dalvilix.safemessagelite.util.L;

/**
 * Click listener that ignores clicks arriving too soon after the previous handled one.
 */
public abstract class OCL implements View.OnClickListener {

	private static final String TAG = OCL.class.getSimpleName();
	private static final long MIN_CLICK_INTERVAL = 500; // 0.5 sec
	/**
	 * Per instance, so each listener debounces on its own; starting at 0 lets the first click
	 * through.
	 */
	private long mLastClickTime = 0;

	@Override
	public void onClick(View v) {
		L.d(TAG, "onClick: ");
		long currentTime = SystemClock.elapsedRealtime();
		if (currentTime - mLastClickTime >= MIN_CLICK_INTERVAL) {
			mLastClickTime = SystemClock.elapsedRealtime();
			L.d(TAG, "onClick: mLastClickTime = " + String.valueOf(mLastClickTime));
			onC(v);
		}
	}

	public abstract void onC(View v);
}
