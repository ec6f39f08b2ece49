/*
 * Builds a two-button yes/no alert through chained setup calls that each store a value and return
 * this, ending with show. The dialog cannot be cancelled by back or an outside tap unless
 * cancelable(true) is called. show attaches both buttons. Each button runs its stored callback, if
 * any, and then cancels the dialog. An exception from a callback is logged rather than rethrown.
 * Button text colours are set only after the dialog has been shown, because AlertDialog.getButton
 * has buttons to return only once the dialog is created.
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

public class DlgYesNoW {

	private static final String TAG = DlgYesNoW.class.getSimpleName();

	/**
	 * Optional callbacks; either may stay null, in which case the button only closes the dialog.
	 */
	private ICallback ok, no;
	private Context context;
	private AlertDialog.Builder builder;

	/**
	 * Custom button labels; null or empty falls back to the yes and no string resources.
	 */
	private String noBnName, okBnName;

	public DlgYesNoW(Context context) {
		this.context = context;
		builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
	}

	public DlgYesNoW ok(ICallback ok) {
		this.ok = ok;
		return this;
	}

	public DlgYesNoW no(ICallback no) {
		this.no = no;
		return this;
	}

	public DlgYesNoW title(String title) {
		builder.setTitle(title);
		return this;
	}

	public DlgYesNoW title(@StringRes int titleResId) {
		builder.setTitle(titleResId);
		return this;
	}

	public DlgYesNoW message(String message) {
		builder.setMessage(message);
		return this;
	}

	public DlgYesNoW message(@StringRes int messageResId) {
		builder.setMessage(messageResId);
		return this;
	}

	public DlgYesNoW cancelable(boolean cancelable) {
		builder.setCancelable(cancelable);
		return this;
	}

	public DlgYesNoW okBnName(String okBnName) {
		this.okBnName = okBnName;
		return this;
	}

	public DlgYesNoW okBnName(@StringRes int okBnNameResId) {
		// The resource is turned into text at once through the builder's context, so the label is
		// fixed at this call; a later okBnName call replaces it.
		this.okBnName = builder.getContext().getString(okBnNameResId);
		return this;
	}

	public DlgYesNoW noBnName(String noBnName) {
		this.noBnName = noBnName;
		return this;
	}

	public DlgYesNoW noBnName(@StringRes int noBnNameResId) {
		this.noBnName = builder.getContext().getString(noBnNameResId);
		return this;
	}

	public void show() {
		// Label choice: okBnName null or "" gives the yes resource string; "Delete" gives
		// "Delete".
		builder.setPositiveButton(StringUtil.isNullOrEmpty(okBnName) ? context.getString(R.string.yes) : okBnName,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							if (ok != null) {
								ok.exec();
							}
							// Reached only if exec returns normally; if it throws, control goes to
							// the catch, so cancel is skipped and the error is only logged.
							dialog.cancel();
						} catch (Throwable e) {
							L.e(TAG, e);

						}
					}
				});

		builder.setNegativeButton(StringUtil.isNullOrEmpty(noBnName) ? context.getString(R.string.no) : noBnName,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							if (no != null) {
								no.exec();
							}
							dialog.cancel();
						} catch (Throwable e) {
							L.e(TAG, e);
						}
					}
				});

		AlertDialog alertDialog = builder.create();

		alertDialog.show();

		// Both buttons get the same colour from ThemeUtil, resolved against the builder's themed
		// context.
		alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ThemeUtil.getButtonTextColor(builder.getContext()));

		alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ThemeUtil.getButtonTextColor(builder.getContext()));
	}

	/**
	 * exec may throw any Exception; the button listeners in show catch it.
	 */
	public interface ICallback {
		void exec() throws Exception;
	}

}
