/*
 * Fluent wrapper that collects a title, a message, button labels and up to three callbacks, then
 * builds and shows an AlertDialog with OK, Cancel and an optional Skip button. Setters that touch
 * the builder apply at once. Labels and callbacks are only stored in fields and wired into the
 * builder when show() runs, so they must be set before show(). Each button runs its callback, then
 * cancels the dialog; any Throwable from a callback is caught and passed to L.e with TAG. After
 * showing, the button texts are recolored through ThemeUtil.
 */
package ru.dalvilix.safemessagelite.util.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import ru.dalvilix.safemessagelite.R;
import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.StringUtil;
import ru.dalvilix.safemessagelite.util.ThemeUtil;

public class DlgOkCancelSkipW {
	/**
	 * Run when its button is pressed; it may throw, because the click handler catches any
	 * Throwable.
	 */
	public static interface ICallback {
		void exec() throws Exception;
	}

	/**
	 * Used in show() to look up the default OK, Cancel and skip labels.
	 */
	private Context context;
	private static final String TAG = DlgOkCancelSkipW.class.getSimpleName();
	/**
	 * Shared builder: title, message and cancelable go straight into it, while buttons are added
	 * only in show().
	 */
	private AlertDialog.Builder b;
	/**
	 * Custom labels; a null or empty value makes show() fall back to the default label for that
	 * button.
	 */
	private String okBnName;
	private String cancelBnName;
	private String skipBnName;
	private ICallback ok;
	private ICallback no;
	/**
	 * When this is null, show() adds no neutral button, so a skip label on its own has no effect.
	 */
	private ICallback skipBn;

	/**
	 * Cancelable is off from the start, so the dialog closes only through its buttons unless
	 * cancelable(true) is called.
	 */
	public DlgOkCancelSkipW(Context context) {
		this.context = context;
		b = new AlertDialog.Builder(context);
		b.setCancelable(false);
	}

	/**
	 * @param ok
	 *            may be null
	 */
	public DlgOkCancelSkipW ok(ICallback ok) {
		this.ok = ok;
		return this;
	}

	/**
	 * @param no
	 *            may be null
	 */
	public DlgOkCancelSkipW cancel(ICallback no) {
		this.no = no;
		return this;
	}

	public DlgOkCancelSkipW skip(ICallback skip) {
		this.skipBn = skip;
		return this;
	}

	public DlgOkCancelSkipW title(String title) {
		b.setTitle(title);
		return this;
	}

	public DlgOkCancelSkipW title(@StringRes int titleResId) {
		b.setTitle(titleResId);
		return this;
	}

	public DlgOkCancelSkipW message(String message) {
		b.setMessage(message);
		return this;
	}

	public DlgOkCancelSkipW message(@StringRes int messageResId) {
		b.setMessage(messageResId);
		return this;
	}

	public DlgOkCancelSkipW cancelable(boolean cancelable) {
		b.setCancelable(cancelable);
		return this;
	}

	public DlgOkCancelSkipW okBnName(String okBnName) {
		this.okBnName = okBnName;
		return this;
	}

	public DlgOkCancelSkipW okBnName(@StringRes int okBnNameResId) {
		// The resource id is resolved immediately through the builder's context, not later in
		// show().
		this.okBnName = b.getContext().getString(okBnNameResId);
		return this;
	}

	public DlgOkCancelSkipW cancelBnName(String cancelBnName) {
		this.cancelBnName = cancelBnName;
		return this;
	}

	public DlgOkCancelSkipW cancelBnName(@StringRes int cancelBnNameResId) {
		this.cancelBnName = b.getContext().getString(cancelBnNameResId);
		return this;
	}

	public DlgOkCancelSkipW skipBnName(String skipBnName) {
		this.skipBnName = skipBnName;
		return this;
	}

	public DlgOkCancelSkipW skipBnName(@StringRes int skipBnNameResId) {
		this.skipBnName = b.getContext().getString(skipBnNameResId);
		return this;
	}

	public void show() {
		// The label falls back to android.R.string.ok when okBnName is null or empty, so
		// okBnName("") still shows the platform OK text.
		b.setPositiveButton(StringUtil.isNullOrEmpty(okBnName) ? context.getString(android.R.string.ok) : okBnName, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					if (ok != null)
						ok.exec();

					// Reached only if the callback returned normally; a throwing callback skips
					// this cancel and goes to the catch.
					dialog.cancel();
				} catch (Throwable e) {
					L.e(TAG, e);
				}
			}
		});
		b.setNegativeButton(StringUtil.isNullOrEmpty(cancelBnName) ? context.getString(android.R.string.cancel) : cancelBnName, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					if (no != null)
						no.exec();

					dialog.cancel();
				} catch (Throwable e) {
					L.e(TAG, e);
				}
			}
		});
		if (skipBn != null) {
			// The default label is R.string.skip when no custom skip label was given.
			b.setNeutralButton(StringUtil.isNullOrEmpty(skipBnName) ? context.getString(R.string.skip) : skipBnName, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try {
						if (skipBn != null)
							skipBn.exec();
						dialog.cancel();
					} catch (Throwable e) {
						L.e(TAG, e);
					}
				}
			});
		}

		// Button views exist only once the dialog is shown, so coloring happens after d.show().
		AlertDialog d = b.create();
		d.show();
		d.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ThemeUtil.getButtonTextColor(b.getContext()));
		d.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ThemeUtil.getButtonTextColor(b.getContext()));
		// The neutral button is recolored only when a skip callback made show() add it.
		if (skipBn != null)
			d.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(ThemeUtil.getButtonTextColor(b.getContext()));
	}
}
