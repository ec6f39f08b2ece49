/*
 * Fluent builder for a single-button message dialog that is cancelable by default. Title, icon,
 * message and cancelable go straight to the shared builder. ok() installs the positive button with
 * its callback and marks it as set. show() adds a plain OK button that only cancels the dialog,
 * but only when ok() was never called. After showing, the positive button text is recolored
 * through ThemeUtil.
 */
package ru.dalvilix.safemessagelite.util.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.ThemeUtil;

public class DlgOkW {
	public static interface ICallback {
		void exec() throws Exception;
	}

	private static final String TAG = DlgOkW.class.getSimpleName();
	private AlertDialog.Builder b;
	/**
	 * Set by ok(); it tells show() not to install the default positive button.
	 */
	private boolean okButtonIsSet;

	public DlgOkW(Context context) {
		b = new AlertDialog.Builder(context);
		b.setCancelable(true);
	}

	public DlgOkW title(String title) {
		b.setTitle(title);
		return this;
	}

	public DlgOkW title(@StringRes int resId) {
		b.setTitle(resId);
		return this;
	}

	public DlgOkW icon(Drawable icon) {
		b.setIcon(icon);
		return this;
	}

	public DlgOkW icon(@DrawableRes int resId) {
		b.setIcon(resId);
		return this;
	}

	public DlgOkW message(String message) {
		b.setMessage(message);
		return this;
	}

	public DlgOkW message(@StringRes int resId) {
		b.setMessage(resId);
		return this;
	}

	public DlgOkW cancelable(boolean cancelable) {
		b.setCancelable(cancelable);
		return this;
	}

	/**
	 * @param ok
	 *            may be null
	 */
	public DlgOkW ok(final ICallback ok) {
		this.okButtonIsSet = true;
		// Calling ok() again replaces the earlier positive button listener on the builder.
		b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					if (ok != null)
						ok.exec();
					// Skipped if the callback throws; the catch passes the Throwable to L.e
					// instead.
					dialog.cancel();
				} catch (Throwable e) {
					L.e(TAG, e);
				}
			}
		});
		return this;
	}

	public void show() {

		// Without a call to ok(), OK still appears and only cancels the dialog.
		if (!this.okButtonIsSet)
			b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});

		AlertDialog d = b.create();
		d.show();
		// Recolored after show(), when the button view exists.
		d.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ThemeUtil.getButtonTextColor(b.getContext()));
	}
}
