/*
 * Static helpers that each build and immediately show a non-cancelable message dialog with an OK
 * button and, only when a listener is given, a No button. The listener receives true for OK and
 * false for No; with a null listener the dialog has just OK, which only closes it. Exceptions
 * thrown by the listener are caught in the click handler and passed to L.e. The five-argument
 * show() takes custom button labels and recolors both buttons through ThemeUtil. The other two
 * methods use the platform OK text and R.string.no and leave the colors unchanged.
 */
package ru.dalvilix.safemessagelite.util.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import ru.dalvilix.safemessagelite.R;
import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.ThemeUtil;

public class DlgOkNo {
	/**
	 * Receives true when OK is pressed and false when No is pressed; it may throw, because the
	 * click handlers catch any Throwable.
	 */
	public static interface IResult {
		void onBnOkNoClick(boolean isOk) throws Exception;
	}

	private static final String TAG = DlgOkNo.class.getSimpleName();

	/**
	 * Builds the same dialog as the three-argument show(): OK with android.R.string.ok and No with
	 * R.string.no.
	 */
	public static void showPlainText(Activity a, String msg, final IResult l) {
		AlertDialog.Builder b = new AlertDialog.Builder(a);

		b.setMessage(msg);
		b.setCancelable(false);
		b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					if (l != null)
						l.onBnOkNoClick(true);

					// Skipped when the listener throws; the catch takes over instead.
					dialog.cancel();
				} catch (Throwable e) {
					L.e(TAG, e);
				}
			}
		});
		// Without a listener the dialog has only the OK button.
		if (l != null) {
			b.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try {
						l.onBnOkNoClick(false);
						dialog.cancel();
					} catch (Throwable e) {
						L.e(TAG, e);
					}
				}
			});
		}
		AlertDialog alertDialog = b.create();
		alertDialog.show();
	}

	/**
	 * Both labels go to the builder as given, with no fallback for null or empty values.
	 */
	public static void show(Activity a, String msg, final IResult l, String okButtonName, String noButtonName) {
		AlertDialog.Builder b = new AlertDialog.Builder(a);

		b.setMessage(msg);
		b.setCancelable(false);
		b.setPositiveButton(okButtonName, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					if (l != null)
						l.onBnOkNoClick(true);
					dialog.cancel();
				} catch (Throwable e) {
					L.e(TAG, e);
				}
			}
		});
		if (l != null) {
			b.setNegativeButton(noButtonName, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try {
						l.onBnOkNoClick(false);
						dialog.cancel();
					} catch (Throwable e) {
						L.e(TAG, e);
					}
				}
			});
		}

		AlertDialog d = b.create();
		d.show();

		// Colors are applied after show(), once the button views exist.
		d.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ThemeUtil.getButtonTextColor(b.getContext()));
		d.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ThemeUtil.getButtonTextColor(b.getContext()));
	}

	/**
	 * Same layout as showPlainText: platform OK label, R.string.no for No, and no recoloring.
	 */
	public static void show(Activity a, String message, final IResult l) {
		AlertDialog.Builder b = new AlertDialog.Builder(a);

		b.setMessage(message);
		b.setCancelable(false);
		b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					if (l != null)
						l.onBnOkNoClick(true);

					dialog.cancel();
				} catch (Throwable e) {
					L.e(TAG, e);
				}
			}
		});
		// As in the other methods, a null listener means no No button.
		if (l != null) {
			b.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try {
						l.onBnOkNoClick(false);
						dialog.cancel();
					} catch (Throwable e) {
						L.e(TAG, e);
					}
				}
			});
		}
		AlertDialog alertDialog = b.create();
		alertDialog.show();
	}

}
