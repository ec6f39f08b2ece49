/*
 * Keeps one process-wide App bound to the current Activity, held in the static mApp and reached
 * only through getApp since the constructor is private. Instance helpers use that activity to look
 * up package info, market links and string resources, to open links with a dialog fallback, to
 * post two independent repeating timers to the UI thread and to share a lazily created thread
 * pool. Building an App also saves the current version code through AppPrefs.
 */
package ru.dalvilix.safemessagelite;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.dialog.DlgOk;

public class App {

	private static final String TAG = App.class.getSimpleName();
	public final Boolean is_debug = true;
	
	/**
	 * Returns false while no App has been created through getApp.
	 */
	public static boolean isDebug(){
		return mApp != null ? mApp.is_debug.booleanValue() : false;
	}
	
	private ExecutorService pool;
	private Timer _timer;
	private Timer _timer2;

	/**
	 * Model Acme X1 from maker Acme returns Acme X1, and model X1 also returns Acme X1; startsWith
	 * is case-sensitive.
	 */
	public String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return model;
		} else {
			return manufacturer + " " + model;
		}
	}

	public String getAppVersionName() {
		L.d(TAG, "getAppVersionName");
		String ret = null;
		PackageInfo pi;
		try {
			pi = mA.getPackageManager().getPackageInfo(mA.getPackageName(), 0);
			ret = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			L.e(TAG, e);
		}
		return ret;
	}

	public String getAppName() {
		L.d(TAG, "getAppName");
		final PackageManager pm = mA.getPackageManager();
		ApplicationInfo ai;
		try {
			ai = pm.getApplicationInfo(mA.getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
			ai = null;
		}
		final String applicationName = (String) (ai != null ? pm
				.getApplicationLabel(ai) : "(unknown)");
		return applicationName;
	}
	public String getDeveloperName(){
		L.d(TAG, "getDeveloperName");
		return mA.getString(R.string.developer_name);
	}
	private Integer getAppVersionCode() {
		L.d(TAG, "getAppVersionCode");
		Integer ret = null;
		PackageInfo pi;
		try {
			pi = mA.getPackageManager().getPackageInfo(mA.getPackageName(), 0);
			ret = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			L.e(TAG, e);
		}
		return ret;
	}

	private Activity mA;

	public Uri getMarketUri(){
		return Uri.parse(mA.getString(R.string.help_safemessagelite_link_market));
	}
	public Uri getMarketUri_All(){return Uri.parse(mA.getString(R.string.help_all_apps_link_market));}

	/**
	 * A null version code makes toString throw NullPointerException; the catch logs it, so
	 * construction completes without saving a version.
	 */
	private App(Activity activity) {
		L.d(TAG, "App");
		mA = activity;
		try {
			Integer updateVersion = getAppVersionCode();
			getPrefs().set_app_version(updateVersion.toString());
		} catch (Exception ex) {
			L.e(TAG, ex);
		}
	}

	private static App mApp;

	/**
	 * Any different activity causes a new App, whose timers and pool start unset.
	 */
	public static App getApp(Activity activity) {
		if (mApp == null || mApp.mA != activity)
			mApp = new App(activity);
		return mApp;
	}
	
	public static Activity getActivity(){
		return mApp != null ? mApp.mA : null;
	}

	public AppPrefs getPrefs() {
		return new AppPrefs(mA);
	}

	/**
	 * Repeated calls add tasks to one Timer, which stopTimer cancels together; a new Timer is
	 * needed afterwards because a cancelled one rejects tasks. when and period are in
	 * milliseconds.
	 */
	public void startTimer(final Runnable r, long when, long period) {
		L.d(TAG, "startTimer");
		if (_timer == null)
			_timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				try {
					// The task runs on the timer thread, so r is posted to the UI thread; this
					// catch sees only posting errors, not exceptions r throws later.
					mA.runOnUiThread(r);
				} catch (Throwable e) {
					L.e(TAG, e);
				}
			}
		};
		_timer.scheduleAtFixedRate(task, when, period);
	}
	public void stopTimer(){
		L.d(TAG, "stopTimer");
		if (_timer != null){
			_timer.cancel();
			_timer = null;
		}
	}
	/**
	 * Same scheme on a separate Timer, so the two can be stopped independently.
	 */
	public void startTimer2(final Runnable r, long when, long period) {
		L.d(TAG, "startTimer2");
		if (_timer2 == null)
			_timer2 = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				try {
					mA.runOnUiThread(r);
				} catch (Throwable e) {
					L.e(TAG, e);
				}
			}
		};
		_timer2.scheduleAtFixedRate(task, when, period);
	}
	public void stopTimer2(){
		L.d(TAG, "stopTimer2");
		if (_timer2 != null){
			_timer2.cancel();
			_timer2 = null;
		}
	}
	/**
	 * threadCount counts only on the first call, and neither shutdown method clears pool, so later
	 * calls return the same, possibly shut-down, executor.
	 */
	public ExecutorService getPool(int threadCount){ 
		if (pool == null)
			pool = Executors.newFixedThreadPool(threadCount);
		return pool;
	}
	public void shutDownPool() {
		L.d(TAG, "shutDownPool");
		if (pool != null)
			pool.shutdownNow();
	}
	/**
	 * May block the caller for two 60-second waits: one for tasks to finish after shutdown, then
	 * another after shutdownNow interrupts them.
	 */
	public void shutdownPoolAndAwaitTermination() {
		L.d(TAG, "shutdownPoolAndAwaitTermination");
		if (pool == null)
			L.d(TAG, "pool == null");
		else{
			  pool.shutdown(); // Disable new tasks from being submitted
			  try {
			    L.d(TAG, "pool != null");
			    // Wait a while for existing tasks to terminate
			    if (!pool.awaitTermination(60, TimeUnit.SECONDS)) {
			    	L.d(TAG, "!pool.awaitTermination(60, TimeUnit.SECONDS)");
			      pool.shutdownNow(); // Cancel currently executing tasks
			      // Wait a while for tasks to respond to being cancelled
			      if (!pool.awaitTermination(60, TimeUnit.SECONDS))
			        System.err.println("Pool did not terminate");
			    }
			  } catch (InterruptedException ie) {
			    // (Re-)Cancel if current thread also interrupted
				  L.d(TAG, "InterruptedException");
			    pool.shutdownNow();
			    // Preserve interrupt status
			    Thread.currentThread().interrupt();
			  }
		}
	}
	
	/**
	 * Starts the ACTION_VIEW intent only if some activity resolves it, since startActivity would
	 * otherwise throw ActivityNotFoundException; if none does, it shows the help_no_account
	 * dialog.
	 */
	public void goToLink(String link){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(link));
		PackageManager pm = mA.getPackageManager();

		List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
		boolean isIntentSafe = activities.size() > 0;
		if (isIntentSafe) {
			mA.startActivity(intent);
		} else {
			DlgOk.show(mA, mA.getString(R.string.help_no_account), null);
		}
	}
	
	/**
	 * Same check and fallback for an already parsed Uri.
	 */
	public void goToLink(Uri link){
		Intent intent = new Intent(Intent.ACTION_VIEW, link);
		PackageManager pm = mA.getPackageManager();

		List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
		boolean isIntentSafe = activities.size() > 0;
		if (isIntentSafe) {
			mA.startActivity(intent);
		} else {
			DlgOk.show(mA, mA.getString(R.string.help_no_account), null);
		}
	}
	
}
