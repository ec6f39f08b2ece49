/*
 * Runs a subclass's longTask on an AsyncTask worker thread while an optional progress dialog is
 * shown, then calls success or fail on the main thread. performAction creates the dialog, builds a
 * fresh Impl and starts it. Impl stores any exception from longTask in the shared exception field.
 * After dismissing the dialog, onPostExecute reads that field to choose success or fail.
 * setProgress, called while longTask runs, goes through publishProgress to onProgressUpdate, which
 * moves the dialog. Exceptions thrown by success or fail are logged, not propagated.
 */
package ru.dalvilix.safemessagelite.util.action;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import ru.dalvilix.safemessagelite.R;
import ru.dalvilix.safemessagelite.util.L;

public abstract class AsyncActionZ implements Action {

    private static final String TAG = AsyncActionZ.class.getSimpleName();
    public final boolean cancelable = false;
    public Context context;
    public ProgressDialog progressDialog;
    public Impl asyncTask;
    private String name;
    /**
     * Set in the constructor to the action name plus the localized fail string; the default fail
     * uses it as the wrapping message.
     */
    private String detailMessage = "";
    private DialogProgressStyle dialogProgressStyle;
    /**
     * Written on the worker thread in doInBackground and read in onPostExecute; null means
     * longTask returned without throwing.
     */
    private Exception exception;
    public boolean showDialog = true;

    public AsyncActionZ(Context context, DialogProgressStyle dialogProgressStyle) {
        this.context = context;
        this.dialogProgressStyle = dialogProgressStyle;
        this.name = context.getString(R.string.action);
        detailMessage = getName() + " " + context.getString(R.string.fail);
    }

    @Override
    public int getIcon() {
        // Zero means no drawable resource is supplied.
        return 0;
    }

    protected abstract void longTask() throws Exception;

    protected abstract void success() throws Exception;

    /**
     * The default wraps the cause in a new Exception carrying detailMessage and throws it; every
     * caller in this class catches and logs that, so override to actually handle errors.
     */
    protected void fail(Exception e) throws Exception {
        throw new Exception(detailMessage, e);
    }

    @Override
    public CharSequence getName() {
        return name;
    }

    @Override
    public void performAction(Object... params) {
        try {
            if (showDialog) progressDialog = onCreateDialog(dialogProgressStyle);

            // A new task is built for each run because one AsyncTask instance can be executed only
            // once.
            asyncTask = new Impl();
            // Clears an earlier run's error so it cannot make this run call fail.
            exception = null;
            asyncTask.execute();
        } catch (Exception e) {
            Log.d(TAG, "performAction: " + e.toString());
            try {
                fail(e);
            } catch (Exception fe) {
                Log.d(TAG, "performAction: fail(e): " + e.toString());
            }
        }
    }

    /**
     * Needs performAction to have run first, otherwise asyncTask is null. Example: setProgress(30,
     * 120) publishes [30, 120], and the dialog shows 30 of 120.
     */
    public void setProgress(int offset, int range) {
        asyncTask.setProgress(offset, range);
    }

    /**
     * NOT_SHOW matches no case and returns null, so no progress is drawn. The other two styles
     * create, show and return a non-cancelable spinner or horizontal bar, also stored in
     * progressDialog.
     */
    protected ProgressDialog onCreateDialog(DialogProgressStyle id) {
        ProgressDialog dialog = null;
        switch (id) {
            case INDETERMINATE: {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(getName() + "...");
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.show();
                dialog = progressDialog;
                break;
            }
            case NOT_INDETERMINATE: {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(getName() + "...");
                progressDialog.setIndeterminate(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.show();
                dialog = progressDialog;
                break;
            }
        }
        return dialog;
    }

    public enum DialogProgressStyle {
        NOT_SHOW, INDETERMINATE, NOT_INDETERMINATE
    }

    public class Impl extends AsyncTask<Void, Integer, Void> {

        public void setProgress(int offset, int range) {
            publishProgress(offset, range);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                longTask();
            } catch (Exception e) {
                exception = e;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (progressDialog != null) {
                int max = values[1];
                // The max is reset only when the range changes, so repeated calls with the same
                // range just move the position.
                if (progressDialog.getMax() != max)
                    progressDialog.setMax(max);

                progressDialog.setProgress(values[0]);
            }
        }

        @Override
        protected void onPostExecute(Void results) {
            try {
                // A dismiss failure is swallowed so success or fail still run.
                if (progressDialog != null)
                    progressDialog.dismiss();
            } catch (Exception e) {
            }
            try {
                if (exception == null) {
                    success();
                } else {
                    fail(exception);
                }
            } catch (Exception e) {
                L.e(TAG, e);
            }
        }

    }

}
