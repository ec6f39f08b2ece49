/*
 * Shows an about screen. The shared ad frame layout gets an about panel in its pro_ads container,
 * which is filled with the app name, version and developer plus three links. onCreateView builds
 * the view and a task bound to the hosting TotalActivity. The task inserts and fills the panel,
 * and the fragment wires the cancel button. Cancel and the back key both switch to the menu
 * fragment through the task's activity. The first and third links open market URIs when some
 * activity can handle them. The second link starts an email whose subject describes the app and
 * device.
 */
package ru.dalvilix.safemessagelite.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;

import ru.dalvilix.safemessagelite.App;
import ru.dalvilix.safemessagelite.IHardBns;
import ru.dalvilix.safemessagelite.R;
import ru.dalvilix.safemessagelite.TotalActivity;
import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.dialog.DlgOk;
import ru.dalvilix.safemessagelite.util.listeners.OCL;
import ru.dalvilix.safemessagelite.util.share.XShare;

/**
 * Фрагмент «О приложении».
 */
public class AdAboutAppFragment extends Fragment implements IHardBns
{
	private static final String TAG = AdAboutAppFragment.class.getSimpleName();

	/**
	 * Rooted at the whole fragment view, which after init also holds the inserted panel.
	 */
	AQuery mAQuery;
	View mView;
	/**
	 * Null until onCreateView creates it, yet the cancel and back handlers both use it.
	 */
	AdAboutAppTask task;

	/**
	 * Основной метод для создания фрагмента.
	 */
	public static AdAboutAppFragment newInstance(String param1, String param2)
	{
		L.d("AdFragment", "newInstance");
		AdAboutAppFragment fragment = new AdAboutAppFragment();
		return fragment;
	}

	/**
	 * Основной метод для создания представления.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		L.d(TAG, "onCreateView");
		try
		{
			// Inflate the layout for this fragment
			mView = inflater.inflate(R.layout.fragment_ad, container, false);
			// The host must be a TotalActivity. Any other activity makes this cast throw, and
			// after the log the inflated but unfilled view is returned.
			task = new AdAboutAppTask((TotalActivity) getActivity());

			mAQuery = new AQuery(mView);
			ViewGroup viewGroup = (ViewGroup) mAQuery.id(R.id.pro_ads).getView();
			task.init(this, mAQuery, viewGroup);
			mAQuery.id(R.id.cancel).clicked(cancelListener);
			mAQuery.id(R.id.app_bar_title).text(R.string.app_about);
		}
		catch (Exception ex)
		{
			L.e(TAG, ex);
		}
		return mView;
	}

	/**
	 * Listener для обработки кликов.
	 */
	private OCL cancelListener = new OCL()
	{
		@Override
		public void onC(View v)
		{
			XonClick(v);
		}
	};

	/**
	 * Обработка кликов.
	 */
	public void XonClick(View v)
	{
		// Only the cancel id is handled, and any other view id is ignored.
		L.d(TAG, "onClick");
		try
		{
			switch (v.getId())
			{
				case R.id.cancel:
					task.getActivity().launchXMenuFragment();
					break;
			}
		}
		catch (Exception ex)
		{
			L.e(TAG, ex);
		}
	}

	@Override
	public boolean onHBBackPressed() throws Exception
	{
		// Switches to the menu fragment, then returns false.
		task.getActivity().launchXMenuFragment();
		return false;
	}

	@Override
	public void onHBMenuPressed()
	{
	}

	/**
	 * Builds the about panel into a given container and owns the link actions. It keeps the
	 * activity for inflation, strings, app data and starting intents.
	 */
	public static class AdAboutAppTask
	{
		private static final String TAG = AdAboutAppTask.class.getSimpleName();

		private TotalActivity activity;

		private TotalActivity getActivity()
		{
			return activity;
		}

		public AdAboutAppTask(TotalActivity activity)
		{
			this.activity = activity;
		}

		/**
		 * The fragment argument is not used here. aq must be rooted at a view that contains
		 * viewGroup so the lookups below find the panel's ids.
		 */
		public void init(AdAboutAppFragment _AdFragment, AQuery aq, ViewGroup viewGroup)
		{
			View mInsertAbout = activity.getLayoutInflater().inflate(R.layout.fragment_ad_insert_about_app, null);
			// The panel is attached before any aq lookup, since AQuery searches from its root and
			// would not find the panel's ids in a detached view.
			viewGroup.addView(mInsertAbout);

			aq.id(R.id.title).text(App.getApp(getActivity()).getAppName());
			aq.id(R.id.description).text(getActivity().getString(R.string.version) + ": " + App.getApp(getActivity()).getAppVersionName());
			aq.id(R.id.developer).text(activity.getString(R.string.developer) + ": " + App.getApp(getActivity()).getDeveloperName());

			aq.id(R.id.link1).clicked(new OCL()
			{
				@Override
				public void onC(View v)
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, App.getApp(getActivity()).getMarketUri());
					// Checks that some activity can handle the intent before starting it. When the
					// list is empty, a dialog shows the help_no_account text.
					if (activity.getPackageManager().queryIntentActivities(intent, 0).size() > 0)
					{
						activity.startActivity(intent);
					}
					else
					{
						DlgOk.show(activity, activity.getString(R.string.help_no_account), null);
					}
				}
			}).text(getActivity().getString(R.string.google_play_link));

			aq.id(R.id.link2).clicked(new OCL()
			{
				@Override
				public void onC(View v)
				{
					try
					{
						String appname = getActivity().getString(R.string.app_name);
						// If this package lookup throws, the catch logs the message and no email
						// is started.
						int versionCode = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
						// For example, app name "Notes", versionCode 12, device "DeviceA", release
						// "8.0" and SDK 26 give "Notes - 12 - DeviceA - 8.0 - 26".
						String subject = appname + " - " + String.valueOf(versionCode) + " - " + App.getApp(getActivity()).getDeviceName() + " - " + Build.VERSION.RELEASE
								+ " - " + Build.VERSION.SDK_INT;
						XShare.email(getActivity(), new String[]{"developer@mail.example"}, subject, "");
					}
					catch (Exception ex)
					{
						L.d(TAG, ex.getMessage());
					}
				}
			}).text(activity.getString(R.string.send_to_developer));

			aq.id(R.id.link3).clicked(new OCL()
			{
				@Override
				public void onC(View v)
				{
					// Handled like the first link, but with the URI from getMarketUri_All.
					Intent intent = new Intent(Intent.ACTION_VIEW, App.getApp(getActivity()).getMarketUri_All());
					if (activity.getPackageManager().queryIntentActivities(intent, 0).size() > 0)
					{
						activity.startActivity(intent);
					}
					else
					{
						DlgOk.show(activity, activity.getString(R.string.help_no_account), null);
					}
				}
			}).text(getActivity().getString(R.string.developer_all_apps));
		}
	}
}
