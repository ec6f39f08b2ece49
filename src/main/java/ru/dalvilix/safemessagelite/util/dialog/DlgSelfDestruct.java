/*
 * Settings dialog built from R.layout.dlg_self_destruct on the base android.R.style.Theme, with no
 * title bar and no back-key cancel. Two checkboxes and two numeric text views are read and written
 * through getters and setters that look the views up on each call. The numeric values are picked
 * from fixed lists shown through DlgList. All four buttons share one OCL listener that forwards to
 * XonClick. XonClick either reports OK or Cancel to the IResult and then closes, or opens a
 * picker. Any exception in XonClick is caught and passed to L.e.
 */
package ru.dalvilix.safemessagelite.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import ru.dalvilix.safemessagelite.R;
import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.listeners.OCL;

public class DlgSelfDestruct {
	public static interface IResult {
		/**
		 * is_ok is true for the OK button and false for Cancel; in both cases close() follows the
		 * call.
		 */
		void onBnOkCancelClick(boolean is_ok);
	}

	private static final String TAG = DlgSelfDestruct.class.getSimpleName();

	private IResult mL;
	private Dialog mD;
	private Activity mA;
	/**
	 * Single listener for all four buttons; XonClick tells them apart by view id.
	 */
	private OCL l = new OCL() {
		@Override
		public void onC(View v) {
			XonClick(v);
		}
	};

	public DlgSelfDestruct(Activity a, IResult pl) {
		mA = a;
		mL = pl;
		mD = new Dialog(mA, android.R.style.Theme);
		mD.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mD.setContentView(R.layout.dlg_self_destruct);
		// The back key does not close the dialog; only OK or Cancel do.
		mD.setCancelable(false);

		mD.findViewById(R.id.dlg_self_destruct_ok).setOnClickListener(l);
		mD.findViewById(R.id.dlg_self_destruct_cancel).setOnClickListener(l);
		mD.findViewById(R.id.dlg_self_destruct_bn_max_guess).setOnClickListener(l);
		mD.findViewById(R.id.dlg_self_destruct_bn_n_guess_left_warn).setOnClickListener(l);
	}

	public void setTitle(String s) {
		((TextView) mD.findViewById(R.id.dlg_self_destruct_title)).setText(s);
	}

	public boolean get_self_destruct_enable() {

		return ((CheckBox) mD.findViewById(R.id.dlg_self_destruct_enable)).isChecked();
	}

	public void set_self_destruct_enable(boolean b) {
		((CheckBox) mD.findViewById(R.id.dlg_self_destruct_enable)).setChecked(b);
	}

	public boolean get_warn_show() {

		return ((CheckBox) mD.findViewById(R.id.dlg_self_destruct_warn_show)).isChecked();
	}

	public void set_warn_show(boolean b) {
		((CheckBox) mD.findViewById(R.id.dlg_self_destruct_warn_show)).setChecked(b);

	}

	public int get_max_guess() {
		// Parsed from the displayed text, so the view must hold a decimal integer; otherwise
		// Integer.valueOf throws NumberFormatException.
		String s = ((TextView) mD.findViewById(R.id.dlg_self_destruct_tv_max_guess)).getText().toString();
		return Integer.valueOf(s);
	}

	/**
	 * n must not be null, since n.toString() is called on it.
	 */
	public void set_max_guess(Integer n) {
		((TextView) mD.findViewById(R.id.dlg_self_destruct_tv_max_guess)).setText(n.toString());
	}

	public int get_n_guess_before_warn() {
		// Same parsing rule as get_max_guess: non-numeric text throws NumberFormatException.
		String s = ((TextView) mD.findViewById(R.id.dlg_self_destruct_tv_n_guess_left_warn)).getText().toString();
		return Integer.valueOf(s);
	}

	public void set_n_guess_before_warn(Integer n) {
		((TextView) mD.findViewById(R.id.dlg_self_destruct_tv_n_guess_left_warn)).setText(n.toString());
	}

	public void close() {
		mD.cancel();
	}

	public void show() {
		mD.show();
	}

	public void XonClick(View v) {
		try {
			// OK and Cancel notify the listener first and then close; if the listener throws,
			// close() is skipped and the catch runs.
			if (v.getId() == R.id.dlg_self_destruct_ok) {
				mL.onBnOkCancelClick(true);
				close();
			} else if (v.getId() == R.id.dlg_self_destruct_cancel) {
				mL.onBnOkCancelClick(false);
				close();
			} else if (v.getId() == R.id.dlg_self_destruct_bn_max_guess) {
				// Fixed choices from 10 to 1000; picking position 3 sets the max guess to 40.
				final String[] items = new String[] { "10", "20", "30", "40", "50", "60", "70", "80", "90", "100", "200", "300", "400", "500", "1000" };
				DlgList.show(mA, "", items, new DlgList.IResult() {
					@Override
					public void onItemClick(int pos) {
						set_max_guess(Integer.valueOf(items[pos]));
					}

					@Override
					public void onBnCancel() {
					}
				});

			} else if (v.getId() == R.id.dlg_self_destruct_bn_n_guess_left_warn) {
				// A similar list that starts at 3; position 0 sets the warning count to 3, and
				// position 1 sets it to 10.
				final String[] items = new String[] { "3", "10", "20", "30", "40", "50", "60", "70", "80", "90", "100", "200", "300", "400", "500", "1000" };
				DlgList.show(mA, "", items, new DlgList.IResult() {
					@Override
					public void onItemClick(int pos) {
						set_n_guess_before_warn(Integer.valueOf(items[pos]));
					}

					@Override
					public void onBnCancel() {
					}
				});
			}
		} catch (Exception e) {
			L.e(TAG, e);
		}
	}

}
