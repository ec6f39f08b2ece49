/*
 * Static helpers that show a toast with the given text for the long or short duration, built on
 * the caller's application context.
 */
package ru.dalvilix.safemessagelite.util.dialog;

import android.content.Context;
import android.widget.Toast;

public class DlgToast {

	public static void showLong(Context ctx, String msg) {
		// ctx must be non-null, since getApplicationContext() is called on it.
		Toast toast = Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_LONG);
		toast.show();
	}

	public static void showShort(Context ctx, String msg) {
		Toast toast = Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.show();
	}
}
