/*
 * Shows an ad screen. The shared ad frame layout gets a promo panel from the spp insert layout in
 * its pro_ads container, with a fixed title, the help_desc description and a link to a market URI.
 * onCreateView builds the view and a task bound to the hosting TotalActivity. The task fills the
 * panel and handles the hardware keys, and the fragment only wires cancel. Cancel ends the program
 * through exitProgram.
 */
package ru.dalvilix.safemessagelite.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;

import ru.dalvilix.safemessagelite.IHardBns;
import ru.dalvilix.safemessagelite.R;
import ru.dalvilix.safemessagelite.TotalActivity;
import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.dialog.DlgOk;
import ru.dalvilix.safemessagelite.util.listeners.OCL;

/**
 * Рекламный фрагмент.
 */
public class AdSafePhotoProFragment extends Fragment
{
	private static final String TAG = AdSafePhotoProFragment.class.getSimpleName();

	AQuery mAQuery;
	View mView;
	/**
	 * The task, not the fragment, implements the hardware-key interface. It stays null if
	 * onCreateView failed before creating it, and then a cancel tap throws inside XonClick and is
	 * logged.
	 */
	AdSafePhotoProTask task;

	/**
	 * Основной метод для создания фрагмента.
	 */
	public static AdSafePhotoProFragment newInstance(String param1, String param2)
	{
		L.d("AdFragment", "newInstance");
		AdSafePhotoProFragment fragment = new AdSafePhotoProFragment();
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
			// The host must be a TotalActivity. Another activity makes this cast throw, and after
			// the log the inflated but unfilled view is returned.
			task = new AdSafePhotoProTask((TotalActivity) getActivity());

			mAQuery = new AQuery(mView);
			ViewGroup viewGroup = (ViewGroup) mAQuery.id(R.id.pro_ads).getView();
			task.init(mAQuery, viewGroup);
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
		L.d(TAG, "onClick");
		try
		{
			switch (v.getId())
			{
				case R.id.cancel:
					// Cancel ends the whole program.
					task.close();
					break;
			}
		}
		catch (Exception ex)
		{
			L.e(TAG, ex);
		}
	}

	public static class AdSafePhotoProTask implements IHardBns
	{
		private TotalActivity activity;

		private TotalActivity getActivity()
		{
			return activity;
		}

		public AdSafePhotoProTask(TotalActivity activity)
		{
			this.activity = activity;
		}

		public void close()
		{
			getActivity().exitProgram();
		}

		public void init(AQuery aq, ViewGroup viewGroup)
		{
			View mInsertAbout = activity.getLayoutInflater().inflate(R.layout.fragment_ad_insert_spp, null);
			// The panel is attached first so the lookups below, rooted at the fragment view, find
			// the link, title and description ids it adds.
			viewGroup.addView(mInsertAbout);

			aq.id(R.id.link).clicked(new OCL()
			{
				@Override
				public void onC(View v)
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.help_safephoto_link_market)));
					// Checks that some activity can handle the intent before starting it, and
					// shows the help_no_account dialog when none can.
					if (activity.getPackageManager().queryIntentActivities(intent, 0).size() > 0)
					{
						activity.startActivity(intent);
					}
					else
					{
						DlgOk.show(activity, activity.getString(R.string.help_no_account), null);
					}
				}
			});
			// The title is a literal here, not a string resource, so it is not localized.
			aq.id(R.id.title).text("Safe Photo PRO");
			aq.id(R.id.description).text(activity.getString(R.string.help_desc));
		}

		@Override
		public boolean onHBBackPressed() throws Exception
		{
			// Returns true and does nothing else, and menu presses are ignored too.
			return true;
		}

		@Override
		public void onHBMenuPressed()
		{
		}
	}
}
