/*
 * Turns horizontal fling gestures into calls to the subclass's moveNext and movePrevious. The
 * constructor builds a GestureDetector whose onFling picks the direction. The owner must pass each
 * touch event of the view to onTouch, for example from a touch listener, or the detector never
 * sees a fling.
 */
package ru.dalvilix.safemessagelite.util.image.swiper;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import ru.dalvilix.safemessagelite.util.L;

public abstract class Swiper {

	private static final String TAG = Swiper.class
			.getSimpleName();

	private GestureDetector gestureDetector;

	/**
	 * Pixel distances and a pixels-per-second speed used by onFling.
	 */
	private static final int SWIPE_MIN_DISTANCE = 50;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 700;

	public Swiper(Activity activity, ImageView imageView) {
		L.d(TAG, "Swiper");

		gestureDetector = new GestureDetector(activity,
				new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {

						L.d(TAG, "onFling");

						L.d(TAG, "velocityX", velocityX);

						try {

							// A fling drifting more than 250 px vertically is ignored. Example:
							// start x=400, end x=300, velocityX=-900: 100 > 50 and 900 > 700, so
							// moveNext runs; the mirror case runs movePrevious.
							if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
								return false;
							}

							// right to left swipe
							if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
									&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
								Swiper.this.moveNext();
							} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
									&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
								Swiper.this.movePrevious();
							}

						} catch (Exception e) {
							L.e(TAG, e);
						}
						// Always false, so the fling is never reported as consumed.
						return false;
					}
				});
	}

	public boolean onTouch(View v, MotionEvent event) {
		L.d(TAG, "onTouch");
		// Passes on the detector's result so the caller's touch listener can report whether the
		// event was consumed.
		return gestureDetector.onTouchEvent(event);
	}

	public abstract void moveNext();

	public abstract void movePrevious();

}
