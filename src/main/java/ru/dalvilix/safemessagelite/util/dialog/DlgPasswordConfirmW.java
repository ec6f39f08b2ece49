/*
 * Builds a dialog for entering a password twice. A vertical layout holds a label and field for the
 * password and a label and field for its confirmation, and it is attached as the dialog's view in
 * show(). The configuration methods chain and act on either the builder or the first field.
 * Pressing OK checks the fields in order (first empty, second empty, texts differ) and shows a
 * short toast for the first check that fails. Only when all checks pass is the ok callback given
 * the entered text. Cancel passes the first field's text to the no callback.
 */
package ru.dalvilix.safemessagelite.util.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.dalvilix.safemessagelite.R;
import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.ThemeUtil;

@Deprecated
public class DlgPasswordConfirmW {
	/**
	 * Receives the text of the first field; it may throw, because the click handlers catch any
	 * Throwable.
	 */
	public static interface ICallback {
		void exec(String value) throws Exception;
	}

	private static final String TAG = DlgPasswordConfirmW.class.getSimpleName();
	private AlertDialog.Builder b;
	/**
	 * First field; both callbacks receive its text, and value, hint and readonly act only on it.
	 */
	private EditText editText;
	/**
	 * Confirmation field, compared with the first by exact string equality.
	 */
	private EditText editText2;
	private TextView textView;
	private ICallback no;
	private ICallback ok;
	private LinearLayout layout;
	private TextView textView2;

	public DlgPasswordConfirmW(Context context) throws Exception {
		b = new AlertDialog.Builder(context);
		b.setCancelable(true);
		// Views use the builder's context, which carries the dialog theme.
		layout = new LinearLayout(b.getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		// Padding is in raw pixels: 50 on the left, top and right, 25 at the bottom.
		layout.setPadding(50, 50, 50, 25);
		textView = new TextView(b.getContext());
		textView.setText(R.string.password);
		layout.addView(textView);
		editText = new EditText(b.getContext());
		// Only the first field is given the number input class.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		layout.addView(editText);
		textView2 = new TextView(b.getContext());
		textView2.setText(R.string.confirm_password);
		layout.addView(textView2);
		editText2 = new EditText(b.getContext());
		layout.addView(editText2);
		throw new Exception("Class not implemented");
	}

	public DlgPasswordConfirmW title(String title) {
		b.setTitle(title);
		return this;
	}

	public DlgPasswordConfirmW title(int titleResId) {
		b.setTitle(titleResId);
		return this;
	}

	public DlgPasswordConfirmW value(String editValue) {
		editText.setText(editValue);
		return this;
	}

	public DlgPasswordConfirmW hint(String hint) {
		editText.setHint(hint);
		return this;
	}

	public DlgPasswordConfirmW hint(int hintResId) {
		editText.setHint(hintResId);
		return this;
	}

	/**
	 * Disables only the first field; the confirmation field stays editable.
	 */
	public DlgPasswordConfirmW readonly(boolean readonly) {
		editText.setEnabled(!readonly);
		return this;
	}

	public DlgPasswordConfirmW cancelable(boolean cancelable) {
		b.setCancelable(cancelable);
		return this;
	}

	/**
	 * @param ok
	 *            may be null
	 */
	public DlgPasswordConfirmW ok(ICallback ok) {
		this.ok = ok;
		return this;
	}

	/**
	 * @param no
	 *            may be null
	 */
	public DlgPasswordConfirmW setNo(ICallback no) {
		this.no = no;
		return this;
	}

	public void show() {
		// The layout is attached here, so values and hints set earlier are already in the fields
		// when the dialog appears.
		b.setView(layout);
		b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					// The checks stop at the first failure. With both fields empty, the first
					// field gets focus and an enter_pass toast. With "1234" and "", the second
					// field gets focus. With "1234" and "1243", a wrong_pass toast is shown.
					if (editText.length() == 0) {
						editText.requestFocus();
						DlgToast.showShort(b.getContext(), b.getContext().getString(R.string.enter_pass));
					} else if (editText2.length() == 0) {
						editText2.requestFocus();
						DlgToast.showShort(b.getContext(), b.getContext().getString(R.string.confirm_password));
					} else if (!editText.getText().toString().equals(editText2.getText().toString())) {
						DlgToast.showShort(b.getContext(), b.getContext().getString(R.string.wrong_pass));
					} else if (ok != null)
						ok.exec(editText.getText().toString());
					dialog.cancel();
				} catch (Throwable e) {
					L.e(TAG, e);
				}
			}
		});
		// Cancel passes whatever the first field holds, possibly an empty string, to the no
		// callback.
		b.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					if (no != null)
						no.exec(editText.getText().toString());
					dialog.cancel();
				} catch (Throwable e) {
					L.e(TAG, e);
				}
			}
		});

		AlertDialog d = b.create();
		d.show();
		// Both buttons are recolored after show(), once their views exist.
		d.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ThemeUtil.getButtonTextColor(b.getContext()));
		d.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ThemeUtil.getButtonTextColor(b.getContext()));
	}
}
