/*
 * Wraps a non-cancelable AlertDialog whose view is inflated from R.layout.dlg_progress, and
 * exposes setters for its text and progress bar. The dialog is created in the constructor and
 * appears only when show() is called. close() just cancels it, while cancel() also calls the
 * listener's onBnCancel.
 */
package ru.dalvilix.safemessagelite.util.dialog;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import ru.dalvilix.safemessagelite.R;

public class DlgProgress {

	public static interface IDlgProgressResult {
		void onBnCancel();
	}

	private static final String TAG = DlgProgress.class.getSimpleName();
	/**
	 * Listener called from cancel(); it must be non-null whenever cancel() is used.
	 */
	IDlgProgressResult _l;
	Activity mA;
	ProgressBar pb;
	private AlertDialog d;
	private View view;

	public DlgProgress(Activity a, IDlgProgressResult l) {
		mA = a;
		_l = l;
		// Inflated with a null parent, then set as the builder's view.
		this.view = mA.getLayoutInflater().inflate(R.layout.dlg_progress, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(mA);
		builder.setView(view);

		builder.setCancelable(false);
		pb = (ProgressBar) view.findViewById(R.id.msgbox_progress_pb);
		pb.setProgress(0);
		d = builder.create();
	}

	public void setText(String text) {
		// The text view is looked up on every call rather than kept in a field.
		TextView tv_text = (TextView) view.findViewById(R.id.msgbox_progress_tv_content);
		tv_text.setText(text);
	}

	public void setMax(int max) {
		pb.setMax(max);
	}

	public void setProgress(int n) {
		pb.setProgress(n);
	}

	public void cancel() {
		d.cancel();
		// The listener is notified only after the dialog is cancelled.
		_l.onBnCancel();
	}

	public void close() {
		d.cancel();
	}

	/**
	 * Wraps around instead of reaching the maximum. With max 100, progress 98 becomes 99, and 99
	 * becomes 1 rather than 100.
	 */
	public void increment() {
		int i = pb.getProgress() + 1;
		if (i >= pb.getMax())
			pb.setProgress(1);
		else
			pb.setProgress(i);
	}

	public void show() {
		// Calling show() while the dialog is already visible does nothing.
		if (d != null && !d.isShowing()) {
			d.show();
		}

	}
}
